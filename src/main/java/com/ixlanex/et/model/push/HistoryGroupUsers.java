package com.ixlanex.et.model.push;

import java.util.List;

/**
 * Group-users body of a history message, parsed by Gson. Same shape as InviteInfoMsg.
 */
public class HistoryGroupUsers {
    public long gid;
    public long id;
    public String name;
    public String acc;
    public List<MsgUser> ids;
    public long msgid;

    @Override
    public String toString() {
        return "HistoryGroupUsers{" +
                "gid=" + gid +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", acc='" + acc + '\'' +
                ", ids=" + ids +
                ", msgid=" + msgid +
                '}';
    }
}
