/*
 * Immutable event pairing a session's group id with its new status code; the code stays a raw int,
 * printed only by toString.
 */
package com.ixlanex.et.notice.event;

/**
 * session 状态变更
 */
public class SessionStatusChangeEvent extends BaseEvent {
    private final long gid;
    private final int status;

    public SessionStatusChangeEvent(long gid, int status) {
        this.gid = gid;
        this.status = status;
    }

    @Override
    public String toString() {
        return "SessionStatusChangeEvent{" +
                "gid=" + gid +
                ", status=" + status +
                '}';
    }
}
