/*
 * Public-field holder for one user entry in a notice, with group id, user id, name, account and
 * message id.
 */
package com.ixlanex.et.model.push;

public class MsgUser {
    public long gid;
    public long id;
    public String name;
    public String acc;
    public long msgid;

    @Override
    public String toString() {
        return "MsgUser{" +
                "gid=" + gid +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", acc='" + acc + '\'' +
                ", msgid=" + msgid +
                '}';
    }
}
