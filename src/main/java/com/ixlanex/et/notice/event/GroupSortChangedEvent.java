package com.ixlanex.et.notice.event;

import java.util.Arrays;

/**
 * 群组排序变更
 */
public class GroupSortChangedEvent extends BaseEvent {
    private final long[] last;
    private final long[] group;

    public GroupSortChangedEvent(long[] last, long[] group) {
        this.last = last;
        this.group = group;
    }

    @Override
    public String toString() {
        return "GroupSortChangedEvent{" +
                "last=" + Arrays.toString(last) +
                ", group=" + Arrays.toString(group) +
                '}';
    }
}
