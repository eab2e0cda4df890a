/*
 * A plain field holder of ids, names, accounts and a message id; toString prints only id, nid and
 * gid.
 */
package com.ixlanex.et.model;

public class GroupTrans {
    public long id;
    public long nid;
    public long gid;
    public String name;
    public String acc;
    public String nname;
    public String nacc;
    public long msgid;

    @Override
    public String toString() {
        return "GroupTrans{" +
                "id=" + id +
                ", nid=" + nid +
                ", gid=" + gid +
                '}';
    }
}
