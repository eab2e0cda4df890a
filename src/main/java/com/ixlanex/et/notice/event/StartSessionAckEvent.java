/*
 * Immutable session-start reply carrying the group id and a reason code. Unlike most events here,
 * it exposes both through getters, so handlers can branch on the gid and reason.
 */
package com.ixlanex.et.notice.event;

/**
 * 发起 session 的应答，gid 为 0 表示发起失败
 */
public class StartSessionAckEvent extends BaseEvent {
    private final long gid;
    private final int reason;

    public StartSessionAckEvent(long gid, int reason) {
        this.gid = gid;
        this.reason = reason;
    }

    public long getGid() {
        return gid;
    }

    public int getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "StartSessionAckEvent{" +
                "gid=" + gid +
                ", reason=" + reason +
                '}';
    }
}
