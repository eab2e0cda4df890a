/*
 * Runnable that defers group invitations and ids to EchatNoticeSender. Mode 0 posts a group
 * invitation change, and every other mode calls updateGroupInvitations with the same two arrays.
 */
package com.ixlanex.et.notice;

import com.ixlanex.et.model.GroupInvitation;

public final class GroupInvitationArrayNotice implements Runnable {
    public final int mode;
    public final GroupInvitation[] invitations;
    public final long[] ids;

    public GroupInvitationArrayNotice(GroupInvitation[] invitations, long[] ids, int mode) {
        this.mode = mode;
        this.invitations = invitations;
        this.ids = ids;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                EchatNoticeSender.postGroupInvitationChanged(this.invitations, this.ids);
                break;
            // Any mode other than 0 reaches this branch.
            default:
                EchatNoticeSender.updateGroupInvitations(this.invitations, this.ids);
        }

    }
}
