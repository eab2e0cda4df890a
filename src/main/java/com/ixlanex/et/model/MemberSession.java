/*
 * Holds one member's session response, confirmation and deletion state, with STATUS_RESPONSE_*
 * naming the response values; uid and gid are copied in from the owning member by build.
 */
package com.ixlanex.et.model;

public class MemberSession {
    public static final int STATUS_RESPONSE_NONE = 0;
    public static final int STATUS_RESPONSE_ACCEPT = 1;
    public static final int STATUS_RESPONSE_REFUSE = 2;
    public static final int STATUS_RESPONSE_DISCONNECTED = 3;
    private long uid;
    private int response;
    private int confirmed;
    private int deleted;

    private long gid;

    /**
     * Overwrites uid and gid on every call and returns this; Member.getMemberSession calls it each
     * time it is read.
     */
    public MemberSession build(Member member) {
        uid = member.getUid();
        gid = member.getGid();
        return this;
    }

    public int getResponse() {

        return response;
    }


    public int getConfirmed() {
        return confirmed;
    }

    public int getDeleted() {
        return deleted;
    }

    public long getUid() {
        return uid;
    }

    public long getGid() {
        return gid;
    }

    @Override
    public String toString() {
        return "MemberSession{" + "uid=" + uid + ", response=" + response + ", confirmed=" + confirmed + ", deleted=" + deleted + ", gid=" + gid + '}';
    }



}
