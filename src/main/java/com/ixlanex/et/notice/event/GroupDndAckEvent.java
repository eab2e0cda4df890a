/*
 * Immutable event pairing a group id with the raw result code of a do-not-disturb request; with no
 * getters, toString is its only output.
 */
package com.ixlanex.et.notice.event;

/**
 * 设置群组免打扰的应答
 */
public class GroupDndAckEvent extends BaseEvent {
    private final long gid;
    private final int result;

    public GroupDndAckEvent(long gid, int result) {
        this.gid = gid;
        this.result = result;
    }

    @Override
    public String toString() {
        return "GroupDndAckEvent{" +
                "gid=" + gid +
                ", result=" + result +
                '}';
    }
}
