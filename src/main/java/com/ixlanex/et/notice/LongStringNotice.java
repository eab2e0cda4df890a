/*
 * Runnable that pairs a number with text for EchatNoticeSender. Mode 0 delivers them as an
 * external message, and every other mode notifies the current group with them.
 */
package com.ixlanex.et.notice;

public final class LongStringNotice implements Runnable {
    public final int mode;
    public final long number;
    public final String text;

    public LongStringNotice(long number, String text, int mode) {
        this.mode = mode;
        this.number = number;
        this.text = text;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                EchatNoticeSender.deliverExternalMessage(this.number, this.text);
                break;
            // Reached by any mode other than 0.
            default:
                EchatNoticeSender.notifyCurrentGroup(this.number, this.text);
        }

    }
}
