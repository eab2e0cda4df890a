/*
 * Session status parsed from JSON by Gson, mapping "ids" to memberIDs and "id" to uid;
 * HistoryMessage reads its type. getGroup looks up gid through PocGroupManager and may return
 * null. startSession joins that group's session and returns false when no group is found.
 */
package com.ixlanex.et.model.push;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Group;

import java.io.Serializable;
import java.util.Arrays;

public class HistorySessionStatus implements Serializable {
    @SerializedName("ids")
    private long[] memberIDs;
    private int type;
    private long gid;

    @SerializedName("id")
    private long uid;

    @Override
    public String toString() {
        return "HistorySessionStatus{" +
                "memberIDs=" + Arrays.toString(memberIDs) +
                ", type=" + type +
                ", uid=" + uid +
                '}';
    }

    public long getGid() {
        return gid;
    }

    @Nullable
    public Group getGroup() {
        return PocGroupManager.instance().getGroup(gid);
    }

    public long[] getMemberIDs() {
        return memberIDs;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public boolean startSession() {
        Group group = getGroup();
        if (null == group) return false;
        return group.joinSession();
    }
}
