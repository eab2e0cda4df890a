/*
 * Runnable that carries contact invitations plus an id array and hands them to EchatNoticeSender
 * when run. Mode 0 posts a contact invitation event, and any other mode dispatches a contact
 * invitation change instead.
 */
package com.ixlanex.et.notice;

import com.ixlanex.et.model.ContactInvitation;

public final class ContactInvitationArrayNotice implements Runnable {
    public final int mode;
    public final ContactInvitation[] invitations;
    public final long[] ids;

    public ContactInvitationArrayNotice(ContactInvitation[] invitations, long[] ids, int mode) {
        this.mode = mode;
        this.invitations = invitations;
        this.ids = ids;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                EchatNoticeSender.postContactInvitationEvent(this.invitations, this.ids);
                break;
            // Every mode other than 0, negatives included, ends up here.
            default:
                EchatNoticeSender.dispatchContactInvitationChanged(this.invitations, this.ids);
        }

    }
}
