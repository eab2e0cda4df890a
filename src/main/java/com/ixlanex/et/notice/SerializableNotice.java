/*
 * Runnable whose payload type depends on mode. Mode 0 casts the payload to Group for updateGroup,
 * and other modes cast it to a Notes array for updateUserNotes.
 */
package com.ixlanex.et.notice;

import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.Notes;

import java.io.Serializable;

public final class SerializableNotice implements Runnable {
    public final int mode;
    public final Serializable payload;

    public SerializableNotice(Serializable payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                EchatNoticeSender.updateGroup((Group)this.payload);
                break;
            default:
                // The cast throws ClassCastException at run time unless the payload really is a
                // Notes[].
                EchatNoticeSender.updateUserNotes((Notes[])this.payload);
        }

    }
}
