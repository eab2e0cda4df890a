/*
 * Holds a group call session: a status code, begin and end times in seconds, an invite message and
 * the inviter uid. build binds the session to a group's gid, and invite and getMyResponse both use
 * that gid, so call build first; until then gid is 0. status changes only through setStatus.
 */
package com.ixlanex.et.model;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;

import java.io.Serializable;

public final class GroupSession implements Serializable {

    /*会话状态*/
    public static final int STATUS_IDLE = 0;
    /**
     * isActive counts CALLING and CONNECTED as active, and IDLE and DISCONNECTED as not.
     */
    public static final int STATUS_CALLING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_DISCONNECTED = 3;

    /**
     * 会话状态 0：无会话，1：准备开始，2：进行中， 3：结束
     */
    private int status;
    /**
     * 开始时间
     */
    private int begin_time;

    /**
     * 结束时间
     */
    private int end_time;

    /**
     * 请求邀请信息
     */
    private String msg;
    /**
     * 邀请人UID
     */
    private int inviter;

    private int temp;

    private long gid;

    @Override
    public String toString() {
        return "GroupSession{" +
                "status=" + status +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", msg='" + msg + '\'' +
                ", inviter=" + inviter +
                '}';
    }

    public GroupSession build(Group group) {
        gid = group.getGid();
        return this;
    }


    public long getBegin_time() {
        // Seconds are stored as an int and multiplied by 1000L, so the math runs in long. For
        // example, 1,600,000,000 gives 1,600,000,000,000 ms without int overflow.
        return begin_time * 1000L;
    }

    public long getEnd_time() {
        return end_time * 1000L;
    }

    public long getInviter() {
        return inviter;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getMyResponse() {
        // Looks up the entry for this session's gid and the current user's UID.
        return
                PocGroupManager.instance().getRefuseReason(gid, PocAccountManager.instance().UID());

    }

    public int getStatus() {
        return status;
    }

    public boolean invite(String... uids) {
        return PocGroupManager.instance().createInviteSession(gid, uids);
    }

    public boolean isActive() {
        return status == STATUS_CALLING || status == STATUS_CONNECTED;
    }
    //获取邀请人Uid判断是否是邀请自已的

    public boolean isMySession() {
        return PocAccountManager.instance().isMe(inviter);
    }


    public void setStatus(int status) {
        this.status = status;
    }

}
