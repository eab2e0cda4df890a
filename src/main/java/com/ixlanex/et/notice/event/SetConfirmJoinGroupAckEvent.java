/*
 * Immutable event pairing a group id with the raw result code of a join-confirmation setting
 * request; toString is its only output.
 */
package com.ixlanex.et.notice.event;

/**
 * 设置入群确认的应答
 */
public class SetConfirmJoinGroupAckEvent extends BaseEvent {
    private final long gid;
    private final int result;

    public SetConfirmJoinGroupAckEvent(long gid, int result) {
        this.gid = gid;
        this.result = result;
    }

    @Override
    public String toString() {
        return "SetConfirmJoinGroupAckEvent{" +
                "gid=" + gid +
                ", result=" + result +
                '}';
    }
}
