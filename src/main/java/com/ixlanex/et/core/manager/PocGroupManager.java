/*
 * Manages group and session state for the SDK. Outgoing methods check their arguments, call
 * CoreEngine and turn its integer codes into booleans; a code at or above ETStatusCode.SUCCESS
 * counts as success unless noted. The onNotify and ack callbacks refresh CacheManager and post
 * results on the EventBus, several of them sticky. One shared instance holds the current group id
 * and object, the last session status per group, refusal reasons per session and user, and a
 * lazily read locked-group id. handleSession, the stopSession and responseSession methods and the
 * session callbacks keep the status and refusal maps in step, and group-dependent work for a gid
 * that the engine does not yet return is parked on a PocGroupRunner.
 */
package com.ixlanex.et.core.manager;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.api.PocSDKListener;
import com.ixlanex.et.api.PocSDKRunner;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.model.FailUser;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupInvitation;
import com.ixlanex.et.model.GroupList;
import com.ixlanex.et.model.GroupSession;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.MemberList;
import com.ixlanex.et.model.MemberSession;
import com.ixlanex.et.model.User;
import com.ixlanex.et.model.session.SessionGroupList;
import com.ixlanex.et.notice.event.CreateGroupLimitAccountsEvent;
import com.ixlanex.et.notice.event.GroupAudioStateEvent;
import com.ixlanex.et.notice.event.GroupDNDStateEvent;
import com.ixlanex.et.notice.event.GroupDndAckEvent;
import com.ixlanex.et.notice.event.GroupEvent;
import com.ixlanex.et.notice.event.GroupLockAckEvent;
import com.ixlanex.et.notice.event.GroupRemovedEvent;
import com.ixlanex.et.notice.event.GroupSessionEvent;
import com.ixlanex.et.notice.event.GroupSortChangedEvent;
import com.ixlanex.et.notice.event.InviteGroupAckEvent;
import com.ixlanex.et.notice.event.ListenGroupListEvent;
import com.ixlanex.et.notice.event.MembersChangedEvent;
import com.ixlanex.et.notice.event.PushResponseSessionEvent;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.notice.event.SessionPushStopEvent;
import com.ixlanex.et.notice.event.SessionStatusChangeEvent;
import com.ixlanex.et.notice.event.SessionStopEvent;
import com.ixlanex.et.notice.event.SetConfirmJoinGroupAckEvent;
import com.ixlanex.et.notice.event.StartSessionAckEvent;
import com.ixlanex.et.notice.event.TokenEvent;
import com.ixlanex.et.notice.event.TransferGroupEvent;
import com.ixlanex.et.utils.ModelUtils;
import com.ixlanex.et.utils.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PocGroupManager {

    private static final String TAG = "PocGroupManager";

    /**
     * Built eagerly, and the constructor is private, so instance() is the only way to reach it.
     */
    private static PocGroupManager me = new PocGroupManager();

    public static PocGroupManager instance() {
        return me;
    }

    /**
     * Refusal reasons keyed first by session gid, then by user id. putRefuseReason adds entries,
     * getRefuseReason reads them, and cleanRefuseReasonAfter and cleanRefuseReason prune them.
     */
    private HashMap<Long, HashMap<Long, Reason>> refuseReasonCache = new HashMap<>();
    /**
     * Holds the last session status that handleSession saw for each gid. A missing key means
     * nothing is recorded since the gid went idle or disconnected or was stopped. onNotifyGroup
     * auto-joins only when a key is present.
     */
    private HashMap<Long, Integer> sessionStatusCache = new HashMap<>();
    /**
     * Written by onNotifyStartedSession when a failed start names a group that is not in the
     * cache; apart from that it is only logged.
     */
    private long breakEventSessionGid = 0;
    /**
     * Static and volatile, so threads see the latest write. onNotifyCurrentGroup writes it and
     * onNotifyOnlineStatus resets it; 0 means no current group.
     */
    private static volatile long currentGid;
    /**
     * Kept in step with currentGid. onNotifyGroup swaps in a newer object for the same gid.
     */
    private static volatile Group currentGroup;

    /**
     * Created lazily by addOnceNeedGroupListener or onNotifyCreateGroup, so it stays null until
     * one of them runs.
     */
    private PocGroupRunner groupRunner;

    /**
     * Drops every reason stored for the session at once.
     */
    private void cleanRefuseReason(long sid) {
        refuseReasonCache.remove(sid);
        logDebug("cleanRefuseReason() called with: sid = [" + sid + "]");
    }

    /**
     * One stored refusal. code is the mask or reason passed in (-1 and 0 are also written for the
     * local user). time is SystemClock.elapsedRealtime() at the moment of storage, and
     * cleanRefuseReasonAfter ages entries against it.
     */
    public static class Reason {
        public int code;
        public long time;

        public Reason(int code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    private PocGroupManager() {
    }

    /**
     * getDefaultGroup, isDefaultGroup and setJoinDefault all resolve through here, so they agree
     * on the id that CoreEngine reports.
     */
    private long getDefaultGid(String account) {
        return CoreEngine.getDefaultGroupId();
    }

    public MemberList getMemberListFromLib(Group group) {
        return getMemberListFromLib(group.getGid());
    }

    /**
     * Builds a new list straight from the engine, bypassing CacheManager; callers decide whether
     * to cache it. It passes false as the last engine argument and uses the returned members,
     * while queryMemberList passes true and discards the result.
     */
    private MemberList getMemberListFromLib(long gid) {
        MemberList memberList = new MemberList(gid);
        memberList.addAll(CoreEngine.getMemberList(gid, 0, -1, false));
        return memberList;
    }

    private void logDebug(String msg) {
        MyLog.d(TAG, msg);
    }

    private void log(String msg) {
        MyLog.i(TAG, msg);
    }

    private void logError(String msg) {
        MyLog.e(TAG, msg);
    }

    /**
     * The mask is stored as the local user's refusal reason before the engine call, whether
     * accepting or declining and even if the call then fails. Example: accepting with mask 0
     * stores code 0 for myId.
     */
    private boolean responseSession(long gid, boolean accept, int mask) {
        logDebug("responseSession:" + gid + "/" + accept + "/" + mask);
        long myId = CacheManager.instance().getUID();
        putRefuseReason(gid, myId, mask);
        long result = CoreEngine.responseSession(gid, accept, mask);
        return result < ETStatusCode.SUCCESS ? false : true;
    }

    private boolean stopSession(long gid) {
        return stopSession(gid, 0);
    }

    /**
     * A result below SUCCESS becomes false. The session status cache is left to callers.
     */
    private boolean stopSession(long gid, int mask) {
        logDebug("stopSession>>" + gid);
        long result = CoreEngine.stopSession(gid, mask);
        return result < ETStatusCode.SUCCESS ? false : true;
    }

    /**
     * Posted sticky so subscribers that register later still receive the latest list; a null list
     * posts nothing.
     */
    private void notifyGroupListChanged(GroupList list) {
        if (list == null) {
            return;
        }
        EventBus.getDefault().postSticky(list);
    }

    /**
     * Adds or overwrites this user's entry under the session and stamps it with elapsedRealtime,
     * which keeps counting through wall-clock changes. A repeated uid replaces the older reason
     * and resets its age.
     */
    private void putRefuseReason(long sid, long uid, int reason) {
        HashMap<Long, Reason> reasonMap = refuseReasonCache.get(sid);
        if (reasonMap == null) {
            reasonMap = new HashMap<>();
        }
        reasonMap.put(uid, new Reason(reason, SystemClock.elapsedRealtime()));
        logDebug("putRefuseReason: sid = " + sid + " uid = " + uid + " reason = " + reason);
        refuseReasonCache.put(sid, reasonMap);
    }

    /**
     * Removes only the entries older than ms. Example with ms 1000: a reason stored at 5000 is
     * dropped when now is 6200, because 6000 < 6200, but it is kept when now is 5800. Removing
     * through the values iterator deletes the entry from the map itself.
     */
    private void cleanRefuseReasonAfter(long sid, long ms) {
        HashMap<Long, Reason> reasonMap = refuseReasonCache.get(sid);
        if (reasonMap == null) {
            return;
        }
        Collection<Reason> reasons = reasonMap.values();
        Iterator<Reason> iterator = reasons.iterator();
        while (iterator.hasNext()) {
            Reason reason = iterator.next();
            if (reason.time + ms < SystemClock.elapsedRealtime()) {
                iterator.remove();
            }
        }
        // An emptied map is removed so the sid key does not linger.
        if (reasons.size() == 0) {
            cleanRefuseReason(sid);
        }
    }

    /**
     * The previous status is read before it is overwritten, so a null cacheStatus means this gid
     * had no recorded status. IDLE and DISCONNECTED then remove the entry that was just written.
     */
    private void handleSession(Group group, boolean notify) {
        Integer cacheStatus = sessionStatusCache.get(group.getGid());
        sessionStatusCache.put(group.getGid(), group.getGroupSession().getStatus());
        switch (group.getGroupSession().getStatus()) {
            case GroupSession.STATUS_IDLE:
                sessionStatusCache.remove(group.getGid());
                break;
            case GroupSession.STATUS_CALLING:
                // First CALLING seen for this gid: refusals older than one second are dropped, so
                // answers from an earlier call do not carry into this one.
                if (cacheStatus == null) {
                    cleanRefuseReasonAfter(group.getGid(), 1000);
                }
                // For a call owned by the local user, code 0 is stored for them, the same value
                // that an accepting responseSession with mask 0 would store.
                if (group.getGroupSession().isMySession()) {
                    long myId = CacheManager.instance().getUID();
                    putRefuseReason(group.getGid(), myId, 0);
                }
                break;
            case GroupSession.STATUS_DISCONNECTED:
                sessionStatusCache.remove(group.getGid());
                break;
        }

        // Callers pass false when they post the event themselves or do not want it posted.
        if (notify) {
            GroupSessionEvent.postSticky(group);
        }
    }

    //--------------------------------------------------------------------------------

    public MemberList getMemberList(long gid) {
        // Cache first: a non-empty cached list is returned as it is, and an empty or missing one
        // triggers a library fetch that is then cached. Ids of 0 or below return null without any
        // lookup.
        if (gid <= 0) {
            MyLog.e(TAG, "getMemberList: break by <group is null>...");
            return null;
        }
        MemberList memberList = CacheManager.instance().getMemberList(gid);
        if (memberList != null && memberList.size() > 0) {
            return memberList;
        }
        MemberList list = getMemberListFromLib(gid);
        CacheManager.instance().updateMemberList(list);
        return list;
    }

    public String getNameInGroup(long gid) {
        return CacheManager.instance().getSelfNameInGroup(gid);
    }

    public MemberList getMemberList(Group group) {
        // Same lookup as the gid overload, except that a null group returns null; the gid itself
        // is not range-checked here.
        if (group == null) {
            MyLog.e(TAG, "getMemberList: break by <group is null>...");
            return null;
        }
        MemberList memberList = CacheManager.instance().getMemberList(group.getGid());
        if (memberList != null && memberList.size() > 0) {
            return memberList;
        }
        MemberList list = getMemberListFromLib(group);
        CacheManager.instance().updateMemberList(list);
        return list;
    }

    public GroupList getGroupList() {
        return CacheManager.instance().getGroupList();
    }

    public GroupList getGroups(User user) {
        // Keeps only cached groups whose own member list contains the user. Groups whose member
        // list is null are skipped.
        GroupList groupList = new GroupList(user.getUid());
        for (Group group : getGroupList()) {
            if (group != null && group.getMemberList() != null && group.getMemberList().hasUser(user.getUid())) {
                groupList.add(group);
            }
        }
        return groupList;
    }

    public SessionGroupList getSessionList() {
        // Session groups are read from the engine, not the cache. They are sorted only if the SDK
        // runner has a comparator set; otherwise the engine order is kept.
        Group[] sessions = CoreEngine.getGroupListBySession(false);
        SessionGroupList sessionGroupList = new SessionGroupList(sessions);
        if (sessionGroupList.size() > 0 && PocSDKRunner.getGroupComparator() != null) {
            Collections.sort(sessionGroupList, PocSDKRunner.getGroupComparator());
        }
        return sessionGroupList;
    }

    public List<Group> getWatchGroups() {
        Group[] groups = CoreEngine.getListenGroupList(false);
        return new GroupList(groups);
    }

    public Group getGroup(long gid) {
        // gid 0 returns null at once; any other id, negatives included, goes to the cache.
        if (gid == 0) {
            return null;
        }
        return CacheManager.instance().getGroup(gid);
    }

    public Group getGroupFromServer(long gid) {
        return CoreEngine.getGroupByGid(gid);
    }

    public Group getDefaultGroup() {
        return instance().getGroup(getDefaultGid(CacheManager.instance().getAccount()));
    }

    public Group getCurrentGroup() {
        return currentGroup;
    }

    public boolean isMyGroup(Group group) {
        // Compares the group's creator with the cached local uid.
        return group.getCreator() == CacheManager.instance().getUID();
    }

    public boolean isDefaultGroup(Group mGroup) {
        return getDefaultGid(CacheManager.instance().getAccount()) == mGroup.getGid();
    }

    public boolean setDefaultGroup(Group group, long uid) {
        // Requires a non-empty cached account. The group must be non-null, because its gid is read
        // directly.
        if (TextUtils.isEmpty(CacheManager.instance().getAccount())) {
            return false;
        }
        long result = CoreEngine.setUserDefaultGroup(uid, group.getGid());
        boolean successful = result >= ETStatusCode.SUCCESS;
        ModelUtils.log(TAG, new String[]{"setDefaultGroup group = " + group + " uid = " + uid + " result = " + successful});
        return successful;
    }

    public boolean setJoinDefault(String account) {
        // Turns join-default on first. It then stores the default gid under account/last_group, or
        // an empty string when that gid is 0, and returns the result of the config write.
        setJoinDefaultGroup(true);
        return getDefaultGid(account) != 0 ? PocAccountManager.instance().writeConfig("account", "last_group", String.valueOf(getDefaultGid(account))) : PocAccountManager.instance().writeConfig("account", "last_group", "");
    }

    public void loadAll() {
        // Passes gid 0 to the invitation query.
        queryGroupInvite(0);
    }

    public void addOnceNeedGroupListener(PocSDKListener.OnOnceNeedGroupListener listener) {
        if (listener == null) {
            return;
        }
        // The runner is created on first use; the handler is handed to it.
        if (groupRunner == null) {
            groupRunner = new PocGroupRunner();
        }
        groupRunner.addOnceNeedGroupHandler(listener);
    }

    /**
     * 获取群组列表
     */
    public boolean queryGroups() {
        // Reports only the engine's immediate result code.
        int result = CoreEngine.queryGroups();
        boolean successful = result >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, "queryGroups: result=" + successful);
        return successful;
    }

    public boolean queryMemberList(Group group) {
        if (group == null) {
            MyLog.w(TAG, "queryMemberList: break by <group> is null...");
            return false;
        }
        // The engine result is discarded, so any non-null group returns true.
        CoreEngine.getMemberList(group.getGid(), 0, -1, true);
        return true;
    }

    public boolean queryGroupInvite(long gid) {
        int result = CoreEngine.queryGroupInvition(gid);
        if (result >= ETStatusCode.SUCCESS) {
            return true;
        }
        return false;
    }


    public boolean createGroup(String gName, String desc, int type, boolean isTemp, boolean startSession, String... accounts) {
        // Same as the longer overload with isCallDispatcher false; that flag is only logged there.
        return createGroup(gName, desc, type, isTemp, startSession, false, accounts);
    }

    public boolean createGroup(String gName, String desc, int type, boolean isTemp, boolean startSession, boolean isCallDispatcher, String... accounts) {
        MyLog.d(TAG, "createGroup() called with: gName = [" + gName + "], desc = [" + desc + "], type = [" + type + "], isTemp = [" + isTemp + "], startSession = [" + startSession + "], isCallDispatcher = [" + isCallDispatcher + "], accounts = [" + accounts + "]");
        // The engine takes its arguments in a different order from this method: accounts, type,
        // startSession, isTemp, desc.
        boolean result = CoreEngine.createGroup(gName, accounts, type, startSession, isTemp, desc) >= ETStatusCode.SUCCESS;
        ModelUtils.log(TAG + ".createGroup." + gName + ".result = " + result, accounts);
        MyLog.d(TAG, String.format("createGroup: gName=[%s] accounts.size=[%s] result=[%s]", gName, accounts != null ? accounts.length : "null", result));
        return result;
    }

    public boolean destroyGroup(Group group) {
        if (group == null) {
            logError("destoryGroup break by Group is null...");
            return false;
        }
        int ret = CoreEngine.destroyGroup(group.getGid());
        logDebug("destoryGroup:" + group + " result:" + ret);
        return ret >= ETStatusCode.SUCCESS ? true : false;
    }

    public boolean quiteGroup(Group group) {
        if (group == null) {
            logError("quiteGroup break by Group is null...");
            return false;
        }
        int ret = CoreEngine.quitGroup(group.getGid());
        logDebug("quiteGroup:" + group + " result:" + ret);
        return ret >= ETStatusCode.SUCCESS ? true : false;
    }

    public boolean joinGroup(Group group) {
        if (group == null) {
            return false;
        }
        return joinGroup(group.getGid());
    }

    public boolean joinGroup(long gid, String token, int type, String extra) {
        // Joins by id with token, type and extra passed straight through. Unlike joinGroup(long),
        // it neither checks the current group nor stops an old session.
        int result = CoreEngine.joinGroup(gid, 0, token, type, extra);
        return result >= ETStatusCode.SUCCESS;
    }

    public boolean joinGroup(String token) {
        return joinGroup(token, 1, null);
    }

    public boolean joinGroup(String token, int type, String extra) {
        // Sets the lockjoingroup.bytoken store flag to true and commits it before the call; gid 0
        // is passed alongside the token. joinGroup(long) sets the same flag back to false.
        CoreStore.instance().putBoolean("sdk.function.lockjoingroup.bytoken", true).commit();
        int result = CoreEngine.joinGroup(0L, 0, token, type, extra);
        return result >= ETStatusCode.SUCCESS;
    }

    public boolean joinGroup(long gid) {
        log("joinGroup:" + gid);
        // If the group is already current, this returns true with no engine call. Otherwise an
        // active current session group is left first with mask 101, through stopSession(Group,
        // int); that method throws for non-session groups, hence the isSessionGroup check.
        if (isCurrentGroup(gid)) {
            return true;
        }
        Group oldGroup = PocGroupManager.instance().getCurrentGroup();
        if (oldGroup != null && oldGroup.isSessionGroup()) {
            PocGroupManager.instance().stopSession(oldGroup, 101);
        }
        // Resets the flag that the token overload sets to true.
        CoreStore.instance().putBoolean("sdk.function.lockjoingroup.bytoken", false).commit();

        int result = CoreEngine.joinGroup(gid, 0, null, 0, null);
        log("joinGroup  gid = " + gid + " result = " + result);
        return result < ETStatusCode.SUCCESS ? false : true;
    }

    public boolean responseGroup(GroupInvitation invitation, boolean accept, boolean creatSession) {
        if (invitation == null) {
            MyLog.w(TAG, "responseGroup: break by <invitation> is null...");
            return false;
        }
        int result = CoreEngine.responseGroup(invitation.invite_id, accept, creatSession);
        // Only a result of exactly SUCCESS counts here, not any value above it.
        boolean successful = result == ETStatusCode.SUCCESS;
        MyLog.d(TAG, String.format("responseGroup: invitation=[%s] accept=[%s] result=[%s]", invitation, accept, successful));
        return successful;
    }

    public Integer getRefuseReason(long sid, long uid) {
        // Returns null when the session or the user has no entry, which keeps "nothing recorded"
        // apart from a stored code 0.
        HashMap<Long, Reason> reasonMap = refuseReasonCache.get(sid);
        Integer response = null;
        if (reasonMap != null && reasonMap.containsKey(uid)) {
            Reason reason = reasonMap.get(uid);
            if (reason != null) {
                response = reason.code;
            }
        }
        logDebug("getRefuseReason() called with: sid = [" + sid + "], uid = [" + uid + "], response = [" + response + "]");
        return response;
    }

    public boolean responseSession(Group group, boolean accept, int mask) {
        logDebug("responseSession:" + group + "/" + accept + "/" + mask);
        Group currentGroupObj = getCurrentGroup();
        // When accepting a call in another group while the current group is a session group, that
        // session is stopped first with mask 0. Declining never touches the current session.
        if (accept
                && currentGroupObj != null
                && currentGroupObj.isSessionGroup()
                && currentGroupObj.getGid() != group.getGid()) {
            stopSession(currentGroupObj.getGid());
        }
        return instance().responseSession(group.getGid(), accept, mask);
    }

    public boolean responseSession(GroupSessionEvent event, boolean accept, int mask) {
        return responseSession(event.getGroup(), accept, mask);
    }

    public boolean responseJoinSession(long gid, int type, boolean accept) {
        int result = CoreEngine.responseJoinSession(gid, type, accept);
        return result >= ETStatusCode.SUCCESS;
    }

    public boolean leaveGroup(Group group) {
        // Only the current group can be left; any other group returns false without an engine
        // call.
        if (group.isCurrentGroup()) {
            return leaveCurrentGroup();
        } else {
            return false;
        }
    }

    public boolean leaveCurrentGroup() {
        int result = CoreEngine.leaveGroup();
        return result >= ETStatusCode.SUCCESS;
    }

    public boolean stopSession(Group group, int mask) {
        logDebug("stopSession() called with: session = [" + group + "], reason = [" + mask + "]");
        // Throws for non-session groups. Every branch removes the status cache entry, so
        // onNotifyGroup will not auto-join this session again.
        if (!group.isSessionGroup()) {
            throw new RuntimeException("group type is " + group.getType() + " group.leave() is better way...\"");
        }
        // Not current and owned locally: -1 is stored and the session is stopped. Not current and
        // owned by someone else: the call is declined, and that stores mask as the refusal
        // instead.
        if (!isCurrentGroup(group.getGid())) {
            logDebug("leaveSession.running <not in>");
            if (group.getGroupSession().isMySession()) {
                long myId = CacheManager.instance().getUID();
                putRefuseReason(group.getGid(), myId, -1);
                sessionStatusCache.remove(group.getGid());
                return stopSession(group.getGid(), mask);
            } else {
                sessionStatusCache.remove(group.getGid());
                return responseSession(group.getGid(), false, mask);
            }
        } else {
            // Current session: -1 is stored for the local user whether or not they own it, and
            // then the session is stopped.
            logDebug("leaveSession.running " + group);
            sessionStatusCache.remove(group.getGid());
            long myId = CacheManager.instance().getUID();
            putRefuseReason(group.getGid(), myId, -1);
            return stopSession(group.getGid(), mask);
        }
    }

    public boolean joinSession(Group group) {
        boolean successful = false;
        // Works on a new server copy rather than the object passed in, so only the passed group's
        // gid is used. A null server copy is logged and the method returns false.
        group = getGroupFromServer(group.getGid());
        String errorMsg = "joinSession.abort";
        if (group == null) {
            errorMsg += "<group is null>";
            logError(errorMsg);
        } else {
            // The server copy is cached before the type check, so a non-session group is still
            // cached before the exception.
            CacheManager.instance().updateGroups(group);
            if (!group.isSessionGroup())
                throw new RuntimeException("group type is \"" + group.getType() + "\" group.join() is better way...\"");

            // If the group is already current, this returns true without any engine call.
            if (isCurrentGroup(group.getGid())) {
                logDebug("joinSession.abort<is current session>");
                return true;
            }

            int currentSessionStatus = group.getGroupSession().getStatus();

            logDebug("joinSession.status = " + currentSessionStatus);
            switch (currentSessionStatus) {
                case GroupSession.STATUS_IDLE: {
                    // No active call: the current group is left and a new session is started.
                    leaveCurrentGroup();
                    successful = CoreEngine.startSession(group.getGid()) >= ETStatusCode.SUCCESS;
                    break;
                }
                case GroupSession.STATUS_CALLING: {
                    // A call is ringing: it is accepted, which also stores code 0 as the local
                    // refusal reason.
                    successful = responseSession(group.getGid(), true, 0);
                    break;
                }
                case GroupSession.STATUS_CONNECTED: {
                    // Connected and owned locally: just join. Otherwise the member returned by
                    // members.me() decides: accepted joins directly; none, refused or disconnected
                    // accepts again; any other value is logged and the method returns false.
                    if (group.getGroupSession().isMySession()) {
                        logDebug("joinSession.group.session.isMy");
                        successful = joinGroup(group);
                    } else {
                        MemberList members = getMemberList(group);

                        Member me = members.me();
                        // When the lookup returns null, the call is accepted and the group is then
                        // joined; the join runs only if the accept succeeded, because &&
                        // short-circuits.
                        if (me == null) {
                            logDebug("joinSession.group.member.me is null");
                            successful = responseSession(group.getGid(), true, 0) && joinGroup(group);
                            break;
                        }

                        int response = me.getMemberSession().getResponse();
                        logDebug("joinSession.member_session:" + me.getMemberSession());
                        switch (response) {
                            case MemberSession.STATUS_RESPONSE_NONE:
                                successful = responseSession(group.getGid(), true, 0);
                                break;
                            case MemberSession.STATUS_RESPONSE_ACCEPT:
                                successful = joinGroup(group);
                                break;
                            case MemberSession.STATUS_RESPONSE_REFUSE:
                            case MemberSession.STATUS_RESPONSE_DISCONNECTED:
                                successful = responseSession(group.getGid(), true, 0);
                                break;
                            default:
                                errorMsg = "joinSession.member_session.response = " + response;
                                logError(errorMsg);
                        }
                    }
                    break;
                }
                case GroupSession.STATUS_DISCONNECTED: {
                    // Same handling as IDLE: a new session is started.
                    leaveCurrentGroup();
                    successful = CoreEngine.startSession(group.getGid()) >= ETStatusCode.SUCCESS;
                    break;
                }
                default:
                    errorMsg += "<session.status is error> :" + currentSessionStatus;
                    logError(errorMsg);
            }

        }
        return successful;
    }

    public boolean deleteSession(Group group) {
        log("deleteSession:" + group);
        // Throws for non-session groups. An active session is first stopped with mask 100; that
        // result is ignored, and only the delete result is returned.
        if (!group.isSessionGroup()) {
            throw new RuntimeException("group type is \"" + group.getType() + "\" no way...\"");
        }

        GroupSession groupSession = group.getGroupSession();
        if (groupSession != null && groupSession.isActive()) {
            stopSession(group, 100);
        }

        int result = CoreEngine.deleteSession(group.getGid());
        return result >= ETStatusCode.SUCCESS;
    }


    public boolean inGroup(Group group) {
        // Null-safe counterpart of isCurrentGroup that skips its logging.
        if (group == null) {
            return false;
        }
        return currentGid == group.getGid();
    }

    public boolean listenGroup(Group group, boolean isListen) {
        // Returns the engine's boolean directly, with no status-code conversion.
        return CoreEngine.listenGroup(group.getGid(), isListen);
    }

    /**
     * 设置本地正在监听哪些组ID
     */
    public boolean listenGroup(long... gids) {
        return CoreEngine.listenGroupEx(gids) >= ETStatusCode.SUCCESS;
    }

    public boolean isListeningGroup(Group mGroup) {
        // A null group returns false without asking the engine.
        if (mGroup == null) {
            return false;
        }
        boolean result = CoreEngine.isListeningGroup(mGroup.getGid());
        logDebug("isListeningGroup = " + mGroup + " \n result = " + result);
        return result;
    }

    public boolean modifyGroupName(Group group, String newName) {
        if (group == null) {
            MyLog.w(TAG, "modifyGroupName: break by <group> is null...");
            return false;
        }
        // An unchanged name returns true without a call. newName must be non-null, since equals is
        // called on it.
        if (newName.equals(group.getName())) {
            MyLog.w(TAG, "modifyName: break by <newName = oldName>...");
            return true;
        }
        boolean result = CoreEngine.changeGroupName(group.getGid(), newName) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, String.format("modifyGroupName: group.getGid()=[%s] group.name[%s]->[%s] result=[%s]", group.getGid(), group.getName(), newName, result));
        return result;
    }

    public boolean modifyGroupDesc(Group group, String newDesc) {
        if (group == null) {
            logError("modifyGroupDesc break by Group is null...");
            return false;
        }
        // Only the creator can change the description; anyone else gets false locally, without an
        // engine call.
        if (isMyGroup(group)) {
            int ret = CoreEngine.changeGroupDesc(group.getGid(), newDesc);
            logDebug("modifyGroupDesc:" + group + " name:" + newDesc + " result:" + ret);
            return ret >= ETStatusCode.SUCCESS ? true : false;
        } else {
            logError("modifyGroupDesc break by Group'creater is other...");
            return false;
        }
    }

    public boolean modifyGroupMemberSpeechTime(Group group, Member member, int time) {
        // Checks run in order and the first failure is logged: null group, null member, negative
        // time, then membership through getMemberList, which may fetch and cache the list. A time
        // of 0 passes.
        String errorMessage = null;
        if (group == null) {
            errorMessage = "modifyGroupMemberSpeechTime break by group is null...";
        } else if (member == null) {
            errorMessage = "modifyGroupMemberSpeechTime break by member is null...";
        } else if (time < 0) {
            errorMessage = "modifyGroupMemberSpeechTime break by time < 0 ...";
        } else if (!getMemberList(group).hasUser(member.getUid())) {
            errorMessage = "modifyGroupMemberSpeechTime break by member error...";
        } else {
            int ret = CoreEngine.setMemberMaxSpeechTime(group.getGid(), member.getUid(), time);
            logDebug(String.format("modifyGroupMemberSpeechTime %s %s time = %s result = %s", group, member, time, ret));
            return ret >= ETStatusCode.SUCCESS ? true : false;
        }
        logError(errorMessage);
        return false;
    }

    public boolean removeMembers(Group group, String... accounts) {
        if (group == null) {
            MyLog.e(TAG, "removeMembers: break by <group is null>...");
            return false;
        }
        if (accounts == null) {
            MyLog.e(TAG, "removeMembers: break by <accounts is null>...");
            return false;
        }
        // An empty accounts array still reaches the engine; only null is rejected.
        boolean result = CoreEngine.removeMembers(group.getGid(), accounts) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, "removeMembers: group[" + group + "]\n accounts size=" + accounts.length + " result=" + result);
        return result;
    }

    public boolean inviteUser(Group group, String tip, String... users) {
        if (group == null) {
            MyLog.e(TAG, "inviteUser: break by <group is null>...");
            return false;
        }
        if (users == null) {
            MyLog.e(TAG, "inviteUser: break by <users is null>...");
            return false;
        }
        MyLog.d(TAG, "inviteUser: group[" + group + "]\n user size=" + users.length);
        return CoreEngine.invite(group.getGid(), users, tip) >= ETStatusCode.SUCCESS ? true : false;
    }

    /**
     * @return true:操作成功，false:操作失败
     * @see TransferGroupEvent
     */
    public boolean transferGroup(Group group, Member member) {
        if (group == null) {
            MyLog.w(TAG, "transferGroup: break by <group> is null...");
            return false;
        }
        // member must be non-null, because its uid and its user's name are read.
        boolean result = CoreEngine.transferGroup(group.getGid(), member.getUid()) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, String.format("transferGroup: group.getGid()=[%s] group.creator[%s]->[%s] result=[%s]", group.getGid(), group.getCreator(), member.getUser().getName(), result));
        return result;
    }

    public boolean setConfirmJoinGroup(Group group, boolean isConfirmJoinGroup) {
        if (group == null) {
            MyLog.e(TAG, "setConfirmJoinGroup: break by <group is null>...");
            return false;
        }
        MyLog.d(TAG, "setConfirmJoinGroup: group[" + group + "]\n enable=" + isConfirmJoinGroup);
        return CoreEngine.SetConfirmJoinGroup(group.getGid(), isConfirmJoinGroup) >= ETStatusCode.SUCCESS ? true : false;
    }

    public boolean isCurrentGroup(long gid) {
        // Logs on every call, including the internal checks made by joinGroup, stopSession and
        // joinSession.
        MyLog.d(TAG, String.format("isCurrentGroup: current.getGid()=[%s] check.getGid()=[%s] result=[%s]", currentGid, gid, gid == currentGid));
        return gid == currentGid;
    }

    public boolean setLockingGroup(Group group, boolean isLockingGroup) {
        if (group == null) {
            MyLog.e(TAG, "SetLockingGroup: break by <group is null>...");
            return false;
        }
        MyLog.d(TAG, "SetLockingGroup: group[" + group + "]\n enable=" + isLockingGroup);
        return CoreEngine.SetLockingGroup(group.getGid(), isLockingGroup) >= ETStatusCode.SUCCESS ? true : false;
    }

    public boolean createInviteSession(long sid, String... accounts) {
        logDebug("createInviteSession() called with: gid = [" + sid + "], accounts = [" + accounts + "]");
        // Passes an empty tip string to the engine.
        int result = CoreEngine.createInviteSession(sid, accounts, "");
        return result >= ETStatusCode.SUCCESS ? true : false;
    }

    public boolean setJoinDefaultGroup(boolean joinDefault) {
        // Returns the value read back from the engine, not the value requested.
        CoreEngine.setJoinDefaultGroup(joinDefault);
        return isJoinDefaultGroup();
    }

    public boolean isJoinDefaultGroup() {
        return CoreEngine.isJoinDefaultGroup();
    }

    public boolean setLockedGroup(Group group) {
        // A null group sends 0. On success the cached id is read back from the engine instead of
        // being set to gid, so it matches what the engine holds.
        long gid = group == null ? 0 : group.getGid();
        int ret = CoreEngine.setLockedGroup(gid);
        if (ret >= ETStatusCode.SUCCESS) {
            lockedGid = CoreEngine.getLockedGroup();
        }
        logDebug("setLockedGroup:" + gid + " result:" + ret);
        return ret >= ETStatusCode.SUCCESS;
    }

    /**
     * -1 means the value has not been read yet. getLockedGroup loads it lazily, and
     * onNotifyOnlineStatus with status 3 resets it.
     */
    private long lockedGid = -1;

    public long getLockedGroup() {
        if (lockedGid < 0) {
            lockedGid = CoreEngine.getLockedGroup();
        }
        logDebug("getLockedGroup = " + lockedGid);
        return lockedGid;
    }

    public boolean updateToken(Group group) {
        // Only debug builds with a non-null group reach the engine; every other case logs and
        // returns false.
        if (BuildConfig.DEBUG && group != null) {
            int ret = CoreEngine.updateToken(group.getGid());
            return ret >= ETStatusCode.SUCCESS;
        } else {
            MyLog.w(TAG, "updateToken: break by <group> is null...");
            return false;
        }
    }

    /**
     * 修改群组头像
     *
     * @param group 要修改的群组
     * @return true:操作成功，false：操作失败
     */
    public boolean changeGroupAvatar(Group group, String fully) {
        if (group == null) {
            logError("changeGroupAvatar break by Group is null...");
            return false;
        }
        int ret = CoreEngine.changeGroupAvatar(group.getGid(), fully);
        logDebug("changeGroupAvatar:" + group + " avatar:" + fully + " result:" + ret);
        return ret >= ETStatusCode.SUCCESS ? true : false;
    }

    /**
     * 设置在群组中的名字
     *
     * @return ture : 操作成功 false：操作失败
     */
    public boolean setSelfNameInGroup(Group group, String name) {
        if (group == null) {
            MyLog.w(TAG, "setSelfNameInGroup: break by <group> is null...");
            return false;
        } else {
            boolean result = CoreEngine.setSelfNameInGroup(group.getGid(), name) >= ETStatusCode.SUCCESS;
            // The cache update and the member-list post happen only on success, but the
            // ResultEvent is posted for both outcomes.
            if (result) {
                CacheManager.instance().updateSelfNameInGroup(group, name);
                EventBus.getDefault().post(CacheManager.instance().getMemberList(group.getGid()));
            }
            MyLog.d(TAG, String.format("setSelfNameInGroup: modify name inGroup[%s]->[%s] result=[%s]", group, name, result));
            EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.NAME_INGROUP, result));
            return result;
        }
    }

    public boolean removeGroup(Group group) {
        // Debug builds only: the creator destroys the group and anyone else quits it. Engine
        // results are ignored, so the method returns true whenever it acts.
        if (BuildConfig.DEBUG && group != null) {
            long creator = group.getCreator();
            long uid = CacheManager.instance().getUID();
            long gid = group.getGid();
            if (creator == uid) {
                CoreEngine.destroyGroup(gid);
            } else {
                CoreEngine.quitGroup(gid);
            }
        } else {
            logError("welcome to hell... hey hey hey ...");
            return false;
        }
        return true;
    }

    public boolean removeInvitationSet(Collection<GroupInvitation> invitations) {
        if (invitations == null) {
            MyLog.w(TAG, "removeInvitation: break by <invitation> is null...");
            return false;
        }
        // Any result at or above SUCCESS counts, unlike the Set overload below, which requires
        // exactly SUCCESS.
        int code = CoreEngine.deleteGroupInvition(ModelUtils.GroupInvitationToIDArray(invitations));
        boolean result = code >= ETStatusCode.SUCCESS;
        MyLog.w(TAG, "removeInvitation: remove.size=" + invitations.size() + " remove.result=" + result);
        return result;
    }

    public boolean removeInvitationSet(Set<Long> invitations) {
        if (invitations == null) {
            MyLog.w(TAG, "removeInvitation: break by <invitation> is null...");
            return false;
        }
        boolean result = CoreEngine.deleteGroupInvition(ModelUtils.SetToIDArray(invitations)) == ETStatusCode.SUCCESS;
        MyLog.w(TAG, "removeInvitation: remove.size=" + invitations.size() + " remove.result=" + result);
        return result;
    }

    public boolean removeInvitationByIDS(long... invitations) {
        if (invitations == null) {
            MyLog.w(TAG, "removeInvitation: break by <invitation> is null...");
            return false;
        }
        return CoreEngine.deleteGroupInvition(invitations) >= ETStatusCode.SUCCESS;
    }

    public boolean removeInvitation(GroupInvitation invitation) {
        if (invitation == null) {
            MyLog.w(TAG, "removeInvitation: break by <invitation> is null...");
            return false;
        }
        long[] ids = {invitation.invite_id};
        boolean result = CoreEngine.deleteGroupInvition(ids) >= ETStatusCode.SUCCESS;
        // Only this single-item overload also updates the invitation cache in CacheManager; the
        // other removal methods do not touch it.
        if (result) {
            CacheManager.instance().onGroupInvitationChanged(null, ids);
        }
        return result;
    }

    public boolean removeInvitations(GroupInvitation... invitations) {
        if (invitations == null) {
            MyLog.w(TAG, "removeInvitation: break by <invitation> is null...");
            return false;
        }
        return CoreEngine.deleteGroupInvition(ModelUtils.GroupInvitationToIDArray(invitations)) >= ETStatusCode.SUCCESS;
    }

    public void postGroupListEvent() {
        // The group list comes from the cache and the session list fresh from the engine. Both are
        // posted sticky, so late subscribers still get them.
        GroupList list = getGroupList();
        SessionGroupList sessionGroupList = getSessionList();

        if (BuildConfig.DEBUG) {
            Log.i(TAG, "postGroupListEvent:  groups.size = " + list.size() + " sessions.size = " + sessionGroupList.size());
        }
        EventBus.getDefault().postSticky(list);
        EventBus.getDefault().postSticky(sessionGroupList);
    }

    public void onNotifyOnlineStatus(int status) {

        // Status 1 clears the current group through onNotifyCurrentGroup(0, null), which posts the
        // change and releases location and playback, and then falls through to the reset below.
        // Statuses 0 and 2 reset currentGid and currentGroup without posting. Status 3 keeps the
        // current group but clears the session statuses and the locked-group cache. Any other
        // value changes nothing.
        switch (status) {
            case 0:
                break;
            case 1:
                onNotifyCurrentGroup(0, null);
                break;
            case 2:
                break;
            case 3:
                sessionStatusCache.clear();
                lockedGid = -1;
                return;
            default:
                return;
        }
        currentGid = 0;
        currentGroup = null;
    }

    public boolean onNotifyCurrentGroup(long currentGid, String gName) {
        MyLog.e(TAG, "onNotifyCurrentGroup 执行-->gid" + currentGid + "gName" + gName);
        // The parameter shadows the static field, hence the class-qualified reads and writes. An
        // unchanged id returns early without posting. Ids of 0 or below clear currentGroup; other
        // ids load it from the engine.
        if (currentGid == PocGroupManager.currentGid) {
            return true;
        }

        PocGroupManager.currentGid = currentGid;
        currentGroup = currentGid <= 0 ? null : CoreEngine.getCurrentGroup();
        GroupEvent.postCurrent(currentGroup);
        MyLog.w(TAG, currentGroup == null ? "null" : currentGroup);

        // Runs only when the current group actually changes, after the change has been posted.
        PocLocationManager.instance().release();
        PocHistoryManager.instance().stopPlay();

        return true;
    }

    public void onNotifyGroup(Group mGroup) {
        if (mGroup == null) {
            return;
        }
        // Snapshot of the cached copy taken before any update, so the comparisons below set old
        // values against new ones.
        Group mLastGroup = CacheManager.instance().getGroup(mGroup.getGid());

        // Keeps currentGroup pointing at the newest object for the current gid.
        if (currentGroup != null && currentGroup.getGid() == mGroup.getGid()) {
            currentGroup = mGroup;
        }

        boolean groupInfoChanged = false;

        // Only groups already in the cache are updated and compared here. A group seen for the
        // first time goes straight to the session checks and is posted without being cached by
        // this method.
        if (mLastGroup != null) {
            CacheManager.instance().updateGroups(mGroup);
            postGroupListEvent();
            // 查看群组创建者是否变化
            if (mLastGroup.getCreator() != mGroup.getCreator()) {
                MyLog.d(TAG, "onNotifyGroup: 权限变更了");
                groupInfoChanged = true;
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.GROUP_OWNER, true).setGid(mGroup.getGid()));
            }
            if (!mLastGroup.getName().equals(mGroup.getName())) {
                MyLog.d(TAG, "onNotifyGroup: 名称变更了");
                groupInfoChanged = true;
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.GROUP_INFO, true).setGid(mGroup.getGid()));
            }
            if (mLastGroup.getAudio_enabled() != mGroup.getAudio_enabled()) {
                MyLog.d(TAG, "onNotifyGroup: 群组禁言了状态变更了");
                groupInfoChanged = true;
                EventBus.getDefault().post(new GroupAudioStateEvent(mGroup));
            }
            if (mLastGroup.getDnd_enabled() != mGroup.getDnd_enabled()) {
                MyLog.d(TAG, "onNotifyGroup: 群组DND状态变更了");
                groupInfoChanged = true;
                EventBus.getDefault().post(new GroupDNDStateEvent(mGroup));
            }
        }

        // True only on a move into CALLING from any other status, judged against the cached copy.
        boolean sessionOpened = false;
        if (mLastGroup != null) {
            int lastStatus = mLastGroup.getGroupSession().getStatus();
            int currentStatus = mGroup.getGroupSession().getStatus();

            if (lastStatus != GroupSession.STATUS_CALLING
                    && currentStatus == GroupSession.STATUS_CALLING) {
                sessionOpened = true;
            }
        }
        // Returns early only when all three hold: no call has just opened, some info field
        // changed, and the store flag "i" is true (its default). Example: a rename with an
        // unchanged status posts GROUP_INFO above and stops here, while a rename that comes with a
        // new call continues.
        if (!(sessionOpened || !groupInfoChanged || !CoreStore.instance().getBoolean("i", true))) {
            logDebug("break_by_groupInfoChanged groupInfoChanged = " + groupInfoChanged);
            return;
        }

        logDebug("onNotifyGroup.isSessionGroup = " + mGroup);
        if (mGroup.isSessionGroup()) {
            // Auto-joins a connected session that the local user owns but is not in, and only when
            // handleSession has recorded a status for it; stopSession removes that entry, so a
            // session that was stopped is not rejoined.
            if (!mGroup.isCurrentGroup() && mGroup.getGroupSession().isMySession() && mGroup.getGroupSession().getStatus() == GroupSession.STATUS_CONNECTED) {
                if (sessionStatusCache.containsKey(mGroup.getGid())) {
                    mGroup.join();
                }
            }
            handleSession(mGroup, true);
        }

        // The group itself is posted on every path that reaches this point, whether or not it is a
        // session group.
        EventBus.getDefault().post(mGroup);
    }

    public boolean onNotifyGroupList() {
        // Merges the plain and session group lists from the engine, tolerating null from either.
        // It hands the merged list to the cache with the true flag and posts the refreshed lists,
        // and it always returns true.
        Group[] groups = CoreEngine.getGroupList(false);
        Group[] sessions = CoreEngine.getGroupListBySession(false);
        ArrayList<Group> list = new ArrayList<Group>();
        if (groups != null) {
            list.addAll(Arrays.asList(groups));
        }
        if (sessions != null) {
            list.addAll(Arrays.asList(sessions));
        }
        GroupList groupList = new GroupList(list);
        ModelUtils.log(TAG + ".onNotifyGroupList", groupList);

        CacheManager.instance().updateGroups(true, groupList);

        postGroupListEvent();
        return true;
    }

    public void onTransferGroup(int result, long gid) {
        EventBus.getDefault().post(new TransferGroupEvent(result, gid));
    }

    /**
     * 通知成员列表
     *
     * @param gid 群组的ID
     */
    public void onNotifyMemberList(long gid) {
        //从 kernel 中 获取最新的memberList
        MemberList memberList = PocGroupManager.instance().getMemberListFromLib(gid);
        // 更新缓存
        CacheManager.instance().updateMemberList(memberList);
        // The list is logged and posted only after the cache update, so CacheManager already holds
        // it.
        ModelUtils.log(memberList, "log.members");
        EventBus.getDefault().post(memberList);

        //同步成员缓存的数据
        Group group = memberList.getGroup();
        // The group from the member list takes its in-group and total counts from the new list and
        // is written back to the cache; a null group skips this step.
        if (group != null) {
            group.setMember_ingroup(memberList.getInGroupCount());
            group.setMember_count(memberList.size());
            CacheManager.instance().updateGroups(group);
        }
    }

    /**
     * @param gid          组的ID
     * @param remove_users 该组中被删除的用户id数组
     * @param join_users   加入该组的用户ID
     * @param leave_users  退出该组的用户ID
     * @param in_group     该组的在线人数
     */
    public void onNotifyMembersChanged(long gid, Member[] update_users, long[] remove_users, long[] join_users, long[] leave_users, int membercount, int in_group) {
        // The full list is reloaded from the engine first. The delta arrays are only counted for
        // the log and passed on in the event.
        onNotifyMemberList(gid);
        MyLog.e(TAG, String.format("onNotifyMembersChanged[%s]: update_members.count=[%s] remove.count=[%s] join.count=[%s] left.count=[%s] member_count=[%s] member_ingroup=[%s]", gid, update_users != null ? update_users.length : "null"
                , remove_users != null ? remove_users.length : "null", join_users != null ? join_users.length : "null"
                , leave_users != null ? leave_users.length : "null", membercount + ""
                , in_group + ""));
        EventBus.getDefault().post(new MembersChangedEvent(gid, update_users, remove_users, join_users, leave_users, membercount, in_group));
        ModelUtils.log("onNotifyMembersChanged:", update_users);
    }

    public void onNotifyGroupMsg(long gid, long op_uid, String op_nickName) {
        if (BuildConfig.DEBUG) {
            Group group = getGroup(gid);
            User op_user = CacheManager.instance().getUser(op_uid);
            logDebug("onNotifyGroupMsg >" + group + "/n" + op_user + "\n" + op_nickName);
        }
    }

    public void onGroupTransfered(Group group, int oldPermission, int newPermission) {

    }

    // ------------------------- 群组排序 listener

    public void onNotifyGroupSortChanged(long[] gids, long[] sortIndexes) {
        EventBus.getDefault().post(new GroupSortChangedEvent(gids, sortIndexes));
    }


    // ------------------------- 群组排序 end

    /**
     * 当session状态发生变化时，该事件触发
     */
    public boolean onNotifySessionChange(long gid, int status) {
        // The raw status event is posted before anything else, even when the group cannot be
        // fetched. The group comes fresh from the server, not from the cache.
        EventBus.getDefault().post(new SessionStatusChangeEvent(gid, status));
        MyLog.i(TAG, "onNotifySessionChange: status--" + status);
        Group group = PocGroupManager.instance().getGroupFromServer(gid);
        if (group == null) {
            return true;
        }
        // CALLING: curStatus is the server's status before it is overwritten with CALLING.
        // handleSession runs without notify, and the sticky event is posted only if that earlier
        // status was not IDLE and the local response is null or 0. Example: an earlier CONNECTED
        // with no response posts; an earlier IDLE never does.
        if (status == GroupSession.STATUS_CALLING) {
            MyLog.i(TAG, "onNotifySessionChange: group--" + group + "--getGroupSession--" + group.getGroupSession());
            GroupSessionEvent event = new GroupSessionEvent(group);
            int curStatus = group.getGroupSession().getStatus();
            event.getGroup().getGroupSession().setStatus(status);
            handleSession(event.getGroup(), false);

            Integer myResponse = event.getMyResponse();
            MyLog.i(TAG, "onGroupSessionEvent: curStatus--" + curStatus + "--MyResponse--" + myResponse);
            if (curStatus != GroupSession.STATUS_IDLE && (myResponse == null || myResponse == 0)) {

                GroupSessionEvent.postSticky(event);
            }
        } else if (status == GroupSession.STATUS_IDLE) {
            // IDLE: handleSession receives the fetched group with notify set, so it clears the
            // cache entry when that group reads IDLE and posts the group sticky.
            GroupSessionEvent event = new GroupSessionEvent(group);
            event.getGroup().getGroupSession().setStatus(status);
            handleSession(group, true);

        } else {
            // Any other status updates the cache through handleSession without posting.
            handleSession(group, false);
        }
        return true;
    }

    public boolean onNotifyStartedSession(long sid, int reasonMask) {
        Log.d(TAG, "onNotifyStartedSession() called with: sid = [" + sid + "], reason = [" + reasonMask + "] group = [" + getGroup(sid) + "]");
        // The ack event is always posted. Masks 0 and 1 end here; any other value also raises a
        // sticky GroupSessionEvent.
        EventBus.getDefault().post(new StartSessionAckEvent(sid, reasonMask));
        if (reasonMask == 0 || reasonMask == 1) {
            return true;
        }
        MyLog.w(TAG, String.format("onNotifyStartedSession:sid = %s  reason = %s", sid, reasonMask));

        // sid 0 posts with a null group. A cached group is posted at once. An unknown sid is
        // remembered, and its post is deferred to a once-listener on the runner.
        if (sid == 0) {
            GroupSessionEvent.postSticky(null, PocAccountManager.instance().getCurrentUser(), reasonMask);
        } else {
            Group mGroup = getGroup(sid);
            if (mGroup != null) {
                GroupSessionEvent.postSticky(mGroup, PocAccountManager.instance().getCurrentUser(), reasonMask);
            } else {
                breakEventSessionGid = sid;
                logDebug("记录了 breakEventSessionGid = " + breakEventSessionGid);
                // Post once the group shows up in the cache
                addOnceNeedGroupListener(group -> {
                    if (group.getGid() == sid) {
                        GroupSessionEvent.postSticky(group, PocAccountManager.instance().getCurrentUser(), reasonMask);
                        return true;
                    }
                    return false;
                });
            }
        }
        return true;
    }

    public void onNotifyStopSession(long sid) {

        // Removing the status entry keeps onNotifyGroup from auto-joining this session later.
        sessionStatusCache.remove(sid);
        EventBus.getDefault().post(new SessionStopEvent(sid));
    }

    /**
     * @param sid    所属的session id
     * @param uid    用户的id
     * @param reason 停止的原因
     */
    public boolean onNotifyPushStopSession(long sid, long uid, int reason) {
        logDebug(String.format("onNotifyPushStopSession : gid = %s , uid = %s , reason = %s",
                sid, uid,
                reason));
        EventBus.getDefault().post(new SessionPushStopEvent(sid, uid, reason));
        return true;
    }

    public void onNotifyPushQuitGroup(int result, long[] gid, int count, int[] counts, int type, int operateType, int destroy) {
        // 处理需要退出的组
        if (gid != null && gid.length > 0) {
            // Only the gid array and destroy are used. Each id found in the cache gets a removed
            // event and a leave event carrying destroy; unknown ids are skipped.
            for (long g : gid) {
                Group group = getGroup(g);
                if (group != null) {
                    GroupRemovedEvent.post(group, destroy);
                    GroupEvent.postLeave(group, destroy);
                }
            }
        }
    }

    public void onNotifyUpdateToken(long gid, long token_expired, String token) {
        EventBus.getDefault().post(new TokenEvent(gid, token_expired, token));
    }

    public void onGroupLockAck(long gid, int result) {
        log("onGroupLockAck: gid=" + gid + " result=" + result);
        EventBus.getDefault().post(new GroupLockAckEvent(gid, result));
    }

    public void onResponseSessionAck(long gid, int result, int mask) {
        logDebug("onResponseSessionAck:" + gid + "/" + result + "/" + mask);
        // gid 0 is ignored. Result 1 joins the group through joinGroup(long); any other result
        // stores mask as the local user's refusal reason.
        if (gid == 0) {
            return;
        }
        if (result == 1) {
            joinGroup(gid);
        } else {
            long myId = CacheManager.instance().getUID();
            putRefuseReason(gid, myId, mask);
        }
    }

    public void onInviteGroupAck(int result, FailUser[] user) {
        EventBus.getDefault().post(new InviteGroupAckEvent(result, user));
    }

    public boolean onGroupInvitationChanged(GroupInvitation[] update, long[] remove) {
        return CacheManager.instance().onGroupInvitationChanged(update, remove);
    }

    public void onGroupDndAck(long gid, int result) {
        EventBus.getDefault().post(new GroupDndAckEvent(gid, result));
    }

    public void onCreateGroupLimitAccounts(long gid, int limit, String[] accounts) {
        EventBus.getDefault().post(new CreateGroupLimitAccountsEvent(gid, limit, accounts));
    }

    public void onGroupJoinConfirmAck(long gid, int result) {
        EventBus.getDefault().post(new SetConfirmJoinGroupAckEvent(gid, result));
    }

    /**
     * 响应加入群组的结果。
     */
    public void onNotifyPushResponseSession(long gid, long uid,
                                            int accept,
                                            int reason) {
        logDebug(String.format("onNotifyPushResponseSession : gid = %s , uid = %s , accept = %s , reason = %s", gid, uid, accept, reason));
        // Every response is posted; only accept 0 also stores the reason under that user.
        EventBus.getDefault().post(new PushResponseSessionEvent(gid, uid, accept, reason));
        if (accept == 0) {
            putRefuseReason(gid, uid, reason);
        }
    }

    public void onWatchGroupListChanged() {
        log("监听群组发生变化");
        log("监听群组发生变化,缓存更新完成,开始通知");
        // Posts the cached group list sticky; the cache itself is not refreshed here.
        notifyGroupListChanged(getGroupList());
        log("监听群组发生变化 over");
    }

    public boolean onNotifyGroupsChanged(Group[] addGroups, long[] removeGids) {

        ModelUtils.log(TAG + ".onNotifyGroupsChanged" + ".addGroups", addGroups);
        ModelUtils.log(TAG + ".onNotifyGroupsChanged" + ".removeGids", removeGids);

        // Add events are posted before the cache is refreshed at the end of this method.
        if (addGroups != null && addGroups.length > 0) {
            for (Group group : addGroups) {
                GroupEvent.postAdd(group);
            }
        }
        if (removeGids != null) {
            // Removed session groups that are still cached are marked IDLE, posted sticky, and
            // then posted as removed with code 2. Plain groups get no event here.
            for (long removeGid : removeGids) {
                Group group = CacheManager.instance().getGroup(removeGid);
                MyLog.i(TAG, "onNotifyGroupsChanged.remove = " + group);
                if (group != null && group.isSessionGroup()) {
                    group.getGroupSession().setStatus(GroupSession.STATUS_IDLE);
                    GroupSessionEvent.postSticky(group);
                    GroupRemovedEvent.post(group, 2);
                }
            }
        }

        // A full reload of both lists, which also supplies the true return value.
        return onNotifyGroupList();
    }

    public boolean onNotifyListenGroupList() {
        // Posts the engine's listen list as it is; it may be null.
        Group[] group = CoreEngine.getListenGroupList(false);
        MyLog.d(TAG, "notifyListenGrouplist = " + Arrays.toString(group));
        EventBus.getDefault().post(new ListenGroupListEvent(group));
        return true;
    }

    public void onNotifyCreateGroup(long gid, int reason) {
        // Everything before the runner step depends on the notify_create_group store flag, which
        // defaults to false. With the flag on, gid 0 returns before the runner step is reached.
        if (CoreStore.instance().getBoolean("notify_create_group", false)) {
            MyLog.d(TAG, "onNotifyCreateGroup() called with: group = [" + getGroup(gid) + "], reason = [" + reason + "]");
            if (gid == 0) {
                return;
            }

            logDebug("onNotifyCreateGroup() called with: gid = [" + gid + "], reason = [" + reason + "] breakEventSessionGid = [" + breakEventSessionGid + "]");

            // Asks the engine, not the cache. An unknown group registers a once-listener for this
            // gid; a known group is posted only if it is a locally owned session group whose
            // session is idle.
            Group group = CoreEngine.getGroupByGid(gid);
            if (group == null) {
                addOnceNeedGroupListener(mGroup -> {
                    if (mGroup.getGid() == gid) {
                        GroupSessionEvent.post(mGroup, true);
                        return true;
                    }
                    return false;
                });
            } else {
                if (group.isSessionGroup() && group.isMyGroup() && group.getGroupSession().getStatus() == GroupSession.STATUS_IDLE) {
                    GroupSessionEvent.post(group, true);
                }
            }
        }
        // Runs whether or not the flag is set. getGroup reads the cache and may return null for a
        // group that is not cached yet.
        if (gid != 0) {
            if (groupRunner == null) {
                groupRunner = new PocGroupRunner();
            }
            groupRunner.onGroupCacheAdded(getGroup(gid));
        }
    }

}
