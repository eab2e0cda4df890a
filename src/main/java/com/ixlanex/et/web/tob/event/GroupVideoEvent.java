/*
 * Read-only event for a group video call that carries the group id, sender, reporter, session id
 * and call status, exposed through getters and toString.
 */
package com.ixlanex.et.web.tob.event;

import com.ixlanex.et.notice.event.BaseEvent;

public final class GroupVideoEvent extends BaseEvent {
    private long gid;
    private long sender;
    private long reporter;
    private long sid;
    /**
     * Starts at IDLE, so an event whose status was never assigned reports IDLE rather than null.
     */
    private Status status = Status.IDLE;

    @Override
    public String toString() {
        return "GroupVideoEvent{" +
                "gid=" + gid +
                ", sender=" + sender +
                ", reporter=" + reporter +
                ", sid=" + sid +
                ", status=" + status +
                '}';
    }

    public long getGid() {
        return gid;
    }

    public long getReporter() {
        return reporter;
    }

    public long getSender() {
        return sender;
    }

    public long getSid() {
        return sid;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The five call states this event can report, with IDLE as the default.
     */
    public enum Status {IDLE, CALLING, CONNECTED, DISCONNECTED, REFUSE}
}
