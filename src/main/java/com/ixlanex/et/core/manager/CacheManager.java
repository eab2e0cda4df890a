/*
 * Keeps one process-wide, in-memory cache of the signed-in session: groups, per-group member
 * lists, users, contacts, user notes, per-group speak history, contact and group invitations, and
 * the account's own profile fields. Callbacks such as updateUser, updateGroups, updateMemberList
 * and the invitation handlers write into these maps and announce changes on the default EventBus,
 * often as sticky events, while getters hand out filtered or sorted lists built from the maps.
 * onStatus drives the lifecycle: status 3 reloads the own user and asks the contact and group
 * managers to load everything, and status 1 calls release, which empties the caches and drops
 * every sticky event. Raw invitations are stored by invite id, then regrouped by key into merged,
 * received ("in") and own ("out") views, with separate unread maps that supply the badge counts.
 */
package com.ixlanex.et.core.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.api.PocSDKRunner;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.sl.ManagerInterface;
import com.ixlanex.et.core.sl.model.IContactApplication;
import com.ixlanex.et.core.sl.model.IContactInvitation;
import com.ixlanex.et.core.sl.model.IGroupApplication;
import com.ixlanex.et.core.sl.model.IGroupInvitation;
import com.ixlanex.et.core.sl.model.ILinkMan;
import com.ixlanex.et.hal.Hal;
import com.ixlanex.et.model.ContactInvitation;
import com.ixlanex.et.model.ContactList;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupInvitation;
import com.ixlanex.et.model.GroupList;
import com.ixlanex.et.model.History;
import com.ixlanex.et.model.HistoryAudio;
import com.ixlanex.et.model.HistoryList;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.MemberList;
import com.ixlanex.et.model.Notes;
import com.ixlanex.et.model.PwdExpireInfo;
import com.ixlanex.et.model.SLocation;
import com.ixlanex.et.model.User;
import com.ixlanex.et.model.UserConfigure;
import com.ixlanex.et.notice.event.InvitationEvent;
import com.ixlanex.et.notice.event.ListEvent;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.notice.event.SpeakEvent;
import com.ixlanex.et.utils.MyLog;
import com.ixlanex.et.utils.TimeInernetNow;
import com.ixlanex.et.web.tob.api.HttpResult;
import com.ixlanex.et.web.tob.api.RespWrapper;
import com.ixlanex.et.web.tob.api.model.AccountInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton reached through instance(). Some maps are guarded by synchronizing on the map object
 * itself (groups, users, memberListCaches, speakHistory, and both raw invitation maps), while
 * several others are read and written without a lock, so callers should keep writes on the thread
 * that delivers the engine callbacks.
 */
class CacheManager implements ManagerInterface {
    private static final String TAG = "CacheManager";
    /**
     * Volatile so that the double-checked locking in instance() publishes a fully constructed
     * object to other threads.
     */
    private static volatile CacheManager       mInstance = null;
    /**
     * Static and shared by all code paths. isOnline and onStatus compare it against 3, and
     * onStatus uses it to skip repeated notifications of the same status.
     */
    private static volatile int                onlineStatus;
    /**
     * Keyed by gid and includes session groups; getGroupList filters those out, but getGroup still
     * returns them.
     */
    private final HashMap<Long, Group>       groups          = new HashMap<>();
    /**
     * One MemberList per gid, filled by updateMemberList and patched in place by updateUser; it is
     * cleared on every status other than 3.
     */
    private       HashMap<Long, MemberList>  memberListCaches = new HashMap<>();
    /**
     * A ConcurrentHashMap that is still also locked in places with synchronized(users), so bulk
     * copies such as getAllUser are taken under the same monitor as updateUser's put.
     */
    private       Map<Long, User>            users             = new ConcurrentHashMap<>();
    private       HashMap<Long, User>        contacts          = new HashMap<>();
    /**
     * Confirmed note names per uid. prepUserNotes holds names waiting for a successful
     * onSetUserNotesResult before they are moved here.
     */
    private       HashMap<Long, String>      userNotesHashMap  = new HashMap<>();
    private       Map<Long, String>          prepUserNotes       = new HashMap<>();
    private       Map<Long, String>          prepSelfNameInGroup = new HashMap<>();
    /**
     * Per-gid message history; get-or-create followed by put always happens while holding this
     * object's monitor.
     */
    private       LongSparseArray<HistoryList> speakHistory        = new LongSparseArray<>();
    private HashMap<String, ILinkMan> linkManHashMap = new HashMap<>();
    /**
     * Raw contact invitations keyed by invite id. The object also serves as the lock for
     * rebuilding every contact-invitation view and for reading fixedContactInvitationHashMap.
     */
    private HashMap<Long, ContactInvitation> contactInvitationHashMap = new HashMap<>();
    /**
     * Contact invitations merged by getKey(), so several raw invitations that share a key collapse
     * into one entry; the map is rebuilt from scratch on each batch.
     */
    private HashMap<String, ContactInvitation> fixedContactInvitationHashMap = new HashMap<>();
    private HashMap<String, GroupInvitation> fixedGroupInvitationHashMap = new HashMap<>();
    /**
     * Set to true by onStatus(3) and by release, and to false after each invitation batch is
     * processed; the contact flag only gates counting inside onContactInvitationChangedFix.
     */
    public boolean onFristGroupInviations = true;
    public boolean onFristContactInviations = true;

    private int              mRole         = 0;
    /**
     * Copied from the own User in updateMyself and compared against invite_account to tell own
     * applications from received invitations.
     */
    private String           mAccount;
    private String           mPwd;
    private String           mName;
    private long             uid;
    private String           phone;
    private String           email;
    private User             mySelf;
    private PwdExpireInfo    pwdExpireInfo;
    /**
     * Milliseconds, derived in onStatus from the account config values in seconds; 0 when the
     * value is missing or not all digits.
     */
    private long             serviceStartTime;
    private long             serviceEndTime;
    /**
     * Reset to null when the signed-in uid changes and refilled asynchronously by the query that
     * updateMyself starts.
     */
    private AccountInfo      accountInfo;

    private CacheManager() {
        // Without a platform context the engine status is not read, so onlineStatus keeps its
        // previous static value (0 on first load).
        if (Hal.getContext() == null) {
            return;
        }
        onlineStatus =  CoreEngine.getOnlineStatus();
    }

    /**
     * Double-checked locking: the outer null check avoids taking the class lock once the instance
     * exists, and the inner check stops two racing threads from each creating one.
     */
    public static CacheManager instance() {
        if (mInstance == null) {
            synchronized (CacheManager.class) {
                if (mInstance == null) {
                    mInstance = new CacheManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adds a fixed prefix and logs at info level under this class's tag.
     */
    private static void log(String msg) {
        MyLog.i(TAG, "log: " + msg);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void unInit() {
        // Tearing down the manager clears exactly what a status-1 logout clears.
        release();
    }

    /**
     * Builds one AUDIO history entry from the observed-speak and speak-finished events; if either
     * event is null, nothing is recorded or posted.
     */
    public void addHistory(long gid, SpeakEvent speakObsv, SpeakEvent speakFinish) {
        if (speakObsv == null || speakFinish == null) {
            return;
        }
        HistoryAudio audio = new HistoryAudio(speakObsv, speakFinish);
        // The sender uid comes from the audio object, and gid is passed both as the owning group
        // and as the final argument of the factory.
        History     history = History.creatCommonMessage(gid, History.MsgType.AUDIO, audio, audio.getUid(), gid);
        //设置接收时间作为历史记录时间
        history.setTime(TimeInernetNow.getInstance().getNowInternetTime());
        addHistory(history, gid);
    }

    /**
     * Appends to the group's list under the speakHistory lock and then posts the single History
     * entry (not sticky) after the lock is released, so subscribers never run while holding it.
     */
    public void addHistory(History history, long gid) {
        synchronized (speakHistory) {
            // LongSparseArray.get with a default returns that default without storing it, so the
            // put two lines down is what actually saves a list created on the first message of a
            // group.
            HistoryList list = speakHistory.get(gid, HistoryList.create(gid));
            list.add(history);
            speakHistory.put(gid, list);
        }
        EventBus.getDefault().post(history);
    }

    /**
     * Records a location report as a LOC message in its group's history; a null location is
     * ignored.
     */
    public void addLocateHistory(SLocation location) {
        if (location == null) {
            return;
        }

        synchronized (speakHistory) {
            HistoryList list = speakHistory.get(location.getGid(), HistoryList.create(location.getGid()));
            list.add(History.creatCommonMessage(location.getGid(), History.MsgType.LOC, location, location.getUid(), location.getGid()));
            speakHistory.put(location.getGid(), list);
            MyLog.i(TAG, "生成新的历史消息----" + speakHistory.get(location.getGid()).size());
        }
        // Unlike addHistory, this posts the whole filtered group list as a sticky event instead of
        // the new entry.
        EventBus.getDefault().postSticky(getGroupList());
    }

    /**
     * Only stages the name; it becomes visible through getUserNotes after onSetUserNotesResult
     * reports success for this uid. user must not be null.
     */
    public void addPrepUserNotes(User user, String notesName) {
        prepUserNotes.put(user.getUid(), notesName);
    }

    public String getAccount() {
        return mAccount;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public List<User> getAllUser() {
        boolean loadallusers = CoreStore.instance().getBoolean("load_all_user_from_groups", false);

        if (loadallusers) {
            GroupList grouplist = getGroupList();
            for (Group item : grouplist) {
                MemberList itemlist = item.getMemberList();
            }
        }

        List<User> listuser = null;

        // Copies the values while holding the users monitor, then sorts the copy with the SDK
        // comparator when one is set, so neither callers nor the sort touch the cache itself. An
        // empty cache yields a new empty list, never null.
        if (users.size() > 0) {
            synchronized (users) {
                listuser = new ArrayList<>(users.values());//返回克隆对象，外面对其操作都不影响
            }
            if (PocSDKRunner.getUserComparator() != null) {
                Collections.sort(listuser, PocSDKRunner.getUserComparator());
            }
        } else {
            listuser = new ArrayList<>();
        }

        return listuser;
    }

    /**
     * Returns the contact invitations that onContactInvitationChangedFix3 classed as not toMe, one
     * per key, as a new list.
     */
    public List<IContactApplication> getContactApplicationList() {
        List<IContactApplication> list = new ArrayList<>();
        if (outContactInvitations.size() > 0) {
            list.addAll(outContactInvitations.values());
        }
        return list;
    }

    /**
     * Counts unread contact invitations by key, not all cached ones; readContactInvitations brings
     * it back to 0.
     */
    public int getContactInvitationCount() {
        return newContactInvitationList.size();
    }

    /**
     * Received contact invitations (toMe), one merged entry per key, returned as a new list.
     */
    public List<IContactInvitation> getContactInvitationList() {
        List<IContactInvitation> list = new ArrayList<>();
        if (inContactInvitations.size() > 0) {
            list.addAll(inContactInvitations.values());
        }
        return list;
    }

    /**
     * Reads the merged view under the same monitor that onContactInvitationChangedFix3 holds while
     * it clears and refills that map, so the copy never sees a half-rebuilt map.
     */
    public ArrayList<IContactInvitation> getContactInvitations() {
        synchronized (contactInvitationHashMap) {
            return new ArrayList<IContactInvitation>(fixedContactInvitationHashMap.values());
        }
    }

    /**
     * Built from the current contacts values on every call; there is no lock on contacts.
     */
    public ContactList getContactList() {
        return new ContactList(contacts.values());
    }

    public String getEmail() {
        return email;
    }

    /**
     * Looks in the cache under the groups lock first and falls back to the engine; a group
     * returned by the fallback is not added to the cache.
     */
    public Group getGroup(long gid) {
        MyLog.d(TAG, "getGroup() called with: gid = [" + gid + "]");

        Group group;
        synchronized (groups) {
            group = groups.get(gid);
        }

        if (null == group) {
            group = CoreEngine.getGroupByGid(gid);
        }

        return group;
    }

    /**
     * Returns a new list that leaves out session groups, sorted with the SDK group comparator when
     * one is set. The size check outside the lock is only a shortcut for the empty case.
     */
    public GroupList getGroupList() {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "getGroupList() called = " + groups.size());
        }

        GroupList grouplist = new GroupList();

        if (groups.size() > 0) {
            synchronized (this.groups) {
                for (Group i : groups.values()) {
                    //过滤掉session组
                    if (!i.isSessionGroup()) {
                        grouplist.add(i);
                    }
                }
            }
        }

        if (PocSDKRunner.getGroupComparator() != null) {
            Collections.sort(grouplist, PocSDKRunner.getGroupComparator());
        }

        return grouplist;
    }

    public List<IGroupApplication> getGroupApplicationList() {
        // The logged size is the raw group-invitation map, while the list returned is the
        // own-application view.
        MyLog.i(TAG, "getGroupInvitationList: mAccount=" + mAccount + "/" + "allSize=" + groupInvitationHashMap.size());
        List<IGroupApplication> list = new ArrayList<>();
        if (outGroupInvitations.size() > 0) {
            list.addAll(outGroupInvitations.values());
        }
        return list;
    }

    /**
     * Received group invitations (toMe) that have a chatgroup, one per key.
     */
    public List<IGroupInvitation> getGroupInvitationList() {
        MyLog.i(TAG, "getGroupInvitationList: mAccount=" + mAccount + "/" + "allSize=" + groupInvitationHashMap.size());
        List<IGroupInvitation> list = new ArrayList<>();
        if (inGroupInvitations.size() > 0) {
            list.addAll(inGroupInvitations.values());
        }
        return list;
    }

    /**
     * Counts unread group invitations by key, as tracked by onGroupInvitationChangedFix3.
     */
    public int getGroupInvitationCount() {
        return newGroupInvitationList.size();
    }

    /**
     * Returns null when no member list has been cached for gid, including after onStatus cleared
     * the member-list cache.
     */
    public MemberList getMemberList(long gid) {
        synchronized (memberListCaches) {
            return this.memberListCaches != null ? memberListCaches.get(gid) : null;
        }
    }

    public User getMySelf() {
        return mySelf;
    }

    public String getName() {
        return mName;
    }

    /**
     * 获取在线状态
     *
     * @see #isOnline()
     */
    public long getOnlineStatus() {
        // The static int status widened to long.
        return onlineStatus;
    }

    public String getPhone() {
        return phone;
    }

    public PwdExpireInfo getPwdExpireInfo() {
        return pwdExpireInfo;
    }

    public String getSelfNameInGroup(long groupId) {
        // Null when no name is stored for the group; updateMemberList and updateSelfNameInGroup
        // write this map.
        return this.prepSelfNameInGroup.get(groupId);
    }

    public long getServiceEndTime() {
        return serviceEndTime;
    }

    public long getServiceStartTime() {
        return serviceStartTime;
    }

    public HistoryList getSpeakHistory(long groupId) {
        // Null until a message or a list has been stored for this group; read without the
        // speakHistory lock.
        return this.speakHistory.get(groupId);
    }

    public long getUID() {
        return this.uid;
    }

    /**
     * A uid of 0 always yields null. On a cache miss it asks the engine for that single uid and
     * accepts the answer only when exactly one user with a non-zero uid comes back. For example,
     * asking for uid 42 with an empty cache calls getUsers([42]), and a one-element result is
     * cached and announced through updateUser.
     */
    public User getUser(long uid) {
        if (uid == 0) {
            return null;
        }
        User user = getUserCache(uid);
        if (user == null) {
            User[] users = getUsers(new long[]{uid});
            if (users != null && users.length == 1 && users[0].getUid() != 0) {
                user = users[0];
                // Going through updateUser rather than a bare put means the fetched user also
                // fires the user events, refreshes the own profile fields if it is the own user,
                // and updates the contact entry if one exists.
                updateUser(user);
            }
        }
        return user;
    }

    @Nullable
    public User getUserCache(long uid) {
        if (uid == 0) {
            return null;
        }
        synchronized (this.users) {
            return this.users.get(Long.valueOf(uid));
        }
    }

    /**
     * Null when no confirmed note exists for this uid; staged notes in prepUserNotes are not
     * visible here.
     */
    public String getUserNotes(User user) {
        return this.userNotesHashMap.get(user.getUid());
    }

    public User[] getUsers(long... uids) {
        // Goes straight to the engine without reading or filling the cache.
        return CoreEngine.getUsers(uids);
    }

    public boolean isContact(long uid) {
        return this.contacts.containsKey(uid);
    }

    public boolean isContact(User user) {
        if (user != null) {
            return this.contacts.containsKey(user.getUid());
        } else {
            return false;
        }
    }

    /**
     * A linear scan of the contact values, comparing accounts by equality; an empty or null
     * account is never treated as a contact.
     */
    public boolean isContact(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        ContactList contactList = getContactList();
        if (contactList != null && contactList.size() > 0) {
            for (User user : contactList) {
                if (user.getAccount().equals(account)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断sdk是否已登录，在线。
     *
     * @see #getOnlineStatus()
     */
    public boolean isOnline() {
        // Status 3 is the only value treated as online, the same value that makes onStatus load
        // the account.
        return onlineStatus == 3;
    }

    public boolean onContactInvitationChanged(ContactInvitation[] invitations, long[] remove_ids) {
        // Every contact-invitation batch passes down through onContactInvitationChangedFix and
        // onContactInvitationChangedFix2 to onContactInvitationChangedFix3. Fix2 returns true
        // unconditionally, so this call returns true.
        if (onContactInvitationChangedFix(invitations, remove_ids)) {
            return true;
        }
        if (invitations != null && invitations.length > 0) {
            int contactApplicationCount = 0;
            int contactInvitationCount = 0;
            for (ContactInvitation invitation : invitations) {
                MyLog.d(TAG, "onContactInvitationChanged: " + invitation);

                contactInvitationHashMap.put(invitation.invite_id, invitation);

                //判断类型
                if (TextUtils.equals(invitation.invite_account, mAccount)) {
                    contactApplicationCount++;
                    if (invitation.inNotifyTime()) {
                        //在通知周期之内，进行通知；
                        EventBus.getDefault().postSticky(invitation);
                    }
                } else {
                    contactInvitationCount++;
                    if (invitation.inNotifyTime()) {
                        //在通知周期之内，进行通知；
                        EventBus.getDefault().postSticky(invitation);
                    }
                }
            }

            if (contactApplicationCount > 0) {
                EventBus.getDefault().postSticky(new InvitationEvent(InvitationEvent.Type.CONTACT_APPLICATION, getContactApplicationList().size()));
            }

            if (contactInvitationCount > 0) {
                EventBus.getDefault().postSticky(new InvitationEvent(InvitationEvent.Type.CONTACT_INVITATION, getContactInvitationList().size()));
            }
        }

        if (remove_ids != null && remove_ids.length > 0) {
            int app_count = 0;
            int ins_count = 0;
            for (long id : remove_ids) {
                ContactInvitation invitation = contactInvitationHashMap.get(id);
                if (invitation != null) {
                    //判断类型
                    if (TextUtils.equals(invitation.invite_account, mAccount)) {
                        app_count--;
                    } else {
                        ins_count--;
                    }
                }
                contactInvitationHashMap.remove(id);
            }

            if (app_count < 0) {
                EventBus.getDefault().postSticky(new InvitationEvent(InvitationEvent.Type.CONTACT_APPLICATION, app_count));
            }

            if (ins_count < 0) {
                EventBus.getDefault().postSticky(new InvitationEvent(InvitationEvent.Type.CONTACT_INVITATION, ins_count));
            }
        }
        return true;
    }


    public boolean onContactInvitationChangedFix(ContactInvitation[] invitations, long[] remove_ids) {
        // Hands the batch to onContactInvitationChangedFix2, which always returns true.
        if (onContactInvitationChangedFix2(invitations, remove_ids)) {
            return true;
        }

        synchronized (contactInvitationHashMap) {
            MyLog.i(TAG, "onContactInvitationChangedFix: invitations.size=" + (invitations != null ? invitations.length : "null") + " remove_ids.size=" + (remove_ids != null ? remove_ids.length : "null"));

            int contactApplicationCount = 0;
            int contactInvitationCount = 0;
            if (invitations != null) {
                ContactInvitation invitation;
                Map<String, Long>     tmps = new HashMap<>();
                for (ContactInvitation item : invitations) {
                    invitation = item;
                    contactInvitationHashMap.put(invitation.invite_id, invitation);
                    if (!onFristContactInviations) {
                        if (invitation.toMe()) {
                            tmps.put(invitation.invite_account, invitation.invite_id);
                        }
                    }
                }
                MyLog.i(TAG, "onContactInvitationChangedFix: tmps.size=" + tmps.size());
                contactInvitationCount = tmps.size();
                tmps.clear();
            }
            onFristContactInviations = false;
            if (remove_ids != null) {
                for (long id : remove_ids) {
                    contactInvitationHashMap.remove(id);
                }
            }

            MyLog.i(TAG, "onContactInvitationChangedFix: contactInvitationHashMap.size=" + contactInvitationHashMap.size());
            inContactInvitations.clear();
            outContactInvitations.clear();
            ContactInvitation invitation;
            ContactInvitation newinvitation;
            for (ContactInvitation item : contactInvitationHashMap.values()) {
                invitation = item;
                if (invitation.toMe()) {
                    newinvitation = inContactInvitations.get(invitation.invite_account);
                    if (newinvitation == null) {
                        newinvitation = new ContactInvitation();
                    }
                    newinvitation.update(invitation);
                    inContactInvitations.put(invitation.invite_account, newinvitation);
                } else {
                    contactApplicationCount++;
                    newinvitation = outContactInvitations.get(invitation.invited_account);
                    if (newinvitation == null) {
                        newinvitation = new ContactInvitation();
                    }
                    newinvitation.update(invitation);
                    outContactInvitations.put(invitation.invited_account, newinvitation);
                }
            }
            MyLog.i(TAG, "onContactInvitationChangedFix: in.size=" + inContactInvitations.size() + " out.size=" + outContactInvitations.size());

            EventBus.getDefault().postSticky(new InvitationEvent(InvitationEvent.Type.CONTACT_APPLICATION, contactApplicationCount));
            EventBus.getDefault().postSticky(new InvitationEvent(InvitationEvent.Type.CONTACT_INVITATION, contactInvitationCount));
        }

        return true;
    }

    /**
     * Received and own contact invitations keyed by getKey(), rebuilt in full by
     * onContactInvitationChangedFix3 from the raw map.
     */
    private HashMap<String, ContactInvitation> outContactInvitations = new HashMap<>();
    private HashMap<String, ContactInvitation> inContactInvitations = new HashMap<>();

    /**
     * Runs the batch through onContactInvitationChangedFix3 and reports true regardless of that
     * method's result.
     */
    public boolean onContactInvitationChangedFix2(ContactInvitation[] invitations, long[] remove_ids) {
        onContactInvitationChangedFix3(invitations,remove_ids);
        return true;
    }

    /**
     * Unread invitations keyed by getKey(). Entries are added when a batch item has a non-zero
     * unread value and leave on removal, on readContactInvitations (contact) or on release; their
     * sizes are the badge counts.
     */
    private HashMap<String, GroupInvitation> newGroupInvitationList = new HashMap<>();
    private HashMap<String, ContactInvitation> newContactInvitationList = new HashMap<>();

    /**
     * Applies one batch while holding the contactInvitationHashMap monitor: first merges by invite
     * id, then applies removals, then rebuilds the merged, in and out views from the entire raw
     * map, and finally posts the unread count.
     */
    public boolean onContactInvitationChangedFix3(ContactInvitation[] invitations, long[] remove_ids) {
        synchronized (contactInvitationHashMap) {
            int invitationsize = invitations != null ? invitations.length : 0;
            if (invitationsize > 0) {
                for (ContactInvitation item : invitations) {
                    // A later invitation with the same invite id replaces the earlier one in the
                    // raw map.
                    contactInvitationHashMap.put(item.getInviteId(), item);
                    // An item whose unread value is 0 does not take an existing unread entry for
                    // the same key out of the unread map; only a removal or readContactInvitations
                    // does.
                    if (item.unread != 0) {
                        //未读的消息，就添加到未读消息列表里
                        this.newContactInvitationList.put(item.getKey(), item);
                    }
                }
            }

            // Removals run after the additions, so an id present in both arrays ends up removed.
            // A removed invitation also leaves the unread map.
            int removesize = remove_ids != null ? remove_ids.length : 0;
            if (removesize > 0) {
                for (long id : remove_ids) {
                    ContactInvitation removed = contactInvitationHashMap.remove(id);
                    if (removed != null) {
                        // values().remove drops at most one entry whose value equals the removed
                        // invitation, so an unread entry that refers to a different object with
                        // the same key stays.
                        newContactInvitationList.values().remove(removed);
                    }
                }
            }

            // All three views are cleared and rebuilt from the whole raw map, so they reflect the
            // full cache and not only the current batch.
            fixedContactInvitationHashMap.clear();
            inContactInvitations.clear();
            outContactInvitations.clear();

            ContactInvitation olditem;
            ContactInvitation newitem;
            String key;
            if (contactInvitationHashMap.size() > 0) {
                for (ContactInvitation item : contactInvitationHashMap.values()) {
                    // The first raw invitation met for a key becomes the merged object itself
                    // (update is then called with itself), and each later one with the same key is
                    // folded into it through update. HashMap iteration order decides which raw
                    // object plays that role.
                    key = item.getKey();
                    newitem = fixedContactInvitationHashMap.get(key);
                    olditem = newitem;
                    if (olditem == null) {
                        olditem = item;
                    }
                    olditem.update(item);
                    fixedContactInvitationHashMap.put(key, olditem);
                    // The merged entry's toMe decides its side: received invitations go to "in",
                    // all others to "out".
                    if (olditem.toMe()) {
                        inContactInvitations.put(key, olditem);
                    } else {
                        outContactInvitations.put(key, olditem);
                    }
                }
            }

            MyLog.i(TAG, "onContactInvitationChangedFix3: frist=" + onFristContactInviations +
                    " all.size=" + contactInvitationHashMap.size() +
                    " invitations.size=" + (invitations != null ? (invitations.length) : "null") +
                    " remove_ids.size=" + (remove_ids != null ? remove_ids.length : "null") +
                    " fix2.size=" + fixedContactInvitationHashMap.size() +
                    " updatecount=" + getContactInvitationCount());

            // The sticky event carries the unread count, not the number of cached invitations; for
            // example, 5 raw invitations of which 2 keys are unread post 2.
            EventBus.getDefault().postSticky(new InvitationEvent(InvitationEvent.Type.CONTACT_INVITATION, getContactInvitationCount()));
            onFristContactInviations = false;
        }
        return true;
    }

    /**
     * The previous value is not consulted: an invitation counts as new whenever it is non-null and
     * its unread value is non-zero.
     */
    private boolean isNewGroupInvitation(GroupInvitation original, GroupInvitation updated) {
        return updated != null && updated.unread != 0;
    }

    /**
     * Raw group invitations keyed by invite id; its monitor guards the whole group-invitation
     * rebuild.
     */
    private HashMap<Long, GroupInvitation> groupInvitationHashMap = new HashMap<>();

    /**
     * Logs the raw batch, then delegates; always returns true.
     */
    public boolean onGroupInvitationChanged(GroupInvitation[] invitations, long[] remove_ids) {
        Log.i(TAG, "onGroupInvitationChanged: invi:" + Arrays.toString(invitations));
        Log.i(TAG, "onGroupInvitationChanged: remove:" + Arrays.toString(remove_ids));
        onGroupInvitationChangedFix(invitations, remove_ids);
        return true;
    }

    public boolean onGroupInvitationChangedFix(GroupInvitation[] invitations, long[] remove_ids) {
        // Delegates to onGroupInvitationChangedFix3 and returns true.
        onGroupInvitationChangedFix3(invitations, remove_ids);
        return true;
    }

    /**
     * Received and own group invitations keyed by getKey(), refilled on each batch from the raw
     * map.
     */
    private HashMap<String, GroupInvitation> inGroupInvitations = new HashMap<>();
    private HashMap<String, GroupInvitation> outGroupInvitations = new HashMap<>();

    /**
     * Mirrors the contact version with one extra rule: invitations without a chatgroup are never
     * cached and are handed to PocGroupManager for removal. The merged invitations are also sorted
     * into received (toMe) and own ones, and removed ids are dropped from the unread map.
     */
    public boolean onGroupInvitationChangedFix3(GroupInvitation[] invitations, long[] remove_ids) {
        synchronized (groupInvitationHashMap) {
            //收集chatgroup为空的邀请
            HashMap<Long, GroupInvitation> errors = new HashMap<>();
            int invitationsize = invitations != null ? invitations.length : 0;
            if (invitationsize > 0) {
                GroupInvitation olditem;
                for (GroupInvitation item : invitations) {
                    // Such an item never reaches the raw map or the unread map, so an older cached
                    // invitation with the same id stays untouched.
                    if (item.chatgroup == null) {
                        errors.put(item.invite_id, item);
                        continue;
                    }
                    // put returns the previous invitation for this id, but isNewGroupInvitation
                    // only inspects the incoming one.
                    olditem = groupInvitationHashMap.put(item.getInviteId(), item);
                    if (isNewGroupInvitation(olditem, item)) {
                        Log.i("check_invite_id", "is new: " + item.invite_id);
                        this.newGroupInvitationList.put(item.getKey(), item);
                    }
                }
            }

            // Removed ids are gathered into a set, and the unread map is then walked with an
            // explicit Iterator so entries can be removed during the walk without a
            // ConcurrentModificationException. Entries with null values are dropped too.
            int removesize = remove_ids != null ? remove_ids.length : 0;
            if (removesize > 0) {
                HashSet<Long> tmps = new HashSet<>();
                for (long id : remove_ids) {
                    groupInvitationHashMap.remove(id);
                    tmps.add(id);
                }
                Set<Map.Entry<String, GroupInvitation>> entrys = newGroupInvitationList.entrySet();
                Iterator<Map.Entry<String, GroupInvitation>> iterator = entrys.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, GroupInvitation> item = iterator.next();
                    GroupInvitation invitation = item.getValue();
                    if (invitation == null || tmps.contains(invitation.getInviteId())) {
                        iterator.remove();
                    }
                }
                tmps.clear();
            }

            // Rebuilt in the same way as the contact views, but the chatgroup check runs after
            // update, so a merged entry whose chatgroup is null appears in no view even though its
            // raw invitations stay cached.
            fixedGroupInvitationHashMap.clear();
            inGroupInvitations.clear();
            outGroupInvitations.clear();
            GroupInvitation olditem;
            GroupInvitation newitem;
            String key;
            if (groupInvitationHashMap.size() > 0) {
                for (GroupInvitation item : groupInvitationHashMap.values()) {
                    key = item.getKey();
                    newitem = fixedGroupInvitationHashMap.get(key);
                    olditem = newitem;
                    if (olditem == null) {
                        olditem = item;
                    }
                    olditem.update(item);
                    if (olditem.chatgroup != null) {
                        fixedGroupInvitationHashMap.put(key, olditem);
                        if (olditem.toMe()) {
                            inGroupInvitations.put(key, olditem);
                        } else {
                            outGroupInvitations.put(key, olditem);
                        }
                    }
                }
            }

            MyLog.i(TAG, "onGroupInvitationChangedFix3: all.size=" + groupInvitationHashMap.size() + " null.size=" + errors.size() +
                    " invitations.size=" + (invitations != null ? (invitations.length) : "null") +
                    " remove_ids.size=" + (remove_ids != null ? remove_ids.length : "null") +
                    " fix2.size=" + fixedGroupInvitationHashMap.size() +
                    " updatecount=" + getGroupInvitationCount());

            // The chatgroup-less invitations from this batch are passed to the group manager while
            // this method still holds the groupInvitationHashMap monitor.
            if (errors.size() > 0) {
                PocGroupManager.instance().removeInvitationSet(errors.values());
            }
        }

        // Unlike the contact version, the sticky count is posted after the lock is released.
        EventBus.getDefault().postSticky(new InvitationEvent(InvitationEvent.Type.GROUP_INVITATION, getGroupInvitationCount()));
        onFristGroupInviations = false;
        return true;
    }

    /**
     * Updated users enter both contacts and users, but removals leave users untouched, so a
     * removed contact can still be found with getUserCache. Returns true when either array has
     * elements; no event is posted here.
     */
    public boolean updateContactList(User[] updatelist, long[] removeids) {
        boolean changed = false;
        if (updatelist != null && updatelist.length > 0) {
            MyLog.d(TAG, "updateContactList: contactlist.update.size=" + updatelist.length);
            for (User user : updatelist) {
                contacts.put(user.getUid(), user);
                users.put(user.getUid(), user);
            }
            changed = true;
        }
        if (removeids != null && removeids.length > 0) {
            MyLog.d(TAG, "updateContactList: contactlist.remove.size=" + removeids.length);
            for (long id : removeids) {
                contacts.remove(id);
            }
            changed = true;
        }
        MyLog.d(TAG, "updateContactList: contactlist.size=" + contacts.size());
        return changed;
    }

    /**
     * Adds or replaces groups by gid under the groups lock, skipping null entries; existing groups
     * not in the list stay, and no event is posted.
     */
    public void updateGroups(Group... updatelist) {
        if (BuildConfig.DEBUG) {
            MyLog.d(TAG, "updateGroups() called with: groups = [" + updatelist + "]");
        }

        synchronized (this.groups) {
            if (updatelist != null) {
                for (Group updated : updatelist) {
                    if (updated != null) {
                        this.groups.put(Long.valueOf(updated.getGid()), updated);
                    }
                }
            }
        }
    }

    /**
     * With clear set, the cache ends up holding exactly the given list, or nothing at all when the
     * list is null; without it, this only adds and replaces by gid.
     */
    public void updateGroups(boolean clear, GroupList groups) {
        if (BuildConfig.DEBUG) {
            MyLog.d(TAG, "updateGroups() called with: clear = [" + clear + "], groups = [" + groups + "]");
        }

        synchronized (this.groups) {
            if (clear) {
                this.groups.clear();
            }
            if (groups != null) {
                for (Group updated : groups) {
                    this.groups.put(Long.valueOf(updated.getGid()), updated);
                }
            }
        }
    }

    /**
     * Replaces the group's whole history list under the lock, then posts that list (not sticky).
     */
    public void updateHistory(long gid, HistoryList current) {
        synchronized (speakHistory) {
            this.speakHistory.put(gid, current);
        }
        EventBus.getDefault().post(current);
    }

    /**
     * Stores the member list and the own display name for that group while holding the
     * memberListCaches monitor; a null current will throw.
     */
    public void updateMemberList(MemberList current) {
        synchronized (memberListCaches) {
            this.memberListCaches.put(current.getGid(), current);
            this.prepSelfNameInGroup.put(current.getGid(), current.getMyNameInGroup());
        }

        //自行配置是否从群成员里获取所有群成员的信息。
        boolean loadallusers = CoreStore.instance().getBoolean("load_all_user_from_groups", false);
        // Optional, driven by the stored flag: members with a non-zero uid are written straight
        // into users, bypassing updateUser, so no per-user events or own-profile updates happen,
        // and one USER list event carries the new cache size.
        if (loadallusers) {
            Member member;
            for (int i = 0; i < current.size(); i++) {
                member = current.get(i);
                if (member != null && member.getUid() != 0) {
                    users.put(member.getUid(), member.getUser());
                }
            }
            ListEvent.postEvent(ListEvent.ListType.USER, users.size());
        }
    }

    public void updatePswExpireInfo(long lastAlert, long duration, int expire_in_days, int expire_uid_period_in_days) {
        this.pwdExpireInfo = new PwdExpireInfo(lastAlert, duration, expire_in_days, expire_uid_period_in_days);
    }

    /**
     * Stores each valid user, updates the own profile and contact entry, patches the cached member
     * lists, and then posts summary events once after the loop.
     */
    public void updateUser(User... updates) {
        if (updates == null || updates.length <= 0) {
            return;
        }

        User olduser;
        boolean updatecontact = false;
        boolean updatemember = false;
        Group group;
        for (User user : updates) {
            // Entries that are null, have uid 0 or have an empty account are skipped, so they are
            // neither cached nor announced.
            if (user == null || user.getUid() == 0 || TextUtils.isEmpty(user.getAccount())) {
                continue;
            }
            //更新用户缓存
            synchronized (users) {
                // put returns the previous cached user, which decides below whether change events
                // and member-list patching happen; a first-time user gets neither.
                olduser = users.put(user.getUid(), user);
            }
            if (user.isMe()) {
                updateMyself(user);
                if (olduser != null) {
                    // The NAME result event is flagged as coming from a user change so that
                    // listeners can tell it apart from a rename the user asked for.
                    if (!user.getName().equals(olduser.getName())) {
                        final ResultEvent event = new ResultEvent(ResultEvent.TYPE.NAME, true);
                        event.setIsFromUserChange(true);
                        EventBus.getDefault().post(event);
                    }
                    // Each configuration field that differs between the old and new own user posts
                    // its own type; for example, if only the location period changes, only
                    // LOCATION_PERIOD is posted.
                    final UserConfigure newconf = user.getUserconfigure();
                    final UserConfigure oldconf = olduser.getUserconfigure();
                    if (oldconf.getLocation_period() != newconf.getLocation_period()) {
                        newconf.post(UserConfigure.Type.LOCATION_PERIOD, user.getUid());
                    }
                    if (oldconf.getLocation() != newconf.getLocation()) {
                        newconf.post(UserConfigure.Type.LOCATION_ENABLE, user.getUid());
                    }
                    if (oldconf.getDefault_group() != newconf.getDefault_group()) {
                        newconf.post(UserConfigure.Type.DEFAULT_GROUP, user.getUid());
                    }
                    if (oldconf.getAllow_view_video() != newconf.getAllow_view_video()) {
                        newconf.post(UserConfigure.Type.VIDEO_ENABLE, user.getUid());
                    }
                    if (oldconf.getAllow_invite() != newconf.getAllow_invite()) {
                        newconf.post(UserConfigure.Type.INVITE_ENABLE, user.getUid());
                    }
                    if (oldconf.getAllow_invited() != newconf.getAllow_invited()) {
                        newconf.post(UserConfigure.Type.INVITED_ENABLE, user.getUid());
                    }

                    if (oldconf.getAllow_send_broadcast() != newconf.getAllow_send_broadcast()) {
                        newconf.post(UserConfigure.Type.BROADCAST_SEND_ENABLE, user.getUid());
                    }
                    if (oldconf.getAudio_enabled() != newconf.getAudio_enabled()) {
                        newconf.post(UserConfigure.Type.AUDIO_ENABLE, user.getUid());
                    }
                    if (oldconf.getAuto_answer() != newconf.getAuto_answer()) {
                        newconf.post(UserConfigure.Type.AUTO_ANSWER, user.getUid());
                    }
                    if (oldconf.getDevinfo_enabled() != newconf.getDevinfo_enabled()) {
                        newconf.post(UserConfigure.Type.DEVICE_REPORT, user.getUid());
                    }
                }
            }
            // Only users who are already contacts are replaced in contacts; updating a user never
            // adds a new contact.
            if (contacts.containsKey(user.getUid())) {
                contacts.put(user.getUid(), user);
                updatecontact = true;
            }
            EventBus.getDefault().post(user);

            if (olduser != null) {
                //更新群成员缓存
                synchronized (memberListCaches) {
                    // getGroup is called while this monitor is held and takes the groups monitor,
                    // so the lock order here is memberListCaches then groups, and other code
                    // should not take them in the reverse order.
                    final Collection<MemberList> lists = memberListCaches.values();
                    for (MemberList item : lists) {
                        if (item.hasUser(user.getUid())) {
                            item.updateUser(user);
                            memberListCaches.put(item.getGid(), item);
                            group = getGroup(item.getGid());
                            // The patched list is posted only for the current group; other groups
                            // learn of the change through the sticky group list posted after the
                            // loop.
                            if (group != null && group.isCurrentGroup()) {
                                EventBus.getDefault().post(item);
                            }
                            updatemember = true;
                        }
                    }
                }
            }
        }
        log("更新了" + updates.length + "个User信息");
        MyLog.d(TAG, "User更新：" + updatemember + "/" + updatecontact);
        if (updatemember) {
            EventBus.getDefault().postSticky(getGroupList());
        }

        // Posted for every non-empty call, even if every entry was skipped.
        ListEvent.postEvent(ListEvent.ListType.USER, users.size());

        if (updatecontact) {
            EventBus.getDefault().post(getContactList());
        }
    }

    private void updateMyself(User user) {
        //更新本人信息
        mySelf = user;
        mAccount = mySelf.getAccount();
        mName = mySelf.getName();
        // Must run before uid is overwritten: comparing with the old uid is what detects a switch
        // to another account and drops that account's info.
        if (uid != mySelf.getUid()) accountInfo = null;
        uid = mySelf.getUid();
        email = mySelf.getEmail();
        phone = mySelf.getPhone();
        MyLog.d(TAG, "当前用户：" + mySelf.toString());

        // The answer arrives through the callback, so right after a uid change getAccountInfo
        // returns null until a successful response fills it.
        mySelf.queryAccountInfo(new HttpResult<AccountInfo>() {
            @Override
            public void onFailure(Throwable throwable) {
                MyLog.e("OkGo", "onFailure: " + throwable);
            }

            @Override
            public void onResponse(int httpCode, String httpMsg, RespWrapper<AccountInfo> body) {
                MyLog.d(TAG, "onResponse() called with: httpCode = [" + httpCode + "], httpMsg = [" + httpMsg + "], body = [" + body + "]");
                // accountInfo is replaced only for HTTP 200 with a successful body that carries
                // data; on any other outcome, including failure, the previous value of this user is kept.
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    if (body.isSuccess()) {
                        if (body.getData() != null) {
                            accountInfo = body.getData();
                        }
                    }
                }
            }
        });
    }

    /**
     * A null group changes nothing and returns false.
     */
    public boolean updateSelfNameInGroup(Group group, String currGroup_current_user_name) {
        if (group != null) {
            return updateSelfNameInGroup(group.getGid(), currGroup_current_user_name);
        }
        return false;
    }

    /**
     * Only positive group ids are accepted; an empty or null name removes the stored name instead
     * of storing it. Returns whether the id was accepted.
     */
    public boolean updateSelfNameInGroup(long groupId, String name) {
        if (groupId > 0) {
            if (TextUtils.isEmpty(name)) {
                this.prepSelfNameInGroup.remove(groupId);
            } else {
                this.prepSelfNameInGroup.put(groupId, name);
            }
            return true;
        }
        return false;
    }

    /**
     * Ignores uids that are not positive; an empty name deletes the note.
     */
    public void updateUserNotes(long uid, String notesName) {
        if (uid > 0) {
            if (TextUtils.isEmpty(notesName)) {
                this.userNotesHashMap.remove(uid);
            } else {
                this.userNotesHashMap.put(uid, notesName);
            }
        }
    }

    /**
     * Each note overwrites the confirmed name for its uid, then the group list is posted sticky so
     * views that show note names can refresh.
     */
    public void onUserNotesUpdate(final Notes... notesList) {
        if (notesList == null || notesList.length < 1) {
            MyLog.w(TAG, "onUserNotesUpdate: break by <notes> is null...");
        } else {
            for (Notes notes : notesList) {
                this.userNotesHashMap.put(notes.uid, notes.getName());
            }
            if (this.contacts == null) {
                MyLog.w(TAG, "onUserNotesUpdate: break by <contactlist> is null...");
            } else {
                EventBus.getDefault().postSticky(getGroupList());
                MyLog.d(TAG, "onUserNotesUpdate: 通知contactlist...");
            }
        }
    }

    /**
     * A code at or above SUCCESS moves each staged note for the listed ids into the confirmed map;
     * ids with nothing staged are ignored, and on failure the staged names stay. For example,
     * staged {7:"A"} with ids [7, 9] leaves confirmed {7:"A"} and nothing staged.
     */
    public void onSetUserNotesResult(int code, long[] ids) {
        MyLog.i(TAG, String.format("onSetUserNotesResult: result=[%s] ids.size=[%s]", code, (ids != null ? ids.length : "null")));
        if (code >= ETStatusCode.SUCCESS && ids != null && ids.length > 0) {
            for (long uid : ids) {
                if (prepUserNotes.containsKey(uid)) {
                    userNotesHashMap.put(uid, prepUserNotes.get(uid));
                    prepUserNotes.remove(uid);
                }
            }
        }
    }

    public void onStatus(long status) {
        // Returning early when the status repeats keeps a repeated 3 from reloading everything and
        // a repeated 1 from clearing everything again.
        if (this.onlineStatus == status) {
            return;
        }

        this.onlineStatus = (int) status;
        // 在线
        if (status == 3L) {
            PocSessionManager.get().onStatus(true);
            PocHistoryManager.instance().stopPlay();
            // The first-batch flags are reset before the loads start, so the first invitation
            // batches of this session are handled as the first ones.
            onFristContactInviations = true;
            onFristGroupInviations = true;
            // Refreshes the own user's fields from the engine and starts the account-info query.
            this.updateMyself(CoreEngine.getCurrentUser());
            ContactManager.instance().loadAll();
            PocGroupManager.instance().loadAll();
            String start = CoreEngine.readConfig("account", "service_start");
            // The config value is a whole number of seconds; an empty or non-digit value gives 0.
            // For example, "120" becomes 120000 ms.
            serviceStartTime = !TextUtils.isEmpty(start) && TextUtils.isDigitsOnly(start) ? Long.parseLong(start) * 1000 : 0;
            String end = CoreEngine.readConfig("account", "service_end");
            serviceEndTime = !TextUtils.isEmpty(end) && TextUtils.isDigitsOnly(end) ? Long.parseLong(end) * 1000 : 0;

            if (BuildConfig.DEBUG) {
                Log.d(TAG, String.format("登录成功：%s[%s]", this.mName, this.mAccount));
                Log.d(TAG, String.format("登录成功：%s", CoreEngine.readConfig("network", "dns")));
            }
        } else if (status == 1L) {
            PocSessionManager.get().onStatus(false);
            PocHistoryManager.instance().stopPlay();
            // status 1 ends the session state: every cache and every sticky event is dropped.
            release();
        } else {
            // Any other status only drops the member lists, which are reloaded per group later.
            if (this.memberListCaches != null) {
                synchronized (this.memberListCaches) {
                    this.memberListCaches.clear();
                }
            }
        }
        // Both managers receive the new status for every change that reached this point, whatever
        // its value.
        PocGroupManager.instance().onNotifyOnlineStatus(onlineStatus);
        PocAccountManager.instance().onNotifyOnlineStatus(onlineStatus);
    }

    /**
     * Marks every unread contact invitation as read and empties the unread map, so
     * getContactInvitationCount returns 0 afterwards; no event is posted.
     */
    public void readContactInvitations() {
        if (newContactInvitationList.size() > 0) {
            for (ContactInvitation item : newContactInvitationList.values()) {
                if (item != null) {
                    item.markRead();
                }
            }
        }
        newContactInvitationList.clear();
    }

    /**
     * Clears the user, group, member, notes and invitation caches and resets the first-batch
     * flags. speakHistory, prepUserNotes, the merged invitation maps and the own account fields
     * are not cleared here.
     */
    public void release() {
        MyLog.d(TAG, "释放资源");
        if (groups != null) {
            groups.clear();
        }
        if (contacts != null) {
            contacts.clear();
        }
        if (this.prepSelfNameInGroup != null) {
            prepSelfNameInGroup.clear();
        }
        if (this.users != null) {
            this.users.clear();
        }
        if (memberListCaches != null) {
            this.memberListCaches.clear();
        }
        if (this.userNotesHashMap != null) {
            this.userNotesHashMap.clear();
        }
        if (this.linkManHashMap != null) {
            this.linkManHashMap.clear();
        }
        if (this.groupInvitationHashMap != null) {
            this.groupInvitationHashMap.clear();
        }
        if (this.contactInvitationHashMap != null) {
            this.contactInvitationHashMap.clear();
        }
        if (this.inGroupInvitations != null) {
            this.inGroupInvitations.clear();
        }
        if (this.outGroupInvitations != null) {
            this.outGroupInvitations.clear();
        }
        if (this.inContactInvitations != null) {
            this.inContactInvitations.clear();
        }
        if (this.outContactInvitations != null) {
            this.outContactInvitations.clear();
        }
        if (this.newGroupInvitationList != null) {
            this.newGroupInvitationList.clear();
        }
        if (this.newContactInvitationList != null) {
            this.newContactInvitationList.clear();
        }
        onFristContactInviations = true;
        onFristGroupInviations = true;

        // Removes every sticky event on the default bus, including ones posted by other code, so a
        // subscriber that registers later does not receive a stale group list or invitation count.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
