/*
 * Public-field holder for an invite notice: group, inviter, invited users as a list of MsgUser,
 * and message id.
 */
package com.ixlanex.et.model.push;

import java.util.List;

public class InviteInfoMsg {
    public long gid;
    public long id;
    public String name;
    public String acc;
    public List<MsgUser> ids;
    public long msgid;

    @Override
    public String toString() {
        return "InviteInfoMsg{" +
                "gid=" + gid +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", acc='" + acc + '\'' +
                ", ids=" + ids +
                ", msgid=" + msgid +
                '}';
    }
}
