/*
 * An ArrayList of History bound to one gid through the private constructor, which the create
 * factories reach. It looks up its Group from PocGroupManager and reports whether that group is
 * the current one, returning false when the group is unknown.
 */
package com.ixlanex.et.model;

import com.ixlanex.et.core.manager.PocGroupManager;

import java.util.ArrayList;

/**
 * 简单封装对语音历史列表的操作
 */


public class HistoryList extends ArrayList<History> {


    private long gid;

    private HistoryList(long gid){
        super();
        this.gid = gid;
    }

    public static HistoryList create(long gid) {
        return new HistoryList(gid);
    }

    public static HistoryList create(Group group) {
        return new HistoryList(group.getGid());
    }

    public Group getGroup() {
        return PocGroupManager.instance().getGroup(gid);
    }

    public boolean isCurrentGroupHistory() {
        Group group = getGroup();
        return group!=null && group.isCurrentGroup();
    }
}
