/*
 * Models a group invitation that also serves as a token-based join application. When a non-empty
 * token and an asker are both present, isTokenEnter switches getInvitee, iAmInvitee, getKey and
 * isMyInviteAction over to the asker side. Identity rests on invite_id alone, and both equals and
 * hashCode use it. accept, refuse and remove hand off to PocGroupManager, and markRead hands off
 * to CoreEngine.readGroup. update merges another record into this one and records every merged
 * invite_id with its message in datas, so a later remove deletes the whole batch by id.
 */
package com.ixlanex.et.model;

import android.text.TextUtils;

import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.sl.model.IGroupApplication;
import com.ixlanex.et.core.sl.model.IGroupInvitation;
import com.ixlanex.et.utils.TimeInernetNow;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

public class GroupInvitation implements Serializable, IGroupInvitation, IGroupApplication {


    /*邀请响应*/
    public static final int RESPONSE_WAIT = 0;
    /**
     * Response codes are compared numerically in update: a record with a larger response replaces
     * this one, so waiting (0) gives way to accept (1) or refuse (2), and accept gives way to
     * refuse.
     */
    public static final int RESPONSE_ACCEPT = 1;
    public static final int RESPONSE_REFUSE = 2;



    /**
     * 邀请编号
     */
    public long invite_id;
    /**
     * 邀请时间
     */
    public long invite_time;

    /**
     * 邀请人帐号
     */
    public String invite_account;


    /**
     * 被邀请人帐号
     */
    public String invited_account;


    /**
     * Placeholder name that getGroupName returns only while chatgroup is null.
     */
    public String gName = "<未知>";

    public long gid;



    public String msg;
    /**
     *  0 未处理 1 同意 2 拒绝
     */
    public int response = RESPONSE_WAIT;
    /**
     * 群聊天组
     */

    public Group chatgroup;
    /**
     *
     * 邀请人
     */
    public User inviter;

    public int inviter_delete;

    /**
     * 被邀请人
     */
    public User invitee;

    public int invitee_delete;

    public long operate_id;

    public int invite_type;

    /**
     * 申请者account
     */
    public String asker_acc;
    /**
     * 令牌授权人account
     */
    public String confirmer_acc;

    /**
     * 申请者
     */
    public User asker;

    /**
     * 授权人
     */
    public User confirmer;

    public int accept;


    public int asker_delete;

    public int confirmer_delete;

    public String token;

    public int update_time;

    /**
     * Maps each invite_id merged through update to its message. Only update fills it; remove and
     * toString read it, and while it is non-empty remove deletes by this id list.
     */
    private HashMap<Long, String> datas = new HashMap<>();

    public int unread;
    // 申请者account
    public String requestor_acc;

    public int type;

    /**
     * 申请者
     */
    public User requestor;


    @Override
    public String toString() {
        return "GroupInvitation{" +
                "invite_id=" + invite_id +
                ", invite_time=" + invite_time +
                ", invite_account='" + invite_account + '\'' +
                ", invited_account='" + invited_account + '\'' +
                ", gid=" + gid +
                ", gName='" + gName + '\'' +
                ", msg='" + msg + '\'' +
                ", response=" + response +
                ", chatgroup=" + chatgroup +
                ", inviter=" + inviter +
                ", inviter_delete=" + inviter_delete +
                ", invitee=" + invitee +
                ", invitee_delete=" + invitee_delete +
                ", operate_id=" + operate_id +
                ", invite_type=" + invite_type +
                ", asker_acc='" + asker_acc + '\'' +
                ", confirmer_acc='" + confirmer_acc + '\'' +
                ", asker=" + asker +
                ", confirmer=" + confirmer +
                ", accept=" + accept +
                ", asker_delete=" + asker_delete +
                ", confirmer_delete=" + confirmer_delete +
                ", token='" + token + '\'' +
                ", update_time=" + update_time +
                ", datas=" + datas +
                ", unread=" + unread +
                ", requestor_acc='" + requestor_acc + '\'' +
                ", type=" + type +
                ", requestor=" + requestor +
                '}';
    }

    /**
     * 标记已读
     */
    private boolean markRead(long id) {
        // Any status code at or above ETStatusCode.SUCCESS counts as a successful read.
        return CoreEngine.readGroup(id) >= ETStatusCode.SUCCESS;
    }

    @Override
    public boolean accept() {
        // Both flags passed to responseGroup are true here, whereas refuse passes false for both.
        return PocGroupManager.instance().responseGroup(this, true, true);
    }

    @Override
    public boolean equals(Object o) {
        // Objects that are not a GroupInvitation fall back to identity equality. Two invitations
        // with the same invite_id are equal whatever their other fields hold, which matches
        // hashCode.
        if (o==null || !(o instanceof GroupInvitation)) {
            return super.equals(o);
        } else {
            return ((GroupInvitation)o).invite_id == invite_id;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(invite_id);
    }

    public long getGid() {
        return gid;
    }

    @Override
    public Group getGroup() {
        return chatgroup;
    }

    @Override
    public String getGroupName() {
        // The live group's name wins over the stored gName.
        if (chatgroup!=null) return chatgroup.getName();
        return gName;
    }

    @Override
    public String getInviteAccount() {
        return invite_account;
    }

    public long getInviteId() {
        return invite_id;
    }

    public long getInviteTime() {
        return invite_time;
    }

    @Override
    public String getInvitedAccount() {
        return invited_account;
    }

    @Override
    public User getInvitee() {
        // For token-entry records, the asker stands in for the invitee.
        return isTokenEnter() ? asker : invitee;
    }


    @Override
    public User getInviter() {
        return inviter;
    }

    public String getKey() {
        if (isTokenEnter()) {
            return chatgroup.getGid() + "-" + asker.getAccount();
        } else if (iAmInviter()) {
            return invited_account + "_" + chatgroup.getGid();
        } else if (iAmInvitee()) {
            return invite_account + chatgroup.getGid();
        } else {
            return invite_account + "=" + invited_account + "-" + chatgroup.getGid();
        }
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public User getRequestor() {
        return requestor;
    }

    public String getRequestor_acc() {
        return requestor_acc;
    }

    @Override
    public int getResponse() {
        return response;
    }

    @Override
    public long getTime() {
        return getInviteTime();
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean iAmInvitee() {
        User u = isTokenEnter()?asker:invitee;
        // The check is made against the currently logged-in UID, so the result changes when the
        // account changes.
        return u != null && u.getUid() == PocAccountManager.instance().UID();
    }

    @Override
    public boolean iAmInviter() {
        return inviter != null && inviter.getUid() == PocAccountManager.instance().UID();
    }

    @Override
    public boolean iAmMaster() {
        // Also true when both inviter and invitee are null, because both checks then fail.
        return !iAmInvitee() && !iAmInviter();
    }

    // 邀请时间在最近30秒内
    public boolean inNotifyTime() {
        // The current time is divided by 1000 to get seconds, matching invite_time. For example,
        // now = 1,000,000,000 ms gives a threshold of 999,970, so an invite_time of 999,971 is
        // inside the window.
        return invite_time > TimeInernetNow.getInstance().getNowInternetTime()/1000L - 30;
    }

    /**
     * For a token entry the user's own action is the application, so the asker side is checked;
     * otherwise the inviter side is checked.
     */
    public boolean isMyInviteAction() {
        if (isTokenEnter()) {
            return iAmInvitee();
        } else {
            return iAmInviter();
        }
    }

    @Override
    public boolean isTokenEnter() {
        // TextUtils.isEmpty treats both null and "" as empty.
        return !TextUtils.isEmpty(token) && asker != null;
    }

    public boolean markRead() {
        return markRead(getInviteId());
    }

    @Override
    public boolean refuse() {
        return PocGroupManager.instance().responseGroup(this, false, false);
    }

    @Override
    public boolean remove() {
        // After any update, datas holds this record's own id as well, so the batch delete covers
        // every merged record. Without a merge, only this object is removed.
        if (datas != null && datas.size()>0) {
            long[] ids = new long[datas.size()];
            int i=0;
            for (Long id : datas.keySet()) {
                ids[i] = id;
                i++;
            }
            return PocGroupManager.instance().removeInvitationByIDS(ids);
        } else {
            return PocGroupManager.instance().removeInvitation(this);
        }
    }

    public void setRequestor(User requestor) {
        this.requestor = requestor;
    }

    public void setRequestor_acc(String requestor_acc) {
        this.requestor_acc = requestor_acc;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean toMe() {
        return inviter != null && !inviter.isMe();
    }


    /**
     * On the first merge, this record's own id and message are seeded into datas so they survive
     * being overwritten. Fields are copied when item is newer or has a larger response. For
     * example, this record has time 100 and response 0, and item has time 90 and response 2: item
     * wins. token, confirmer, the delete flags and operate_id are never copied. The id of item is
     * always recorded, even when item loses.
     */
    public void update(GroupInvitation item) {
        if (datas == null) {
            datas = new HashMap<>();
            datas.put(invite_id, msg);
        } else if (datas.size()==0) {
            datas.put(invite_id, msg);
        }
        if (invite_time < item.invite_time || item.response > response) {
            inviter = item.inviter;
            invitee = item.invitee;
            response = item.response;
            invite_id = item.invite_id;
            invite_account = item.invite_account;
            invited_account = item.invited_account;
            invite_time = item.invite_time;
            asker = item.asker;
            asker_acc = item.asker_acc;
            msg = item.msg;
            chatgroup = item.chatgroup;
            gName = item.gName;
            gid = item.gid;
            requestor_acc = item.requestor_acc;
            requestor = item.requestor;
            type = item.type;
        }
        datas.put(item.invite_id, item.msg);
    }
}
