/*
 * Event that carries an array of group invitations and an array of removed ids. Both are stored as
 * passed, and the getters return those same arrays. toString prints them through Arrays.toString,
 * which handles null arrays, and adds the base timestamp.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.model.GroupInvitation;

import java.util.Arrays;

public class GroupInvitationChangedEvent extends BaseEvent {

    private final GroupInvitation[] invitations;
    private final long[] removedIds;

    public GroupInvitationChangedEvent(GroupInvitation[] invitations, long[] removedIds) {
        this.invitations = invitations;
        this.removedIds = removedIds;
    }

    public GroupInvitation[] getInvitations() {
        return invitations;
    }

    public long[] getRemovedIds() {
        return removedIds;
    }


    @NonNull
    @Override
    public String toString() {
        return "GroupInvitationChangedEvent{" +
                "invitations=" + Arrays.toString(invitations) +
                ", removedIds=" + Arrays.toString(removedIds) +
                ", evenTime=" + evenTime +
                '}';
    }
}
