/*
 * Immutable event carrying the group whose do-not-disturb state changed; the group shows only
 * through toString.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.model.Group;

/**
 * 群组免打扰状态变更
 */
public class GroupDNDStateEvent extends BaseEvent {
    private final Group group;

    public GroupDNDStateEvent(Group group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "GroupDNDStateEvent{" +
                "group=" + group +
                '}';
    }
}
