/*
 * Holds one user's profile and device fields, mostly as raw ints and strings, and turns some of
 * the int flags into booleans. For example, blocked 0 means enabled, any non-zero paid means VIP,
 * and online must equal ONLINE_STATUS_ONLINE. Actions such as contacts, notes, chat switching,
 * enabling and disabling, group lookup and speaking state are passed to singleton managers, which
 * receive either this object or its uid. Identity is the uid alone, so two User objects with the
 * same uid are equal and hash alike in sets and maps.
 */
package com.ixlanex.et.model;

import android.text.TextUtils;

import com.ixlanex.et.core.manager.ContactManager;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocDispatchManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.web.tob.method.UserTobMethod;

import java.io.Serializable;
import java.util.Objects;

public class User extends UserTobMethod implements Serializable {
    /**
     * Role codes kept in role; isDispatcher does not compare against these but asks
     * PocDispatchManager instead.
     */
    public static final int ROLE_NORMAL = 0;
    public static final int ROLE_DISPATCHER = 3;
    /**
     * Codes for the public online field; only ONLINE_STATUS_ONLINE (3) makes online() return true,
     * so UNKNOWN, OFFLINE and LOGINING all read as not online.
     */
    public static final int ONLINE_STATUS_UNKNOWN = 0;
    public static final int ONLINE_STATUS_OFFLINE = 1;
    public static final int ONLINE_STATUS_LOGINING = 2;
    public static final int ONLINE_STATUS_ONLINE = 3;
    /**
     * Public and written directly by callers; a new User starts at 0, which is
     * ONLINE_STATUS_UNKNOWN.
     */
    public int online;
    private long uid;
    private String account;
    private String name;
    private int role;
    private int priority;
    private int sex;
    private String avatar;
    /**
     * Starts at 1, so a freshly built User reports isVipUser() true unless the field is later
     * filled with 0.
     */
    private int paid = 1;
    private int audio_enabled = 0;
    /**
     * 0 means enabled for isEnable(); any other value means blocked.
     */
    private int blocked = 0;
    private String email;
    private String phone;
    private String os;
    private String device_id;
    private String device_model;
    private String operator_;
    private String no;
    private String imsi;
    private String iccid;
    private int sortNum;
    private UserConfigure userconfigure;

    /**
     * 默认是禁用聊天的
     */
    private int chat_enabled;

    @Override
    public String toString() {
        return "User{" +
                "online=" + online +
                ", uid=" + uid +
                ", account='" + account + '\'' +
                ", name='" + name + '\'' +
                ", role=" + role +
                ", priority=" + priority +
                ", sex=" + sex +
                ", avatar='" + avatar + '\'' +
                ", paid=" + paid +
                ", audio_enabled=" + audio_enabled +
                ", blocked=" + blocked +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", os='" + os + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_model='" + device_model + '\'' +
                ", operator_='" + operator_ + '\'' +
                ", no='" + no + '\'' +
                ", imsi='" + imsi + '\'' +
                ", iccid='" + iccid + '\'' +
                ", sortNum=" + sortNum +
                ", userconfigure=" + userconfigure +
                ", chat_enabled=" + chat_enabled +
                '}';
    }

    public User() {
        blocked = 0;
    }

    /**
     * Fields not passed stay at their defaults: paid 1, chat_enabled 0 and online 0 (unknown), and
     * the string fields are null.
     */
    public User(long uid, String account, String name, int role, UserConfigure userConfigure, int blocked) {
        this.uid = uid;
        this.account = account;
        this.name = name;
        this.role = role;
        this.userconfigure = userConfigure;
        this.blocked = blocked;
    }

    @Override
    public boolean addContact(String mes) {
        return ContactManager.instance().addContact(mes, this);
    }

    /**
     * The uid is wrapped in a one-element array so the batch call can serve a single user; the
     * manager's boolean is returned unchanged.
     */
    public boolean chatDisable() {
        return PocDispatchManager.get().setUsersChatEnabled(new long[]{uid}, false);
    }

    public boolean chatEnable() {
        return PocDispatchManager.get().setUsersChatEnabled(new long[]{uid}, true);
    }

    public boolean disable(String why, int order, int seq) {
        return PocDispatchManager.get().disableUser(why, order, seq, this);
    }

    public boolean enable() {
        return PocDispatchManager.get().enableUser(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Only the uid is compared between two Users; for null or any other type the parent
        // class's equals decides.
        if (obj == null || !(obj instanceof User)) return super.equals(obj);
        return ((User) obj).getUid() == uid;
    }

    @Override
    public int hashCode() {
        // Hashes only the uid, which matches equals, so a User works as a key in sets and maps.
        return Objects.hash(uid);
    }

    @Override
    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        // A null or empty avatar comes back as "0", so callers never receive null or an empty
        // string here.
        return TextUtils.isEmpty(avatar) ? "0" : avatar;
    }

    public int getBlocked() {
        return blocked;
    }

    public int getChat_enabled() {
        return chat_enabled;
    }

    public GroupList getCommonGroupList() {
        return PocGroupManager.instance().getGroups(this);
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getEmail() {
        return email;
    }

    public String getIccid() {
        return iccid;
    }

    public String getImsi() {
        return imsi;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public int getOnline() {
        return online;
    }

    public String getOperator_() {
        return operator_;
    }

    public String getOs() {
        return os;
    }

    public String getPhone() {
        return phone;
    }

    public int getPriority() {
        return priority;
    }

    public int getRole() {
        return role;
    }

    public int getSex() {
        return sex;
    }

    public int getSortNum() {
        return sortNum;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public String getUserNotes() {
        return ContactManager.instance().getUserNoteName(this);
    }

    public UserConfigure getUserconfigure() {
        return userconfigure;
    }

    public boolean iSpeaking() {
        return PocSpeakManager.instance().iSpeaking(uid);
    }

    public boolean isChatEnabled() {
        // Any non-zero value counts as enabled (2 or -1 give true), unlike the UserConfigure
        // checks, which need exactly 1.
        return chat_enabled != 0;
    }

    public boolean isDispatcher() {
        return PocDispatchManager.get().isDispatcher(this);
    }

    public boolean isEnable() {
        return blocked == 0;
    }

    @Override
    public boolean isMe() {
        // Compares this uid with the uid of the account currently held by PocAccountManager.
        return uid == PocAccountManager.instance().UID();
    }

    public boolean isVipUser() {
        return paid != 0;
    }

    public boolean online() {
        return online == ONLINE_STATUS_ONLINE;
    }

    @Override
    public boolean removeContact() {
        return ContactManager.instance().removeContact(this);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public void setChat_enabled(int chat_enabled) {
        this.chat_enabled = chat_enabled;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public boolean setUserNotes(String notes) {
        return ContactManager.instance().setUserNotes(this, notes);
    }
}
