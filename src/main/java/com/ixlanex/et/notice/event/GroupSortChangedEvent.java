/*
 * Event holding two parallel arrays, a group id and its sort index at the same position. It keeps
 * references to the caller's arrays, so later changes to them show up here.
 */
package com.ixlanex.et.notice.event;

import java.util.Arrays;

/**
 * 群组排序变更
 */
public class GroupSortChangedEvent extends BaseEvent {
    private final long[] gids;
    private final long[] sortIndexes;

    public GroupSortChangedEvent(long[] gids, long[] sortIndexes) {
        this.gids = gids;
        this.sortIndexes = sortIndexes;
    }

    @Override
    public String toString() {
        return "GroupSortChangedEvent{" +
                "gids=" + Arrays.toString(gids) +
                ", sortIndexes=" + Arrays.toString(sortIndexes) +
                '}';
    }
}
