/*
 * Event that names a group gid whose history changed. getGroup, getHistory and isCurrentGroup
 * query PocGroupManager and PocHistoryManager on each call, so they report the state when read,
 * not when the event was created.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocHistoryManager;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.HistoryList;

public class HistoryEvent extends BaseEvent {

    //接收到历史消息刷新某个用户群组历史消息的eventBus事件
    public long getGid() {
        return gid;
    }

    /**
     * Public and mutable, so anyone holding the event can change which group the lookups use.
     */
    public long gid;

    public HistoryEvent(long gid) {
       this.gid = gid;
    }

    public Group getGroup(){

        return PocGroupManager.instance().getGroup(gid);
    }

    public HistoryList getHistory(){

        return PocHistoryManager.instance().getHistory(gid);
    }

    public boolean isCurrentGroup(){

       return  PocGroupManager.instance().isCurrentGroup(gid);
    }

    @NonNull
    @Override
    public String toString() {

        return  "HistoryEventgid="+gid;

    }
}
