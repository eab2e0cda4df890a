/*
 * Immutable event carrying the group whose mute state changed; it has no getter, so the group
 * shows only through toString.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.model.Group;

/**
 * 群组禁言状态变更
 */
public class GroupAudioStateEvent extends BaseEvent {
    private final Group group;

    public GroupAudioStateEvent(Group group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "GroupAudioStateEvent{" +
                "group=" + group +
                '}';
    }
}
