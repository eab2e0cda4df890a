/*
 * Push payload for leaving a group, held in public fields. toString prints only gid, id, ids and
 * msgid, and leaves out name and acc.
 */
package com.ixlanex.et.model.push;

import java.util.List;

public class QuitGroup {

    public long gid;
    public int id;
    public List<MsgUser> ids;
    public String name;
    public String acc;
    public long msgid;



    @Override
    public String toString() {
        return "QuitGroup{" +
                "gid=" + gid +
                ", id=" + id +
                ", ids=" + ids +
                ", msgid=" + msgid +
                '}';
    }
}
