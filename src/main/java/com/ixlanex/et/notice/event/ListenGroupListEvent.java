/*
 * Event carrying the array of listen groups after a change. The array is kept as passed and
 * returned by reference from getListenGroups.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.model.Group;

import java.util.Arrays;

/** 侦听分组变化通知
 */
public class ListenGroupListEvent extends BaseEvent {
    private Group[] listenGroups;

    @Override
    public String toString() {
        return "ListenGroupListEvent{" +
                "listenGroups=" + Arrays.toString(listenGroups) +
                ", evenTime=" + this.evenTime +
                '}';
    }

    public ListenGroupListEvent(Group[] listenGroups) {
        this.listenGroups = listenGroups;
    }

    public Group[] getListenGroups() {
        return listenGroups;
    }

}
