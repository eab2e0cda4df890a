/*
 * Describes how the member list of group gid changed: members whose data changed, and the uids
 * that were removed, joined and left, plus two member counts. Every array is stored as passed and
 * returned by reference through the getters, so callers share it with whoever built the event.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.model.Member;

import java.util.Arrays;

/** 成员变化事件
 */
public class MembersChangedEvent extends BaseEvent {
    private long gid;

    private Member[] updatedMembers;
    private long[] removedUids;
    private long[] joindedUids;
    private long[] leftUids;

    private int memberCount;
    private int memberIngroupCount;

    @Override
    public String toString() {
        return "MembersChangedEvent{" +
                "evenTime=" + this.evenTime +
                ", gid=" + gid +
                ", updatedMembers=" + Arrays.toString(updatedMembers) +
                ", removedUids=" + Arrays.toString(removedUids) +
                ", joindedUids=" + Arrays.toString(joindedUids) +
                ", leftUids=" + Arrays.toString(leftUids) +
                ", memberCount=" + memberCount +
                ", memberIngroupCount=" + memberIngroupCount +
                '}';
    }

    /**
     * The members argument becomes updatedMembers. The three uid arrays follow in the order
     * removed, joined, left, matching the field order.
     */
    public MembersChangedEvent(long gid, Member[] members, long[] removedUids, long[] joindedUids, long[] leftUids, int memberCount, int memberIngroupCount) {
        this.gid = gid;
        this.updatedMembers = members;
        this.removedUids = removedUids;
        this.joindedUids = joindedUids;
        this.leftUids = leftUids;
        this.memberCount = memberCount;
        this.memberIngroupCount = memberIngroupCount;
    }

    public long getGid() {
        return gid;
    }

    public long[] getJoindedUids() {
        return joindedUids;
    }

    public long[] getLeftUids() {
        return leftUids;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * The getter's name differs in case from the field it returns, memberIngroupCount.
     */
    public int getMemberInGroupCount() {
        return memberIngroupCount;
    }

    public long[] getRemovedUids() {
        return removedUids;
    }

    public Member[] getUpdatedMembers() {
        return updatedMembers;
    }

}
