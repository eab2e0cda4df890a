/*
 * Immutable event recording one member's reply to a session invitation: the group, the user, an
 * accept flag and a reason code, kept as the raw numbers received. Nothing reads them but
 * toString, which prints them for logging.
 */
package com.ixlanex.et.notice.event;

/**
 * 成员对 session 邀请的响应
 */
public class PushResponseSessionEvent extends BaseEvent {
    private final long gid;
    private final long uid;
    private final int accept;
    private final int reason;

    public PushResponseSessionEvent(long gid, long uid, int accept, int reason) {
        this.gid = gid;
        this.uid = uid;
        this.accept = accept;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "PushResponseSessionEvent{" +
                "gid=" + gid +
                ", uid=" + uid +
                ", accept=" + accept +
                ", reason=" + reason +
                '}';
    }
}
