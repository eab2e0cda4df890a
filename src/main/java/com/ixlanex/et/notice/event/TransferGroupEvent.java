/*
 * Immutable event with the result code and group id of a group transfer; the constructor takes
 * result first, then gid.
 */
package com.ixlanex.et.notice.event;

/**
 * 转让群组结果
 */
public class TransferGroupEvent extends BaseEvent {
    private final int result;
    private final long gid;

    public TransferGroupEvent(int result, long gid) {
        this.result = result;
        this.gid = gid;
    }

    @Override
    public String toString() {
        return "TransferGroupEvent{" +
                "result=" + result +
                ", gid=" + gid +
                '}';
    }
}
