/*
 * Represents a contact invitation that can absorb other invitations between the same accounts.
 * update keeps the newest invitation's fields and collects each merged invitation's message in
 * datas under its id. Equality and hashing use only invite_id, while getKey joins the two accounts
 * for grouping invitations by pair. accept, refuse and remove pass this object to ContactManager;
 * remove deletes every merged id when any were collected, and otherwise only this invitation.
 */
package com.ixlanex.et.model;

import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.manager.ContactManager;
import com.ixlanex.et.core.sl.model.IContactApplication;
import com.ixlanex.et.core.sl.model.IContactInvitation;
import com.ixlanex.et.utils.TimeInernetNow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 好友邀请
 */
public class ContactInvitation implements Serializable, IContactInvitation, IContactApplication {

    /**
     * Values for response: waiting, accepted, refused.
     */
    public static final int RESPONSE_WAIT = 0;
    public static final int RESPONSE_ACCEPT = 1;
    public static final int RESPONSE_REFUSE = 2;

    /**
     * In seconds, as inNotifyTime compares it with internet time divided by 1000.
     */
    public long invite_time;
    public long invite_id;
    public String invite_account;
    public String invited_account;
    public int unread;//未读标志
    public int response = RESPONSE_WAIT;
    public boolean isNew = false;

    public User inviter;
    public User invitee;
    public String msg;

    /**
     * Filled only by update; for an invitation never merged it stays empty, so msgs is empty and
     * isTrue returns false.
     */
    private HashMap<Long, String> datas = new HashMap<>();//按邀请id保存的msgs

    /**
     * Success means a CoreEngine status at or above ETStatusCode.SUCCESS.
     */
    private boolean markRead(long id) {
        return CoreEngine.readContact(id) >= ETStatusCode.SUCCESS;
    }

    @Override
    public boolean accept() {
        return ContactManager.instance().responseContact(this, true);
    }

    @Override
    public boolean equals(Object o) {
        // Two invitations with the same invite_id are equal whatever their other fields; objects
        // of other types fall back to identity.
        if (o != null && o instanceof ContactInvitation) {
            return ((ContactInvitation) o).invite_id == invite_id;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(invite_id);
    }

    @Override
    public long getID() {
        return invite_id;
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
        return invitee;
    }

    @Override
    public User getInviter() {
        return inviter;
    }

    /**
     * Joins both accounts with no separator, so a null account appears as the text null.
     */
    public String getKey() {
        return getInviteAccount() + getInvitedAccount();
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public int getResponse() {
        return response;
    }

    @Override
    public long getTime() {
        return invite_time;
    }

    /**
     * True for invitations from the last 30 seconds: with now at 1000, invite_time 971 qualifies
     * and 970 does not.
     */
    public boolean inNotifyTime() {
        long now = TimeInernetNow.getInstance().getNowInternetTime() / 1000L;
        return invite_time > (now - 30L /*最近30秒内的邀请*/);
    }

    /**
     * True when the id belongs to an invitation merged in by update.
     */
    public boolean isTrue(long id) {
        return datas.containsKey(id);
    }

    public boolean markRead() {
        return markRead(invite_id);
    }

    /**
     * Returns a copy in HashMap order, so it is not sorted by time.
     */
    @Override
    public List<String> msgs() {
        return new ArrayList<>(datas.values());
    }

    @Override
    public boolean refuse() {
        return ContactManager.instance().responseContact(this, false);
    }

    @Override
    public boolean remove() {
        // Merged ids are copied into an array for a single batch delete.
        if (datas != null && datas.size() > 0) {
            long[] ids = new long[datas.size()];
            int i = 0;
            for (long id : datas.keySet()) {
                ids[i++] = id;
            }
            return ContactManager.instance().deleteContactInvitionByIDS(ids);
        }
        return ContactManager.instance().deleteContactInvition(this);
    }

    public void setInviteAccount(String invite_account) {
        this.invite_account = invite_account;
    }

    public void setInviteId(long invite_id) {
        this.invite_id = invite_id;
    }

    public void setInviteTime(long invite_time) {
        this.invite_time = invite_time;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    @Override
    public boolean toMe() {
        return inviter != null && !inviter.isMe();
    }

    @Override
    public String toString() {
        return new StringBuffer("ContactInvitation")
                .append(" id:").append(invite_id)
                .append(" from:").append(invite_account)
                .append(" to:").append(invited_account)
                .append(" response:").append(response)
                .append(" invitee:").append(getInvitee())
                .append(" inviter:").append(getInviter())
                .append(" count:").append(datas.size())
                .toString();
    }

    /**
     * On the first merge this invitation's own id and message are recorded before the incoming
     * one. Fields are replaced only when the incoming invitation is strictly newer, so equal times
     * keep the current values. Example: current time 100 with id 5, incoming time 120 with id 7,
     * gives id 7 and time 120, and datas holds both 5 and 7.
     */
    public void update(ContactInvitation invite) {
        if (datas == null) {
            datas = new HashMap<>();
            datas.put(invite_id, msg);
        } else if (datas.size() == 0) {
            datas.put(invite_id, msg);
        }

        if (this.invite_time < invite.invite_time) {
            this.inviter = invite.inviter;
            this.invitee = invite.invitee;
            this.response = invite.response;
            this.invite_id = invite.invite_id;
            this.invite_account = invite.invite_account;
            this.invited_account = invite.invited_account;
            this.invite_time = invite.invite_time;
            this.msg = invite.msg;
        }

        datas.put(invite.invite_id, invite.msg);
    }
}
