/*
 * EventBus event for a group session, either a normal session update or an error reply. A normal
 * event looks up its inviter in PocAccountManager from the group's session, and the error form
 * takes the inviter and a reason directly. The post helpers drop null or non-session groups,
 * except the three-argument error postSticky, which has no check. accept, refuse, stop and cancel
 * hand the event or its group to PocGroupManager and return its boolean. Status, ownership and
 * inviter are read live from the group's session, so the group and its session must not be null
 * for those calls.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.User;

import org.greenrobot.eventbus.EventBus;

public class GroupSessionEvent extends BaseEvent {


    private Group group;

    private User inviter;

    private boolean is_on_created = false;

    private boolean error;

    private int reason;


    public enum  ERROR{
        NONE,NOT_SUPPORT,OFFLINE,BUSY,IGNORE,INVITE_DISABLE;

        private static ERROR build(int reason){
            // Maps reasons 1 to 5 onto NOT_SUPPORT through INVITE_DISABLE. Any other value,
            // including 0, gives NONE; for example, reason 3 gives BUSY.
            switch (reason){
                case 1:
                    return NOT_SUPPORT;
                case 2:
                    return OFFLINE;
                case 3:
                    return BUSY;
                case 4:
                    return IGNORE;
                case 5:
                    return INVITE_DISABLE;


            }
            return NONE;

        }

    }

    //拒绝原因
 /*   1：不支持session群
2：目标离线
3：目标忙
4：忽略此次邀请
5：未开启该群的session权限*/



    public GroupSessionEvent(Group group) {
        this.group = group;
        // Needs a non-null group with a non-null session, or this lookup throws
        // NullPointerException.
        this.inviter = PocAccountManager.instance().getUser(group.getGroupSession().getInviter());
        this.error = false;

    }

    private GroupSessionEvent(Group group,boolean onCreated) {
        this.group = group;
        this.inviter = PocAccountManager.instance().getUser(group.getGroupSession().getInviter());
        this.error = false;
        this.is_on_created = onCreated;
    }

    /**
     * Error form: the inviter is used as given without a lookup, and error is set to true.
     */
    private GroupSessionEvent(Group group, User inviter, int reason) {
        this.group = group;
        this.inviter = inviter;
        this.reason = reason;
        this.error = true;
    }

    public static void post(Group group,boolean onCreated){

        // A null group or one that is not a session group is dropped silently, with nothing
        // posted. This path posts non-sticky and can mark the event as created.
        if (group != null &&group.isSessionGroup()) {

            EventBus.getDefault().post(new GroupSessionEvent(group,onCreated));

        }
    }


    public static void postSticky(Group group) {
        if (group != null &&group.isSessionGroup()) {

            EventBus.getDefault().postSticky(new GroupSessionEvent(group));

        }
    }


    public static void postSticky(Group group, User inviter, int reason) {
        // Unlike the other posting helpers, this one posts the error event without checking the
        // group.
        EventBus.getDefault().postSticky(new GroupSessionEvent(group, inviter, reason));
    }

   public static void postSticky(GroupSessionEvent event) {
        // event must be non-null. A null group or a non-session group is not posted.
        if (event.getGroup() != null &&event.getGroup().isSessionGroup()) {

            EventBus.getDefault().postSticky(event);

        }
    }


    /**
     * 成员接受session
     */
    public boolean accept() {

        //    返回接受成功与否
        return PocGroupManager.instance().responseSession(this, true, 0);
    }


    /**
     * 成员拒绝session
     */
    public boolean refuse(int reason) {
        // Sends a negative response to PocGroupManager with the caller's reason code.
        return PocGroupManager.instance().responseSession(this, false, reason);
    }

    /**
     * 成员或者主持人停止session
     */
    public boolean stop() {

        // Stops with reason 0.
        return stop(0);
    }

    /**
     * 停止一个session
     */
    public boolean stop(int reason) {
        return PocGroupManager.instance().stopSession(group, reason);
    }

    /**
     * 主持人或者成员取消邀请
     */
    public boolean cancel() {
        // Only the session's own holder stops it. Otherwise it returns false without contacting
        // PocGroupManager.
        if (isMySession()) {
            return this.stop();
        }


        return false;
    }


    public Group getGroup() {
        return group;
    }

    public User getInviter() {
        // Looks the inviter up again when none was stored or the earlier lookup returned null.
        if (inviter == null){
            inviter = PocAccountManager.instance().getUser(group.getGroupSession().getInviter());
        }
        return inviter;
    }

    public int getStatus() {

        return group.getGroupSession().getStatus();
    }

    public boolean isMySession() {

        return group.getGroupSession().isMySession();
    }

    /**
     * 是否是创建的session成功广播
     */
    public boolean isOnCreated() {
        return is_on_created;
    }

    public boolean isError() {
        return error;
    }

    public ERROR getErrorCode() {

        // Events built without an error keep reason 0, so they report NONE.
        return ERROR.build(reason);
    }
    public int getReason() {
        return reason;
    }

    /**
     * 获取我的拒绝邀请的原因
     */
    public Integer getMyResponse() {
        // Returns null when there is no group, and otherwise the stored reason for the current
        // account's uid.
        if (group != null) {
            return PocGroupManager.instance().getRefuseReason(group.getGid(), PocAccountManager.instance().UID());
        }
        return null;
    }


    /**
     * 获取该群用户的拒绝邀请的情况
     */
    public Integer getRefuseReason(long uid) {

        // group must be non-null here, unlike in getMyResponse.
        return PocGroupManager.instance().getRefuseReason(group.getGid(), uid);
    }

    /**
     * 获取该群用户的拒绝邀请的情况
     */
    public Integer getRefuseReason(Member member) {

        // Both group and member must be non-null.
        return PocGroupManager.instance().getRefuseReason(group.getGid(), member.getUid());
    }

    /**
     * 获取该群用户的拒绝邀请的情况
     */
    public Integer getRefuseReason(User user) {

        // Both group and user must be non-null.
        return PocGroupManager.instance().getRefuseReason(group.getGid(), user.getUid());
    }


    @NonNull
    @Override
    public String toString() {
        return "GroupSessionEvent{" +
                "group=" + group +
                ", inviter=" + inviter +
                ", error=" + error +
                ", reason=" + reason +
                ", is_on_created=" + is_on_created +
                '}';
    }
}
