/*
 * Immutable event holding the id of the stopped session, exposed only through toString.
 */
package com.ixlanex.et.notice.event;

/**
 * session 已停止
 */
public class SessionStopEvent extends BaseEvent {
    private final long sid;

    public SessionStopEvent(long sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        return "SessionStopEvent{" +
                "sid=" + sid +
                '}';
    }
}
