/*
 * Immutable event pairing a group id with the raw result code of a group lock request; with no
 * getters, toString is its only output.
 */
package com.ixlanex.et.notice.event;

/**
 * 锁定群组的应答
 */
public class GroupLockAckEvent extends BaseEvent {
    private final long gid;
    private final int result;

    public GroupLockAckEvent(long gid, int result) {
        this.gid = gid;
        this.result = result;
    }

    @Override
    public String toString() {
        return "GroupLockAckEvent{" +
                "gid=" + gid +
                ", result=" + result +
                '}';
    }
}
