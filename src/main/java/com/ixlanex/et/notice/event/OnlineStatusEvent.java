/*
 * Carries a member's raw online status value.
 */
package com.ixlanex.et.notice.event;

/** 成员上线状态指示
 */
public class OnlineStatusEvent extends BaseEvent {
    public long onlinestatus;

    @Override
    public String toString() {
        return "OnlineStatusEvent{" +
                "onlinestatus=" + onlinestatus +
                '}';
    }

    public OnlineStatusEvent(long onlinestatus) {
        this.onlinestatus = onlinestatus;
    }

    public long getOnlinestatus() {
        return onlinestatus;
    }

    /**
     * True only when the status equals 3. Every other value, including 0, gives false.
     */
    public boolean isOnline() {
        return onlinestatus == 3;
    }
}
