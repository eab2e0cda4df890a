/*
 * Holds the stored attributes of one talk group and hands every group action to a manager
 * singleton. PocGroupManager covers membership, listening, locking, sessions and administration,
 * PocSpeakManager covers the speaking floor, and PocDispatchManager covers priorities and speech
 * time. The member counts and the "me" checks read a member list fetched fresh from
 * PocGroupManager on each call, while member_count and member_ingroup are plain stored values, so
 * the two sources can disagree. Identity rests on gid alone through equals and hashCode. Many
 * fields have both a camel-case and an underscore-named accessor pair over the same storage.
 */
package com.ixlanex.et.model;

import androidx.annotation.Nullable;

import com.ixlanex.et.api.method.GroupMethod;
import com.ixlanex.et.core.manager.PocDispatchManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.core.sl.model.IGroup;
import com.ixlanex.et.utils.TimeInernetNow;

import java.io.Serializable;
import java.util.Objects;

/**
 * 群组对象，用于标识、描述一个对讲群组。</p>
 * 它提供以下方法进行群组操作，群组操作是当前登录用户相关的操作：</p>
 * {@link #join}: 加入本群。</p>
 * {@link #leave}: 离开本群。</p>
 * {@link #listen}: 设置本群的监听。</p>
 * {@link #queryMembers}：查询群成员对象列表。</p>
 * {@link #modifyPriority}：修改群优先级。</p>
 * {@link #getMySessionStatus}：查询本用户在该群的会话状态。</p>
 */
public class Group extends GroupMethod implements Serializable, IGroup, Comparable<Group> {
    private static final String TAG = "Group";
    /**
     * Type codes compared against the type field. GROUP_BroadCast and GROUP_FULL_DUPLEX further
     * down both hold 6, so isBroadCast and isFullDuplex give the same answer for every group.
     */
    public static int GROUP_UNUSED = 0;
    //普通群组
    public static int GROUP_NORMAL = 1;
    //临时群组
    public static int GROUP_TEMP = 2;
    public static int GROUP_CHECK_IN = 4;
    //群聊组
    public static int GROUP_SESSION = 5;

    //广播群已废弃
    @Deprecated
    public static int GROUP_BroadCast = 6;
    //(type=6) 全双工群
    public static int GROUP_FULL_DUPLEX = 6;
    /**
     * Fixed so that serialized Group instances stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stored lock flag with its own getter and setter; isLocked does not read it and asks
     * PocGroupManager for the locked gid instead.
     */
    private int locking = 0;
    /**
     * Starts at 4 for a Group built with the no-argument constructor; the full constructor
     * overwrites it.
     */
    private int creator_type = 4;
    /**
     * Group id; the only input to equals, hashCode and isLocked, and the key for the speaking-user
     * queries.
     */
    private long gid;
    /**
     * Holds one of the GROUP_* codes; isSessionGroup, isFullDuplex and isBroadCast compare against
     * it.
     */
    private int type;
    private String name;
    private long creator;
    private int priority;
    private String token;
    private long token_expired;
    private long expired;
    private int status;
    private int max_members;
    private int create_time;
    private boolean isNew = false;
    private long lateTime = 0;
    private long leaveCurrentTime;
    /**
     * Both counts are stored values, not derived from the member list; getAllMemberCount and
     * getInGroupMemberCount count the live list instead.
     */
    private int member_count = 0;//群总成员数
    private int member_ingroup = 0;//在组成员数
    private String groupSearchShowName = "";
    /**
     * The note in isAudioEnabled gives these in seconds; only the end value takes part in that
     * check.
     */
    private int audio_disabled_begin;
    private int audio_disabled_end;
    private int dnd_enabled = 0;
    /**
     * A nonzero value allows audio. The default of 1 means a group built without this value counts
     * as enabled unless its disable window is still running.
     */
    private int audio_enabled = 1;
    private int need_confirm = 0;
    /**
     * Neither constructor and no setter shown assigns this, yet getGroupSession dereferences it.
     */
    private GroupSession session;

    private String desc;

    private int nameflag;

    /**
     * Read and written by two accessor pairs, getMaxSpeechSecond and getMax_speech_second.
     */
    private int max_speech_second;

    private int sort_index;

    private String avatar;

    /**
     * Leaves every field at its declared default, for example creator_type 4 and audio_enabled 1,
     * so it can be filled through setters.
     */
    public Group() {
    }

    /**
     * Copies each argument unchecked into the field of the same name. session is the only instance
     * field it leaves unset.
     */
    public Group(int locking, int creator_type, long gid, int type, String name, long creator, int priority, String token, long token_expired, long expired, int status, int max_members, int create_time, boolean isNew, long lateTime, long leaveCurrentTime, int member_count, int member_ingroup, String groupSearchShowName, int audio_disabled_begin, int audio_disabled_end, int dnd_enabled, int audio_enabled, int need_confirm, String desc, int nameflag, int max_speech_second, int sort_index, String avatar) {
        this.locking = locking;
        this.creator_type = creator_type;
        this.gid = gid;
        this.type = type;
        this.name = name;
        this.creator = creator;
        this.priority = priority;
        this.token = token;
        this.token_expired = token_expired;
        this.expired = expired;
        this.status = status;
        this.max_members = max_members;
        this.create_time = create_time;
        this.isNew = isNew;
        this.lateTime = lateTime;
        this.leaveCurrentTime = leaveCurrentTime;
        this.member_count = member_count;
        this.member_ingroup = member_ingroup;
        this.groupSearchShowName = groupSearchShowName;
        this.audio_disabled_begin = audio_disabled_begin;
        this.audio_disabled_end = audio_disabled_end;
        this.dnd_enabled = dnd_enabled;
        this.audio_enabled = audio_enabled;
        this.need_confirm = need_confirm;
        this.desc = desc;
        this.nameflag = nameflag;
        this.max_speech_second = max_speech_second;
        this.sort_index = sort_index;
        this.avatar = avatar;
    }

    /**
     * 判断该群是默认组么。
     *
     * @return 是/否
     */
    public boolean isDefault() {
        // The answer comes from PocGroupManager's state, not from any field of this object.
        return PocGroupManager.instance().isDefaultGroup(this);
    }

    /**
     * 获得群成员列表.
     *
     * @return 成员列表
     */
    @Override
    public MemberList getMemberList() {
        // Fetched from PocGroupManager on every call and never cached here. It may be null, so
        // each count method below checks for that before using it.
        return PocGroupManager.instance().getMemberList(this);
    }

    /**
     * 获得本用户在该组的会话状态。</p>
     *
     * @return 会话状态，成员列表中没有本用户时为null
     */
    public MemberSession getMySessionStatus() {
        // Returns null in two cases: the list itself is missing, or the list has no entry for the
        // current user.
        MemberList mems = getMemberList();
        if (null == mems || null == mems.me()) {
            return null;
        }
        return mems.me().getMemberSession();
    }


    /**
     * 获得群当前正在说话（持有发言权）的成员。</p>
     *
     * @return 正在说话的用户
     */
    @Nullable
    @Override
    public User getSpeakingUser() {
        // Looked up by gid alone, so any Group object with the same gid gives the same answer.
        return PocSpeakManager.instance().getSpeakingUser(this.gid);
    }

    /**
     * 判断某群有没有人正在说话。
     *
     * @return 是/否
     */
    @Override
    public boolean hasSpeakingMember() {
        return PocSpeakManager.instance().hasSpeakingUser(this.gid);
    }

    /**
     * 请求发言权。</p>
     *
     * @return true
     */
    @Override
    public boolean requestMic() {
        // Passes the whole group, not just gid, so the speak manager can use the other attributes
        // as well.
        return PocSpeakManager.instance().requestMic(this);
    }

    /**
     * 归还发言权。
     *
     * @return true
     */
    @Override
    public boolean releaseMic() {
        return PocSpeakManager.instance().releaseMic(this);
    }

    /**
     * 获得群组最大成员数量。</p>
     *
     * @return 数量
     */
    public int getMaxMembers() {
        // Stored limit only; nothing in this class checks the member counts against it.
        return max_members;
    }

    /**
     * 获得群组总成员数量。</p>
     *
     * @return 数量
     */
    public int getMemberCount() {
        // Returns the stored member_count, which can differ from getAllMemberCount, the size of
        // the member list fetched right now.
        return member_count;
    }


    /**
     * 获得当前在线成员数量(在组＋退组)。</p>
     *
     * @return 数量
     */
    @Override
    public int getOnlineMemberCount() {
        // Online means in-group plus out-of-group, so 3 in the group and 2 out of it give 5. The
        // result stays 0 when the list is null.
        int online = 0;
        @Nullable MemberList mlist = this.getMemberList();
        if (null != mlist) {
            online = mlist.getInGroupCount() + mlist.getOutGroupCount();
        }
        return online;
    }

    /**
     * 获得在组成员的数量。</p>
     *
     * @return 数量
     */
    @Override
    public int getInGroupMemberCount() {
        // Gives 0 both for a missing list and for a list with nobody in the group.
        int count = 0;
        @Nullable MemberList mlist = this.getMemberList();
        if (null != mlist) {
            count = mlist.getInGroupCount();
        }
        return count;
    }

    /**
     * 获得退组成员的数量。
     *
     * @return 数量
     */
    @Override
    public int getOutGroupMemberCount() {
        int count = 0;
        @Nullable MemberList mlist = this.getMemberList();
        if (null != mlist) {
            count = mlist.getOutGroupCount();
        }
        return count;
    }

    /**
     * 获得成员列表中的成员总数。
     *
     * @return 数量
     */
    @Override
    public int getAllMemberCount() {
        // Counts every entry in the fetched list whatever its state, unlike the stored
        // member_count.
        int count = 0;
        @Nullable MemberList mlist = this.getMemberList();
        if (null != mlist) {
            count = mlist.size();
        }
        return count;
    }

    /**
     * 判断是否处于监听状态。</p>
     *
     * @return 是/否
     */
    public boolean isListeningGroup() {
        return PocGroupManager.instance().isListeningGroup(this);
    }

    /**
     * 设置本组的监听。</p>
     *
     * @param isListen 是否监听
     * @return true.
     */
    public boolean listen(boolean isListen) {
        return PocGroupManager.instance().listenGroup(this, isListen);
    }

    /**
     * 判断当前是不是用户所在的组。</p>
     *
     * @return 是/否
     */
    @Override
    public boolean isCurrentGroup() {
        // Asks inGroup, a different manager query from isMyGroup below. A group can be one the
        // user belongs to without being the one the user is currently in.
        return PocGroupManager.instance().inGroup(this);
    }

    /**
     * 判断用户是不是加入了这个组。</p>
     *
     * @return 是/否
     */
    public boolean isMyGroup() {
        return PocGroupManager.instance().isMyGroup(this);
    }

    /**
     * 判断是否是群聊组（含全双工群）。</p>
     *
     * @return 是/否
     */
    public boolean isSessionGroup() {
        // True for type 5 or 6. Because the deprecated broadcast code is also 6, a group of that
        // type counts as a session group too.
        return type == GROUP_SESSION || isFullDuplex();
    }

    public boolean isFullDuplex() {
        return type == GROUP_FULL_DUPLEX;
    }

    /**
     * 判断该组是不是一个锁定组。</p>
     *
     * @return 是/否
     */
    public boolean isLocked() {
        // Compares the manager's locked gid with this gid rather than reading the locking field,
        // so the result can disagree with getLocking.
        return PocGroupManager.instance().getLockedGroup() == gid;
    }

    /**
     * 加入本组的会话。</p>
     */
    public boolean joinSession() {
        return PocGroupManager.instance().joinSession(this);
    }

    /**
     * 离开本组的会话。</p>
     *
     * @return true.
     */
    public boolean leaveSession() {
        return PocGroupManager.instance().stopSession(this, 0);
    }

    /**
     * 锁定/解锁本组。</p>
     *
     * @param locked true/false
     * @return true
     */
    public boolean lock(boolean locked) {
        // Unlocking passes null instead of this group, so the manager does not learn which group
        // the unlock came from.
        return PocGroupManager.instance().setLockedGroup(locked ? this : null);
    }

    /**
     * 查询群成员列表。</p>
     *
     * @return true
     */
    public boolean queryMembers() {
        // Alias that gives the same result as requestMemberList.
        return requestMemberList();
    }

    @Override
    public boolean requestMemberList() {
        return PocGroupManager.instance().queryMemberList(this);
    }

    /**
     * 进入本组。</p>
     *
     * @return true.
     */
    @Override
    public boolean join() {
        return PocGroupManager.instance().joinGroup(this);
    }

    /**
     * 离开本组。</p>
     *
     * @return true.
     */
    @Override
    public boolean leave() {
        return PocGroupManager.instance().leaveGroup(this);
    }

    /**
     * 退出本组。</p>
     *
     * @return true.
     */
    public boolean quite() {
        // Goes through quiteGroup, a separate manager call from the leaveGroup used by leave.
        return PocGroupManager.instance().quiteGroup(this);
    }

    /**
     * 销毁/解散本组。</p>
     *
     * @return true.
     */
    public boolean destroy() {
        return PocGroupManager.instance().destroyGroup(this);
    }

    /**
     * 转让本组。</p>
     *
     * @param creator 新群主
     * @return true.
     */
    public boolean transferGroup(Member creator) {
        return PocGroupManager.instance().transferGroup(this, creator);
    }

    /**
     * 修改群名称。
     *
     * @param name 群名
     * @return true.
     */
    @Override
    public boolean modifyName(String name) {
        return PocGroupManager.instance().modifyGroupName(this, name);
    }

    /**
     * 修改本用户在该组的名称。
     *
     * @param name 本用户在该组的名称
     * @return true.
     */
    @Override
    public boolean modifyMyName(String name) {
        return PocGroupManager.instance().setSelfNameInGroup(this, name);
    }

    /**
     * 修改该群的描述。
     *
     * @param desc 群描述
     * @return true.
     */
    @Override
    public boolean modifyDesc(String desc) {
        return PocGroupManager.instance().modifyGroupDesc(this, desc);
    }

    /**
     * 修改群优先级。</p>
     *
     * @param priority 优先级
     * @return true.
     */
    public boolean modifyPriority(int priority) {
        // The priority and speech-time setters go through PocDispatchManager.get() rather than
        // PocGroupManager.
        return PocDispatchManager.get().setGroupPriority(this, priority);
    }

    /**
     * 设置本组的最大发言时长。</p>
     *
     * @param maxNumOfSecond 最大发言时长
     * @return true.
     */
    public boolean setGroupMaxSpeechTime(int maxNumOfSecond) {
        return PocDispatchManager.get().setGroupMaxSpeechTime(this, maxNumOfSecond);
    }

    /**
     * 设置指定成员在本组的发言优先级。</p>
     *
     * @param member   成员id
     * @param priority 优先级
     * @return true.
     */
    public boolean setGroupMemberPriority(long member, int priority) {
        // The member is given as a bare id here; the overload below takes a Member object.
        return PocDispatchManager.get().setGroupMemberPriority(this, member, priority);
    }

    /**
     * 设置指定成员在本组的发言优先级。</p>
     *
     * @param member   成员
     * @param priority 优先级
     * @return true.
     */
    public boolean setGroupMemberPriority(Member member, int priority) {
        return PocDispatchManager.get().setGroupMemberPriority(this, member, priority);
    }

    /**
     * 修改本组某个成员的最大发言时长。</p>
     *
     * @param member 成员
     * @param time   发言时长
     * @return true.
     */
    public boolean modifyMemberSpeechTime(Member member, int time) {
        // Unlike the per-member priority setters above, this goes through PocGroupManager, not the
        // dispatch manager.
        return PocGroupManager.instance().modifyGroupMemberSpeechTime(this, member, time);
    }

    /**
     * 修改群头像。</p>
     *
     * @param path 头像
     * @return true.
     */
    public boolean changeGroupAvatar(String path) {
        return PocGroupManager.instance().changeGroupAvatar(this, path);
    }

    /**
     * 删除群会话。</p>
     *
     * @return true.
     */
    public boolean deleteSession() {
        return PocGroupManager.instance().deleteSession(this);
    }

    /**
     * 设置该群为默认群。</p>
     *
     * @return true.
     */
    public boolean setDefault() {
        // Passes uid() inherited from GroupMethod along with this group.
        return PocGroupManager.instance().setDefaultGroup(this, this.uid());
    }

    @Override
    public long getGid() {
        return this.gid;
    }

    public int getLocking() {
        return this.locking;
    }

    /**
     * Changes only the stored flag. The manager's locked group, which isLocked reads, is changed
     * through lock.
     */
    public void setLocking(int locking) {
        this.locking = locking;
    }

    public int getCreatorType() {
        return this.creator_type;
    }

    public void setCreatorType(int creatorType) {
        this.creator_type = creatorType;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreator() {
        return this.creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenExpired() {
        return this.token_expired;
    }

    public void setTokenExpired(long tokenExpired) {
        this.token_expired = tokenExpired;
    }

    public long getExpired() {
        return this.expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMaxMembers(int maxMembers) {
        this.max_members = maxMembers;
    }

    public void setMemberCount(int member_count) {
        this.member_count = member_count;
    }

    public int getCreateTime() {
        return this.create_time;
    }

    public void setCreateTime(int createTime) {
        this.create_time = createTime;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public long getLateTime() {
        return lateTime;
    }

    public void setLateTime(long lateTime) {
        this.lateTime = lateTime;
    }

    public long getLeaveCurrentTime() {
        return leaveCurrentTime;
    }

    public void setLeaveCurrentTime(long leaveCurrentTime) {
        this.leaveCurrentTime = leaveCurrentTime;
    }

    public String getGroupSearchShowName() {
        return groupSearchShowName;
    }

    public void setGroupSearchShowName(String groupSearchShowName) {
        this.groupSearchShowName = groupSearchShowName;
    }

    /**
     * Builds a session view from the session field and this group. It throws NullPointerException
     * while session is null, which neither constructor prevents.
     */
    public GroupSession getGroupSession() {
        return session.build(this);
    }

    @Deprecated
    public boolean isBroadCast() {
        // Tests the same value 6 as isFullDuplex, so the two always agree.
        return type == GROUP_BroadCast;
    }

    /**
     * Returns false for a null or empty list without iterating. Otherwise it scans each member for
     * isMe instead of using the list's me() lookup as getMySessionStatus does.
     */
    public boolean isContainsMe() {
        @Nullable MemberList memberList = getMemberList();
        if (memberList == null || memberList.size() == 0) {
            return false;
        }
        for (Member member : memberList.getAllMembers()) {
            if (member.isMe()) {
                return true;
            }
        }
        return false;
    }

    public int getAudioDisabledBegin() {
        return audio_disabled_begin;
    }

    public void setAudioDisabledBegin(int audioDisabledBegin) {
        this.audio_disabled_begin = audioDisabledBegin;
    }

    /**
     * Both conditions must hold, and the end time may lie up to one minute in the future. Example:
     * with audio_disabled_end = 1000, the end is 1,000,000 ms, so audio counts as enabled once the
     * internet time reaches 940,000 ms. The 1000L keeps the product in long arithmetic.
     */
    public boolean isAudioEnabled() {
        // audio_disabled_end is in seconds, the internet time in milliseconds
        return audio_enabled != 0
                && audio_disabled_end * 1000L <= TimeInernetNow.getInstance().getNowInternetTime() + 60000L;
    }

    public int getAudioEnabled() {
        return audio_enabled;
    }

    public void setAudioEnabled(int audio_enabled) {
        this.audio_enabled = audio_enabled;
    }

    public int getDndEnabled() {
        return dnd_enabled;
    }

    public void setDndEnabled(int dndEnabled) {
        this.dnd_enabled = dndEnabled;
    }

    public int getNeedConfirm() {
        return need_confirm;
    }

    public void setNeedConfirm(int need_confirm) {
        this.need_confirm = need_confirm;
    }

    public int getMemberInGroup() {
        return member_ingroup;
    }

    public void setMemberInGroup(int member_ingroup) {
        this.member_ingroup = member_ingroup;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Concatenation renders a null name, token, session, desc or avatar as "null", so this never
     * throws on unset fields.
     */
    @Override
    public String toString() {
        return "Group{" +
                "locking=" + locking +
                ", creator_type=" + creator_type +
                ", gid=" + gid +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", creator=" + creator +
                ", priority=" + priority +
                ", token='" + token + '\'' +
                ", token_expired=" + token_expired +
                ", expired=" + expired +
                ", status=" + status +
                ", max_members=" + max_members +
                ", create_time=" + create_time +
                ", isNew=" + isNew +
                ", lateTime=" + lateTime +
                ", leaveCurrentTime=" + leaveCurrentTime +
                ", member_count=" + member_count +
                ", member_ingroup=" + member_ingroup +
                ", groupSearchShowName='" + groupSearchShowName + '\'' +
                ", audio_disabled_begin=" + audio_disabled_begin +
                ", audio_disabled_end=" + audio_disabled_end +
                ", dnd_enabled=" + dnd_enabled +
                ", audio_enabled=" + audio_enabled +
                ", need_confirm=" + need_confirm +
                ", session=" + session +
                ", desc='" + desc + '\'' +
                ", nameflag=" + nameflag +
                ", max_speech_second=" + max_speech_second +
                ", sort_index=" + sort_index +
                ", avatar=" + avatar +
                '}';
    }

    /**
     * Matches on gid only and requires the exact same runtime class, so a subclass instance never
     * equals a plain Group with the same gid.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Group group = (Group) o;
        return gid == group.gid;
    }

    /**
     * Hashes only gid, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(gid);
    }

    @Override
    public int compareTo(Group o) {
        return 0;
    }

    public int getNameflag() {
        return nameflag;
    }

    public void setNameflag(int nameflag) {
        this.nameflag = nameflag;
    }

    /**
     * The underscore-named accessors from here on share fields with the camel-case ones above; for
     * example getAudio_disabled_begin and getAudioDisabledBegin both read audio_disabled_begin.
     * Writing through either name updates both views.
     */
    public int getAudio_disabled_begin() {
        return audio_disabled_begin;
    }

    public void setAudio_disabled_begin(int audio_disabled_begin) {
        this.audio_disabled_begin = audio_disabled_begin;
    }

    /**
     * The only accessors for the end time that isAudioEnabled reads; there is no camel-case pair
     * for this field.
     */
    public int getAudio_disabled_end() {
        return audio_disabled_end;
    }

    public void setAudio_disabled_end(int audio_disabled_end) {
        this.audio_disabled_end = audio_disabled_end;
    }

    public int getAudio_enabled() {
        return audio_enabled;
    }

    /**
     * Writes the same field as setAudioEnabled; a value of 0 makes isAudioEnabled false whatever
     * the disable window.
     */
    public void setAudio_enabled(int audio_enabled) {
        this.audio_enabled = audio_enabled;
    }

    public int getDnd_enabled() {
        return dnd_enabled;
    }

    public void setDnd_enabled(int dnd_enabled) {
        this.dnd_enabled = dnd_enabled;
    }

    public int getNeed_confirm() {
        return need_confirm;
    }

    public void setNeed_confirm(int need_confirm) {
        this.need_confirm = need_confirm;
    }

    /**
     * Changing gid changes equals and hashCode, so a Group already stored in a hash-based set or
     * used as a map key must not be given a new gid.
     */
    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setCreator_type(int creator_type) {
        this.creator_type = creator_type;
    }

    public int getCreator_type() {
        return creator_type;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMax_members(int max_members) {
        this.max_members = max_members;
    }

    public int getMax_members() {
        return max_members;
    }

    /**
     * Stored value only; setGroupMaxSpeechTime sends a new limit through the dispatch manager
     * without writing this field.
     */
    public int getMaxSpeechSecond() {
        return max_speech_second;
    }

    public void setMaxSpeechSecond(int max_speech_second) {
        this.max_speech_second = max_speech_second;
    }

    public int getMax_speech_second() {
        return max_speech_second;
    }

    public void setMax_speech_second(int max_speech_second) {
        this.max_speech_second = max_speech_second;
    }

    public long getToken_expired() {
        return token_expired;
    }

    public void setToken_expired(long token_expired) {
        this.token_expired = token_expired;
    }

    public void setMember_ingroup(int member_ingroup) {
        this.member_ingroup = member_ingroup;
    }

    public int getMember_ingroup() {
        return member_ingroup;
    }

    public int getSort_index() {
        return sort_index;
    }

    public void setSort_index(int sort_index) {
        this.sort_index = sort_index;
    }

    /**
     * Stored value only; changeGroupAvatar passes a path to the manager and does not write this
     * field here.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
