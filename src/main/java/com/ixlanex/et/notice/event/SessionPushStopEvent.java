/*
 * Immutable notice that a session's stream push stopped for a user in a group, with an int reason.
 * All three values are final and are set only by the constructor.
 */
package com.ixlanex.et.notice.event;

/**
 * 会话停止（推流停止）
 */
public class SessionPushStopEvent extends BaseEvent {
    private final long gid;
    private final long uid;
    /**
     * Passed through unchanged and not interpreted here.
     */
    private final int reason;

    @Override
    public String toString() {
        return "SessionPushStopEvent{" +
                "gid=" + gid +
                ", uid=" + uid +
                ", reason=" + reason +
                '}';
    }

    public SessionPushStopEvent(long gid, long uid, int reason) {
        this.gid = gid;
        this.uid = uid;
        this.reason = reason;
    }

    public long getGid() {
        return this.gid;
    }

    public int getReason() {
        return this.reason;
    }

    public long getUid() {
        return this.uid;
    }

}
