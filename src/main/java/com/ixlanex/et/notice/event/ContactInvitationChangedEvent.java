/*
 * Event that carries an array of contact invitations and an array of removed ids. Both are kept as
 * passed, and the getters hand back the same arrays. toString prints them with Arrays.toString,
 * which shows null for a null array, and adds the base timestamp.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.model.ContactInvitation;

import java.util.Arrays;

public class ContactInvitationChangedEvent extends BaseEvent {

    private final ContactInvitation[] invitations;
    private final long[] removedIds;

    public ContactInvitationChangedEvent(ContactInvitation[] invitations, long[] removedIds) {
        this.invitations = invitations;
        this.removedIds = removedIds;
    }

    public ContactInvitation[] getInvitations() {
        return invitations;
    }

    public long[] getRemovedIds() {
        return removedIds;
    }


    @NonNull
    @Override
    public String toString() {
        return "ContactInvitationChangedEvent{" +
                "invitations=" + Arrays.toString(invitations) +
                ", removedIds=" + Arrays.toString(removedIds) +
                ", evenTime=" + evenTime +
                '}';
    }
}
