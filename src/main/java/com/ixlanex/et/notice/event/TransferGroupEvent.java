package com.ixlanex.et.notice.event;

/**
 * 转让群组结果
 */
public class TransferGroupEvent extends BaseEvent {
    private final int result;
    private final long uid;

    public TransferGroupEvent(int result, long uid) {
        this.result = result;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "TransferGroupEvent{" +
                "result=" + result +
                ", uid=" + uid +
                '}';
    }
}
