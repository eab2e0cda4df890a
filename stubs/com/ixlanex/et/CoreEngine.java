// Stand-in for the SDK's native voice engine and its server (a JNI library, not in this
// repository): every static method the SDK calls, with the types it calls them with. It keeps an
// in-memory directory (Directory, seeded from CoreEngine.json) and answers the calls it serves
// with the callbacks the real engine sends, calling EchatNoticeSender by name from its own thread
// (Notices); the others answer "failed". It dials nothing.
package com.ixlanex.et;

import com.ixlanex.et.hal.audio.CMAudioRecord;
import com.ixlanex.et.hal.audio.CMAudioTrack;
import com.ixlanex.et.model.ContactInvitation;
import com.ixlanex.et.model.FailUser;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupInvitation;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.User;
import com.ixlanex.et.web.LoginType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.PlatformServer;

public final class CoreEngine {
    private static final int FAILED = ETStatusCode.ERROR;
    private static final int OK = ETStatusCode.SUCCESS;
    /** Playback runs at 16000 bytes a second (8 kHz 16-bit mono). */
    private static final int PLAY_BYTES_PER_SECOND = 16000;
    private static final Directory D = Directory.load();

    /** The server side (not native API): pushes one callback with its arguments as text, see Notices.push. */
    public static synchronized void server(String callback, String args) {
        Notices.push(D, callback, args);
        // the engine plays the voice of the user the server says talks to this device
        if (callback.equals("notifyStartPlayingSound")) D.heard = D.people.get(Long.parseLong(args.trim().split("\\s+")[2]));
        if (callback.equals("notifyStopPlayingSound")) D.heard = null;
    }

    /** Device state the host can read (not native API). */
    public static synchronized boolean playerMuted() { return D.playerMuted; }
    public static synchronized boolean recorderMuted() { return D.recorderMuted; }
    public static synchronized int pings() { return D.pings; }

    /** Tells the SDK the current group and, if there is one, its members. */
    private static void current() {
        Directory.Room r = D.rooms.get(D.me.group);
        Notices.send("notifyCurrentGroupChanged", D.me.group, r == null ? "" : r.name);
        if (r != null) {
            Notices.send("notifyMemberlist", r.gid);
        }
    }

    private static void leaveCurrent() {
        if (D.me.group != 0) {
            D.me.group = 0;
            Notices.send("notifyCurrentGroupChanged", 0L, "");
        }
    }

    /** A profile change made: its result, then the user changed, as the server confirms it. */
    private static int changed(String callback) {
        Notices.send(callback, true);
        Notices.send("notifyUserChanged", (Object) new User[]{D.user(D.me)});
        return OK;
    }

    private static void listening() {
        long[] gids = new long[D.me.listening.size()];
        int i = 0;
        for (long gid : D.me.listening) gids[i++] = gid;
        Notices.send("notifyListenGrouplist", gids, gids.length);
    }

    /** Sets one member's setting in the group; the member list comes again. */
    private static int member(Directory.Room r, long uid, Map<Long, Integer> settings, int value) {
        if (!r.members.containsKey(uid)) return FAILED;
        settings.put(uid, value);
        Notices.send("notifyMemberlist", r.gid);
        return OK;
    }

    /** Group info changed: the group goes to the SDK again. */
    private static int changed(Directory.Room r) {
        Notices.send("notifyGroup", D.group(r));
        return OK;
    }

    /** The group is gone for the logged-in user: the result (notifyDestroyGroups or notifyQuitGroups), then the push. */
    private static int gone(Directory.Room r, String result, int type) {
        if (D.me.group == r.gid) leaveCurrent();
        D.me.listening.remove(r.gid);
        Notices.send(result, 0, 1, new long[]{r.gid}, 0, new long[0]);
        Notices.send("notifyPushQuitGroup", 1, new long[]{r.gid}, 1, new int[]{(int) D.me.uid}, 1, (int) D.me.uid, type);
        Notices.send("notifyGroupsChanged", 0, null, new long[]{r.gid});
        return OK;
    }

    private static void stopPlaying() {
        if (D.playing != null) {
            Notices.send("notifyAudioFileStatus", D.playing, 0L);
            D.playing = null;
        }
    }

    // Account, configuration and the rest
    /**
     * The answer comes as callbacks: online, the group list and the current group; or an error and offline.
     * A token login (not PWD) holds if the platform (its stand-in in this JVM) issued pwd for user.
     */
    public static synchronized int login(String user, String pwd, int deviceType, int loginType) {
        if (D.me != null) {
            D.me.online = D.me.elsewhereOnline;
            D.me.group = D.me.elsewhereGroup;
            D.me = null;
        }
        boolean token = loginType != LoginType.PWD.value();
        Long owner = token ? PlatformServer.tokenOwner(pwd, user) : null;
        Directory.Person p = token ? (owner == null ? null : D.people.get(owner)) : D.person(user);
        if (p == null || !token && !p.password.equals(pwd)) {
            D.status = 1;
            Notices.send("notifyError", null, token ? -2 : p == null ? -3 : -1, 0);
            Notices.send("notifyOnlineStatus", 1L);
            return OK;
        }
        D.me = p;
        D.status = 3;
        p.online = 3;
        p.group = D.joinDefault && D.myRoom(p.defaultGroup) != null ? p.defaultGroup : 0;
        Notices.send("notifyOnlineStatus", 3L);
        Notices.send("notifyGrouplist");
        current();
        return OK;
    }
    public static synchronized int logout() {
        if (D.me == null) return FAILED;
        D.me.online = D.me.elsewhereOnline;
        D.me.group = D.me.elsewhereGroup;
        D.me = null;
        D.status = 1;
        D.speaking = false;
        Notices.send("notifyOnlineStatus", 1L);
        return OK;
    }
    public static synchronized int getOnlineStatus() { return D.status; }
    public static synchronized User getCurrentUser() { return D.me == null ? null : D.user(D.me); }
    public static synchronized void sendPing(int arg) { D.pings++; }
    public static synchronized String readConfig(String section, String key) {
        String value = D.config.get(section + "." + key);
        return value == null ? "" : value;
    }
    public static synchronized int writeConfig(String section, String key, String value) {
        D.config.put(section + "." + key, value);
        return OK;
    }
    public static synchronized int changeEmail(String email) {
        if (D.me == null) return FAILED;
        D.me.email = email;
        return changed("notifyChangeEmail");
    }
    public static synchronized int changeName(String name) {
        if (D.me == null) return FAILED;
        D.me.name = name;
        return changed("notifyChangeName");
    }
    public static synchronized int changePhone(String phone) {
        if (D.me == null) return FAILED;
        D.me.phone = phone;
        return changed("notifyChangePhone");
    }
    /** The server refuses the change (result false) unless oldPwd is the password. */
    public static synchronized int changePassword(String oldPwd, String newPwd) {
        if (D.me == null) return FAILED;
        boolean done = D.me.password.equals(oldPwd);
        if (done) D.me.password = newPwd;
        Notices.send("notifyChangePassword", done);
        return OK;
    }
    /** The platform's new token, which the engine keeps as its login credential. */
    public static synchronized int updatePassword(String token) {
        D.token = token;
        return OK;
    }
    public static synchronized int setSex(int sex) {
        if (D.me == null) return FAILED;
        D.me.sex = sex;
        return changed("notifyChangeSex");
    }
    /** Every account of the directory may talk once logged in. */
    public static synchronized boolean isAudioEnabled() { return D.me != null; }
    public static synchronized boolean ttsIsEnabled() { return D.tts; }
    public static synchronized boolean isMuted() { return D.muted; }
    public static synchronized boolean ttsEnable(boolean enable) { D.tts = enable; return true; }
    public static synchronized boolean mute(boolean mute) { D.muted = mute; return true; }
    public static synchronized boolean setPlayerMuted(boolean muted) { D.playerMuted = muted; return true; }
    public static synchronized boolean setRecorderMuted(boolean muted) { D.recorderMuted = muted; return true; }
    /** The native engine's self-test fault: here only a line in its log. */
    public static void runExcept() { Notices.log("runExcept"); }
    public static void setLogLevel(int level, boolean console) { Notices.log("log level " + level); }
    /** Opens (or, disabled, closes) the engine's log file CoreEngine.log in path; mode "a..." appends. */
    public static int setLogFile(boolean enable, String mode, String path, int arg) {
        return Notices.logTo(enable ? new File(path, "CoreEngine.log") : null, mode.startsWith("a")) ? OK : FAILED;
    }
    public static boolean isLogOpened() { return Notices.logOpened(); }
    public static String version() { return "1.0-standin"; }
    public static synchronized int deliverMsg(String path, byte[] data) {
        return deliver(0, path, path + " " + (data == null ? "" : new String(data, StandardCharsets.UTF_8)));
    }
    public static synchronized int deliverTerminalInfo(String path, int powerLevel, int signalLevel, String error) {
        return deliver(0, path, path + " power=" + powerLevel + " signal=" + signalLevel + " error=" + error);
    }
    public static synchronized int deliverLocationInfo(String path, double lat, double lon, double accuracy, int signal,
                                          double direction, double speed, String address, long time, boolean arg) {
        return deliver(0, path, path + " lat=" + lat + " lon=" + lon + " accuracy=" + accuracy + " signal=" + signal
                + " direction=" + direction + " speed=" + speed + " address=" + address + " time=" + time);
    }
    /** Stores the item and tells the SDK the user changed. */
    public static synchronized int updateUserConfigure(long uid, int type, int value) {
        Directory.Person p = D.people.get(uid);
        if (D.me == null || p == null) return FAILED;
        p.configure.put(type, value);
        Notices.send("notifyUserChanged", (Object) new User[]{D.user(p)});
        return OK;
    }
    public static synchronized int setUserLowpower(long uid, boolean lowpower) {
        Directory.Person p = D.me == null ? null : D.people.get(uid);
        if (p == null) return FAILED;
        p.lowPower = lowpower;
        return OK;
    }

    // Users, contacts, dispatch and external messages
    public static synchronized User[] getUsers(long... uids) {
        List<User> users = new ArrayList<>();
        for (long uid : uids) {
            if (D.people.containsKey(uid)) {
                users.add(D.user(D.people.get(uid)));
            }
        }
        return users.toArray(new User[0]);
    }
    public static synchronized User getPlayingSoundUser() { return D.heard == null ? null : D.user(D.heard); }
    /** Every user of the directory comes as changed users. */
    public static synchronized void queryUsers() {
        if (D.me != null) Notices.send("notifyUserChanged", (Object) D.users(D.people.keySet()));
    }
    public static synchronized int queryContacts() {
        if (D.me == null) return FAILED;
        Notices.send("notifyContactChanged", D.users(D.me.contacts), null);
        return OK;
    }
    public static synchronized int queryUserNotes() {
        if (D.me == null) return FAILED;
        Notices.send("notifyUserNotesChanged", (Object) D.notes(D.me));
        return OK;
    }
    /** The contact invitations sent or received from id index on. */
    public static synchronized int queryContactInvition(long index) {
        if (D.me == null) return FAILED;
        List<ContactInvitation> list = new ArrayList<>();
        for (Directory.Invite i : D.contactInvites.values()) {
            if (i.id >= index && D.myInvite(D.contactInvites, i.id) != null) list.add(D.contactInvitation(i));
        }
        Notices.send("notifyContactInvitationChanged", list.toArray(new ContactInvitation[0]), null);
        return OK;
    }
    /** Invites each account to be a contact: the invitations sent come back; an unknown account refuses the call. */
    public static synchronized int makeContacts(String[] accounts, String notice) {
        List<Directory.Person> to = D.me == null ? null : D.persons(accounts);
        if (to == null) return FAILED;
        List<ContactInvitation> sent = new ArrayList<>();
        for (Directory.Person p : to) {
            sent.add(D.contactInvitation(D.contactInvite(p.uid, notice)));
        }
        Notices.send("notifyContactInvitationChanged", sent.toArray(new ContactInvitation[0]), null);
        return OK;
    }
    public static synchronized int removeContacts(String[] accounts) {
        List<Directory.Person> list = D.me == null ? null : D.persons(accounts);
        if (list == null) return FAILED;
        long[] uids = new long[list.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = list.get(i).uid;
            D.me.contacts.remove(uids[i]);
            list.get(i).contacts.remove(D.me.uid);
        }
        Notices.send("notifyContactChanged", null, uids);
        return OK;
    }
    public static synchronized int deleteContactInvition(long[] ids) {
        if (D.me == null) return FAILED;
        for (long id : ids) {
            if (D.myInvite(D.contactInvites, id) != null) D.contactInvites.remove(id);
        }
        Notices.send("notifyContactInvitationChanged", null, ids);
        return OK;
    }
    /** The invitee answers; accepted, the two become contacts. */
    public static synchronized int responseContact(long inviteId, boolean accept) {
        Directory.Invite i = D.myInvite(D.contactInvites, inviteId);
        if (i == null || i.to != D.me.uid) return FAILED;
        i.response = accept ? 1 : 2;
        Notices.send("notifyContactInvitationChanged", new ContactInvitation[]{D.contactInvitation(i)}, null);
        if (accept) {
            D.me.contacts.add(i.from);
            D.people.get(i.from).contacts.add(D.me.uid);
            Notices.send("notifyContactChanged", D.users(Collections.singleton(i.from)), null);
        }
        return OK;
    }
    public static synchronized int readContact(long id) {
        Directory.Invite i = D.myInvite(D.contactInvites, id);
        if (i == null) return FAILED;
        i.unread = 0;
        Notices.send("notifyContactInvitationChanged", new ContactInvitation[]{D.contactInvitation(i)}, null);
        return OK;
    }
    /** The user found, or null. */
    public static synchronized int searchAccount(String account) {
        if (D.me == null) return FAILED;
        Directory.Person p = D.person(account);
        Notices.send("notifySearchAccountResult", (Object) (p == null ? null : D.user(p)));
        return OK;
    }
    public static synchronized int setUserNotes(long[] uids, String[] names) {
        if (D.me == null) return FAILED;
        for (long uid : uids) {
            if (!D.people.containsKey(uid)) return FAILED;
        }
        for (int i = 0; i < uids.length; i++) {
            D.me.notes.put(uids[i], names[i]);
        }
        Notices.send("notifySetUserNotes", OK, uids);
        return OK;
    }
    /** Blocks the user: acknowledged, then the user changed. */
    public static synchronized int disableUser(long uid, int reason, int duration, String text) {
        Directory.Person p = D.me == null ? null : D.people.get(uid);
        if (p == null) return FAILED;
        p.blocked = 1;
        Notices.send("notifyDisableUser", uid);
        Notices.send("notifyUserChanged", (Object) new User[]{D.user(p)});
        return OK;
    }
    public static synchronized int enableUser(long uid) {
        Directory.Person p = D.me == null ? null : D.people.get(uid);
        if (p == null) return FAILED;
        p.blocked = 0;
        Notices.send("notifyEnableUser", uid);
        Notices.send("notifyUserChanged", (Object) new User[]{D.user(p)});
        return OK;
    }
    public static synchronized int setUsersChatEnabled(long[] uids, boolean enabled) {
        if (D.me == null) return FAILED;
        List<Long> list = new ArrayList<>();
        for (long uid : uids) {
            if (!D.people.containsKey(uid)) return FAILED;
            list.add(uid);
        }
        for (long uid : uids) {
            D.people.get(uid).chatEnabled = enabled ? 1 : 0;
        }
        Notices.send("notifyUpdateUserChatEnabled", uids, enabled ? 1 : 0);
        Notices.send("notifyUserChanged", (Object) D.users(list));
        return OK;
    }
    /** The server hands the message to each user; of them only this device's user has a client here. */
    public static synchronized int externalMsgToUsers(long[] uids, String msg) {
        if (D.me == null) return FAILED;
        for (long uid : uids) {
            if (uid == D.me.uid) Notices.send("notifyDeliverExternalMsg", D.me.uid, msg);
        }
        return OK;
    }

    // Groups
    public static synchronized long getDefaultGroupId() { return D.me == null ? 0 : D.me.defaultGroup; }
    public static int setUserDefaultGroup(long uid, long gid) { return FAILED; }
    public static synchronized void setJoinDefaultGroup(boolean join) { D.joinDefault = join; }
    public static synchronized boolean isJoinDefaultGroup() { return D.joinDefault; }
    public static synchronized Group getGroupByGid(long gid) {
        Directory.Room r = D.myRoom(gid);
        return r == null ? null : D.group(r);
    }
    public static synchronized Group getCurrentGroup() {
        return D.me == null || D.me.group == 0 ? null : D.group(D.rooms.get(D.me.group));
    }
    public static synchronized Group[] getGroupList(boolean query) { return D.groups(false); }
    public static synchronized Group[] getGroupListBySession(boolean query) { return D.groups(true); }
    public static synchronized Group[] getListenGroupList(boolean query) {
        List<Group> list = new ArrayList<>();
        for (long gid : D.me == null ? Collections.<Long>emptySet() : D.me.listening) {
            list.add(D.group(D.rooms.get(gid)));
        }
        return list.toArray(new Group[0]);
    }
    /** With query, the list also comes as a callback. */
    public static synchronized Member[] getMemberList(long gid, int start, int count, boolean query) {
        Directory.Room r = D.myRoom(gid);
        if (r != null && query) Notices.send("notifyMemberlist", gid);
        return r == null ? new Member[0] : D.members(r);
    }
    public static synchronized int queryGroups() {
        if (D.me == null) return FAILED;
        Notices.send("notifyGrouplist");
        return OK;
    }
    /** The group invitations sent or received (of group gid, or all with 0). */
    public static synchronized int queryGroupInvition(long gid) {
        if (D.me == null) return FAILED;
        List<GroupInvitation> list = new ArrayList<>();
        for (Directory.Invite i : D.groupInvites.values()) {
            if ((gid == 0 || i.gid == gid) && D.myInvite(D.groupInvites, i.id) != null) list.add(D.groupInvitation(i));
        }
        Notices.send("notifyGroupInvitationChanged", list.toArray(new GroupInvitation[0]), null);
        return OK;
    }
    public static synchronized int readGroup(long id) {
        Directory.Invite i = D.myInvite(D.groupInvites, id);
        if (i == null) return FAILED;
        i.unread = 0;
        Notices.send("notifyGroupInvitationChanged", new GroupInvitation[]{D.groupInvitation(i)}, null);
        return OK;
    }
    /**
     * The new group comes as callbacks: created, groups changed and, with startSession, the
     * session started, the creator in it and the answers of the invited members who are online.
     * A session with no one online to call does not start (gid 0, reason 2: target offline).
     */
    public static synchronized int createGroup(String name, String[] accounts, int type, boolean startSession, boolean isTemp, String desc) {
        if (D.me == null) return FAILED;
        Directory.Room r = new Directory.Room();
        r.members.put(D.me.uid, 1);
        List<Long> online = new ArrayList<>();
        String names = D.me.name;
        for (String account : accounts) {
            Directory.Person p = D.person(account);
            if (p != null && p != D.me) {
                r.members.put(p.uid, 0);
                names += "," + p.name;
                if (p.online == 3) online.add(p.uid);
            }
        }
        if (startSession && online.isEmpty()) {
            Notices.send("notifyCreateGroup", 0L, 2);
            Notices.send("notifyStarteSession", 0L, 2);
            return OK;
        }
        r.gid = D.nextGid++;
        r.created = (int) (System.currentTimeMillis() / 1000);
        r.desc = desc;
        r.name = name == null || name.isEmpty() ? names : name;
        r.type = type;
        r.creator = D.me.uid;
        r.inviter = D.me.uid;
        r.status = startSession ? 1 : 0;
        D.rooms.put(r.gid, r);
        Notices.send("notifyCreateGroup", r.gid, 0);
        Notices.send("notifyGroupsChanged", 1, new Group[]{D.group(r)}, null);
        if (startSession) {
            Notices.send("notifyStarteSession", r.gid, 0);
            for (long uid : online) {
                r.members.put(uid, 1);
                Notices.send("notifyPushResponseSession", r.gid, uid, 1, 0);
            }
            D.me.group = r.gid;
            current();
        }
        return OK;
    }
    /** Only its creator destroys a group. */
    public static synchronized int destroyGroup(long gid) {
        Directory.Room r = D.myRoom(gid);
        if (r == null || r.creator != D.me.uid) return FAILED;
        D.rooms.remove(gid);
        return gone(r, "notifyDestroyGroups", 1);
    }
    public static synchronized int quitGroup(long gid) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.members.remove(D.me.uid);
        return gone(r, "notifyQuitGroups", 0);
    }
    /**
     * By token, the join is acknowledged (notifyRequestResult: success, or the token unknown) and
     * the user becomes a member before joining.
     */
    public static synchronized int joinGroup(long gid, int arg, String token, int type, String extra) {
        if (token != null && !token.isEmpty() && D.me != null) {
            Directory.Room r = D.room(token);
            int result = r == null ? ETStatusCode.RequestResultCode.UNEXIST.ordinal() : 0;
            Notices.send("notifyRequestResult", ETStatusCode.Request.ET_RR_JoinGroupAck.ordinal(), -result);
            if (r == null) return OK;
            if (r.members.putIfAbsent(D.me.uid, 0) == null) {
                Notices.send("notifyGroupsChanged", 1, new Group[]{D.group(r)}, null);
            }
            gid = r.gid;
        }
        if (D.myRoom(gid) == null) return FAILED;
        D.me.group = gid;
        current();
        return OK;
    }
    public static synchronized int leaveGroup() {
        if (D.me == null || D.me.group == 0) return FAILED;
        long gid = D.me.group;
        leaveCurrent();
        Notices.send("notifyMemberlist", gid);
        return OK;
    }
    /** The invitee answers; accepted, the user becomes a member of the group. */
    public static synchronized int responseGroup(long inviteId, boolean accept, boolean asMember) {
        Directory.Invite i = D.myInvite(D.groupInvites, inviteId);
        if (i == null || i.to != D.me.uid || !D.rooms.containsKey(i.gid)) return FAILED;
        i.response = accept ? 1 : 2;
        Notices.send("notifyGroupInvitationChanged", new GroupInvitation[]{D.groupInvitation(i)}, null);
        Directory.Room r = D.rooms.get(i.gid);
        if (accept && r.members.putIfAbsent(D.me.uid, 0) == null) {
            Notices.send("notifyGroupsChanged", 1, new Group[]{D.group(r)}, null);
        }
        return OK;
    }
    public static synchronized int deleteGroupInvition(long[] ids) {
        if (D.me == null) return FAILED;
        for (long id : ids) {
            if (D.myInvite(D.groupInvites, id) != null) D.groupInvites.remove(id);
        }
        Notices.send("notifyGroupInvitationChanged", null, ids);
        return OK;
    }
    /** The known accounts become members; the acknowledgement lists the unknown ones (UNEXIST). */
    public static synchronized int invite(long gid, String[] accounts, String tip) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        List<FailUser> failed = new ArrayList<>();
        List<Long> joined = new ArrayList<>();
        for (String account : accounts) {
            Directory.Person p = D.person(account);
            if (p == null) {
                failed.add(Directory.fill(new FailUser(), "account", account, "eid", -ETStatusCode.RequestResultCode.UNEXIST.ordinal()));
            } else if (r.members.putIfAbsent(p.uid, 0) == null) {
                joined.add(p.uid);
            }
        }
        Notices.send("notifyInviteGroupAck", OK, failed.toArray(new FailUser[0]));
        if (!joined.isEmpty()) {
            Notices.send("notifyMembersChanged", gid, D.members(r, joined), null, null, null, r.members.size(), D.group(r).getMember_ingroup());
        }
        return OK;
    }
    public static synchronized int removeMembers(long gid, String[] accounts) {
        Directory.Room r = D.myRoom(gid);
        List<Directory.Person> list = r == null ? null : D.persons(accounts);
        if (list == null) return FAILED;
        long[] uids = new long[list.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = list.get(i).uid;
            r.members.remove(uids[i]);
            if (list.get(i).group == gid) list.get(i).group = 0;
        }
        Notices.send("notifyMembersChanged", gid, null, uids, null, null, r.members.size(), D.group(r).getMember_ingroup());
        return OK;
    }
    /** Only the creator hands the group on, to a member. */
    public static synchronized int transferGroup(long gid, long uid) {
        Directory.Room r = D.myRoom(gid);
        if (r == null || r.creator != D.me.uid || !r.members.containsKey(uid)) return FAILED;
        r.creator = uid;
        Notices.send("notifyTransferGroup", OK, gid);
        return changed(r);
    }
    public static synchronized int changeGroupName(long gid, String name) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.name = name;
        return changed(r);
    }
    public static synchronized int changeGroupDesc(long gid, String desc) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.desc = desc;
        return changed(r);
    }
    public static synchronized int changeGroupAvatar(long gid, String avatar) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.avatar = avatar;
        return changed(r);
    }
    public static synchronized int setSelfNameInGroup(long gid, String name) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.nicks.put(D.me.uid, name);
        Notices.send("notifyMemberlist", gid);
        return OK;
    }
    public static synchronized int SetConfirmJoinGroup(long gid, boolean confirm) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.needConfirm = confirm ? 1 : 0;
        Notices.send("notifySetConfirmJoinGroupAck", gid, r.needConfirm);
        return changed(r);
    }
    public static synchronized int SetLockingGroup(long gid, boolean lock) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.locking = lock ? 1 : 0;
        Notices.send("notifySetLockingGroupAck", gid, r.locking);
        return changed(r);
    }
    /** The group the device stays locked to (0: none). */
    public static synchronized int setLockedGroup(long gid) {
        if (D.me == null || gid != 0 && D.myRoom(gid) == null) return FAILED;
        D.me.locked = gid;
        return OK;
    }
    public static synchronized long getLockedGroup() { return D.me == null ? 0 : D.me.locked; }
    public static int updateToken(long gid) { return FAILED; }
    public static synchronized boolean listenGroup(long gid, boolean listen) {
        if (D.myRoom(gid) == null) return false;
        if (listen) D.me.listening.add(gid); else D.me.listening.remove(gid);
        listening();
        return true;
    }
    public static synchronized int listenGroupEx(long[] gids) {
        if (D.me == null) return FAILED;
        for (long gid : gids) {
            if (D.myRoom(gid) == null) return FAILED;
        }
        D.me.listening.clear();
        for (long gid : gids) {
            D.me.listening.add(gid);
        }
        listening();
        return OK;
    }
    public static synchronized boolean isListeningGroup(long gid) { return D.me != null && D.me.listening.contains(gid); }
    public static synchronized int setMemberMaxSpeechTime(long gid, long uid, int sec) {
        Directory.Room r = D.myRoom(gid);
        return r == null ? FAILED : member(r, uid, r.limits, sec);
    }
    public static synchronized int setGroupMaxSpeechTime(long gid, int sec) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.maxSpeech = sec;
        Notices.send("notifySetGroupMaxSpeechTimeAck", gid, OK);
        return changed(r);
    }
    public static synchronized int setMemberPriority(long gid, long uid, int priority) {
        Directory.Room r = D.myRoom(gid);
        if (r == null || !r.members.containsKey(uid)) return FAILED;
        Notices.send("SetMemberPriorityAck", gid, uid, priority);
        return member(r, uid, r.priorities, priority);
    }
    public static synchronized int setGroupPriority(long gid, int priority) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.priority = priority;
        Notices.send("SetGroupPriorityAck", gid, OK);
        return changed(r);
    }

    // Sessions
    public static int startSession(long gid) { return FAILED; }
    /** Leaves the session (its owner ends it); acknowledged, then its members. */
    public static synchronized int stopSession(long gid, int mask) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.members.put(D.me.uid, 3);
        if (r.inviter == D.me.uid) r.status = 3;
        Notices.send("notifyStopSession", gid);
        if (D.me.group == gid) leaveCurrent();
        Notices.send("notifyMemberlist", gid);
        return OK;
    }
    public static synchronized int responseSession(long gid, boolean accept, int mask) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.members.put(D.me.uid, accept ? 1 : 2);
        Notices.send("notifyResponseSession", gid, accept ? 1 : 0, mask);
        if (!accept) Notices.send("notifyMemberlist", gid);
        return OK;
    }
    public static int responseJoinSession(long gid, int type, boolean accept) { return FAILED; }
    /** Quits the session group: acknowledged, then no longer in it and removed from the groups. */
    public static synchronized int deleteSession(long gid) {
        Directory.Room r = D.myRoom(gid);
        if (r == null) return FAILED;
        r.members.remove(D.me.uid);
        if (D.me.group == gid) leaveCurrent();
        Notices.send("notifyDeleteSession", gid);
        Notices.send("notifyPushQuitGroup", 1, new long[]{gid}, 1, new int[]{(int) D.me.uid}, 1, (int) D.me.uid, 0);
        Notices.send("notifyGroupsChanged", 0, null, new long[]{gid});
        return OK;
    }
    public static int createInviteSession(long sid, String[] accounts, String tip) { return FAILED; }

    // Talk, audio and location
    /** Own mic: granted in the current group, released with the seconds spoken. */
    public static synchronized int startSpeak() {
        if (D.me == null || D.me.group == 0) return FAILED;
        D.speaking = true;
        D.speakGid = D.me.group;
        D.speakStart = System.currentTimeMillis();
        Notices.send("notifyStartSpeak", D.speakGid, D.rooms.get(D.speakGid).name);
        return OK;
    }
    public static synchronized int stopSpeak() {
        if (!D.speaking) return FAILED;
        D.speaking = false;
        int seconds = (int) ((System.currentTimeMillis() - D.speakStart) / 1000);
        Notices.send("notifyStopSpeak", D.speakGid, 0, 0, seconds, D.rooms.get(D.speakGid).name);
        return OK;
    }
    public static synchronized boolean isSpeaking() { return D.speaking; }
    public static synchronized boolean isListening() { return D.heard != null; }
    /** Plays a PCM file from timeMs, over and over with loop 1; each call stops what plays, a null file only stops. */
    public static synchronized int playAudioFile(String file, int timeMs, int loop) {
        stopFile();
        if (file == null) return OK;
        byte[] pcm;
        try {
            pcm = Files.readAllBytes(Paths.get(file));
        } catch (IOException e) {
            return FAILED;
        }
        D.filePlaying = true;
        if (hal()) CMAudioTrack.startPlay();
        play(D.filePlays, pcm, Math.min(pcm.length, timeMs * (PLAY_BYTES_PER_SECOND / 1000)), loop == 1);
        return OK;
    }
    /** Each call stops what plays; action 103 only stops, any other plays the file until it ends. */
    public static synchronized int playAudioFile(int action, String file, long speechId) {
        stopPlaying();
        if (action == 103) return OK;
        if (file == null || !new File(file).isFile()) return FAILED;
        D.playing = speechId;
        int play = ++D.plays;
        Notices.send("notifyAudioFileStatus", speechId, 1L);
        Notices.after(new File(file).length() * 1000 / PLAY_BYTES_PER_SECOND, () -> {
            synchronized (CoreEngine.class) {
                if (D.plays == play) stopPlaying();
            }
        });
        return OK;
    }
    /** Records PCM into file until recorderStop; the status comes as notifyRecordStatus (size, status 1 start / 0 stop, sid, seconds, path). */
    public static synchronized int recorderStart(String file) {
        if (D.recordOut != null) return FAILED;
        try {
            D.recordOut = new FileOutputStream(file);
        } catch (IOException e) {
            return FAILED;
        }
        D.recording = file;
        D.recordStart = System.currentTimeMillis();
        if (hal()) CMAudioRecord.startRecord();
        Notices.send("notifyRecordStatus", 0L, 1, 0L, 0L, file);
        record(D.recordOut);
        return OK;
    }
    public static synchronized int recorderStop() {
        if (D.recordOut == null) return FAILED;
        try {
            D.recordOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        D.recordOut = null;
        if (hal()) CMAudioRecord.stopRecord();
        long seconds = (System.currentTimeMillis() - D.recordStart) / 1000;
        Notices.send("notifyRecordStatus", new File(D.recording).length(), 0, 0L, seconds, D.recording);
        return OK;
    }
    /** The position goes to a group of the user's. */
    public static synchronized int reportPositionToGroup(boolean realtime, long gid, double lon, double lat, double speed, int type, String address) {
        if (D.myRoom(gid) == null) return FAILED;
        return deliver(gid, "", "group " + gid + " realtime=" + realtime + " lat=" + lat + " lon=" + lon + " speed=" + speed
                + " type=" + type + " address=" + address);
    }
    public static synchronized int realtimeReportToGroup(boolean open, long gid) {
        return D.myRoom(gid) == null ? FAILED : OK;
    }
    public static synchronized int realtimeReportToUsers(boolean open, long[] uids) {
        if (D.me == null) return FAILED;
        for (long uid : uids) {
            if (!D.people.containsKey(uid)) return FAILED;
        }
        return OK;
    }

    /** What the server last received from this device (not native API). */
    public static synchronized String lastReport() { return D.report; }

    /** A report reaches the server while online; the server's result comes back as notifyDeliverResult. */
    private static int deliver(long gid, String msgName, String report) {
        if (D.me == null) return FAILED;
        D.report = report;
        Notices.send("notifyDeliverResult", 0, 0, gid, new long[0], new long[0], msgName);
        return OK;
    }

    /** Audio goes through the app's HAL (CMAudioRecord, CMAudioTrack) when it gave one (Account.useHal). */
    private static boolean hal() {
        return "3".equals(D.config.get("record.audio_engine"));
    }

    /** Reads a 20 ms frame each 20 ms into the file being recorded; without a HAL the device's mic gives silence here. */
    private static void record(OutputStream out) {
        Notices.after(20, () -> {
            synchronized (CoreEngine.class) {
                if (D.recordOut != out) return;
                byte[] frame = new byte[PLAY_BYTES_PER_SECOND / 50];
                int n = hal() ? CMAudioRecord.read(frame) : frame.length;
                try {
                    out.write(frame, 0, Math.max(n, 0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                record(out);
            }
        });
    }

    /** Plays 100 ms of pcm from byte at each 100 ms, telling the progress in ms; at the end it stops or, looping, starts over. */
    private static void play(int play, byte[] pcm, int at, boolean loop) {
        Notices.after(100, () -> {
            synchronized (CoreEngine.class) {
                if (D.filePlays != play) return;
                int end = Math.min(pcm.length, at + PLAY_BYTES_PER_SECOND / 10);
                if (hal()) CMAudioTrack.write(Arrays.copyOfRange(pcm, at, end));
                Notices.send("notifyPlayProgress", (int) (end * 1000L / PLAY_BYTES_PER_SECOND), (int) (pcm.length * 1000L / PLAY_BYTES_PER_SECOND));
                if (end < pcm.length || loop) play(play, pcm, end < pcm.length ? end : 0, loop);
                else stopFile();
            }
        });
    }

    private static void stopFile() {
        D.filePlays++;
        if (D.filePlaying && hal()) CMAudioTrack.stopPlay();
        D.filePlaying = false;
    }
}
