/*
 * Runnable that passes one long value on to EchatNoticeSender: mode 0 updates the member list for
 * it, and any other mode updates online status.
 */
package com.ixlanex.et.notice;

public final class LongNotice implements Runnable {
    public final int mode;
    public final long number;

    public LongNotice(long number, int mode) {
        this.mode = mode;
        this.number = number;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                EchatNoticeSender.updateMemberList(this.number);
                break;
            default:
                EchatNoticeSender.updateOnlineStatus(this.number);
        }

    }
}
