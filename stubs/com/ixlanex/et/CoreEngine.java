// Stand-in for the SDK's native voice engine (a JNI library, not in this repository). Every
// static method the SDK calls, with the types it calls them with.
package com.ixlanex.et;

import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.User;

public final class CoreEngine {
    private static final int FAILED = ETStatusCode.ERROR;

    // Account, configuration and the rest
    public static int login(String user, String pwd, int deviceType, int loginType) { return FAILED; }
    public static int logout() { return FAILED; }
    public static int getOnlineStatus() { return 0; }
    public static User getCurrentUser() { return null; }
    public static void sendPing(int arg) { }
    public static String readConfig(String section, String key) { return ""; }
    public static int writeConfig(String section, String key, String value) { return FAILED; }
    public static int changeEmail(String email) { return FAILED; }
    public static int changeName(String name) { return FAILED; }
    public static int changePhone(String phone) { return FAILED; }
    public static int changePassword(String oldPwd, String newPwd) { return FAILED; }
    public static int updatePassword(String token) { return FAILED; }
    public static int setSex(int sex) { return FAILED; }
    public static boolean isAudioEnabled() { return false; }
    public static boolean ttsIsEnabled() { return false; }
    public static boolean isMuted() { return false; }
    public static boolean ttsEnable(boolean enable) { return false; }
    public static boolean mute(boolean mute) { return false; }
    public static boolean setPlayerMuted(boolean muted) { return false; }
    public static boolean setRecorderMuted(boolean muted) { return false; }
    public static void runExcept() { }
    public static void setLogLevel(int level, boolean console) { }
    public static int setLogFile(boolean enable, String mode, String path, int arg) { return FAILED; }
    public static boolean isLogOpened() { return false; }
    public static String version() { return ""; }
    public static int deliverMsg(String path, byte[] data) { return FAILED; }
    public static int deliverTerminalInfo(String path, int powerLevel, int signalLevel, String error) { return FAILED; }
    public static int deliverLocationInfo(String path, double lat, double lon, double accuracy, int signal,
                                          double direction, double speed, String address, long time, boolean arg) { return FAILED; }
    public static int updateUserConfigure(long uid, int type, int value) { return FAILED; }
    public static int setUserLowpower(long uid, boolean lowpower) { return FAILED; }

    // Users, contacts, dispatch and external messages
    public static User[] getUsers(long... uids) { return new User[0]; }
    public static User getPlayingSoundUser() { return null; }
    public static void queryUsers() { }
    public static int queryContacts() { return FAILED; }
    public static int queryUserNotes() { return FAILED; }
    public static int queryContactInvition(long index) { return FAILED; }
    public static int makeContacts(String[] accounts, String notice) { return FAILED; }
    public static int removeContacts(String[] accounts) { return FAILED; }
    public static int deleteContactInvition(long[] ids) { return FAILED; }
    public static int responseContact(long inviteId, boolean accept) { return FAILED; }
    public static int readContact(long id) { return FAILED; }
    public static int searchAccount(String account) { return FAILED; }
    public static int setUserNotes(long[] uids, String[] names) { return FAILED; }
    public static int disableUser(long uid, int reason, int duration, String text) { return FAILED; }
    public static int enableUser(long uid) { return FAILED; }
    public static int setUsersChatEnabled(long[] uids, boolean enabled) { return FAILED; }
    public static int externalMsgToUsers(long[] uids, String msg) { return FAILED; }

    // Groups
    public static long getDefaultGroupId() { return 0; }
    public static int setUserDefaultGroup(long uid, long gid) { return FAILED; }
    public static void setJoinDefaultGroup(boolean join) { }
    public static boolean isJoinDefaultGroup() { return false; }
    public static Group getGroupByGid(long gid) { return null; }
    public static Group getCurrentGroup() { return null; }
    public static Group[] getGroupList(boolean query) { return new Group[0]; }
    public static Group[] getGroupListBySession(boolean query) { return new Group[0]; }
    public static Group[] getListenGroupList(boolean query) { return new Group[0]; }
    public static Member[] getMemberList(long gid, int start, int count, boolean query) { return new Member[0]; }
    public static int queryGroups() { return FAILED; }
    public static int queryGroupInvition(long gid) { return FAILED; }
    public static int readGroup(long id) { return FAILED; }
    public static int createGroup(String name, String[] accounts, int type, boolean startSession, boolean isTemp, String desc) { return FAILED; }
    public static int destroyGroup(long gid) { return FAILED; }
    public static int quitGroup(long gid) { return FAILED; }
    public static int joinGroup(long gid, int arg, String token, int type, String extra) { return FAILED; }
    public static int leaveGroup() { return FAILED; }
    public static int responseGroup(long inviteId, boolean accept, boolean asMember) { return FAILED; }
    public static int deleteGroupInvition(long[] ids) { return FAILED; }
    public static int invite(long gid, String[] accounts, String tip) { return FAILED; }
    public static int removeMembers(long gid, String[] accounts) { return FAILED; }
    public static int transferGroup(long gid, long uid) { return FAILED; }
    public static int changeGroupName(long gid, String name) { return FAILED; }
    public static int changeGroupDesc(long gid, String desc) { return FAILED; }
    public static int changeGroupAvatar(long gid, String avatar) { return FAILED; }
    public static int setSelfNameInGroup(long gid, String name) { return FAILED; }
    public static int SetConfirmJoinGroup(long gid, boolean confirm) { return FAILED; }
    public static int SetLockingGroup(long gid, boolean lock) { return FAILED; }
    public static int setLockedGroup(long gid) { return FAILED; }
    public static long getLockedGroup() { return 0; }
    public static int updateToken(long gid) { return FAILED; }
    public static boolean listenGroup(long gid, boolean listen) { return false; }
    public static int listenGroupEx(long[] gids) { return FAILED; }
    public static boolean isListeningGroup(long gid) { return false; }
    public static int setMemberMaxSpeechTime(long gid, long uid, int sec) { return FAILED; }
    public static int setGroupMaxSpeechTime(long gid, int sec) { return FAILED; }
    public static int setMemberPriority(long gid, long uid, int priority) { return FAILED; }
    public static int setGroupPriority(long gid, int priority) { return FAILED; }

    // Sessions
    public static int startSession(long gid) { return FAILED; }
    public static int stopSession(long gid, int mask) { return FAILED; }
    public static int responseSession(long gid, boolean accept, int mask) { return FAILED; }
    public static int responseJoinSession(long gid, int type, boolean accept) { return FAILED; }
    public static int deleteSession(long gid) { return FAILED; }
    public static int createInviteSession(long sid, String[] accounts, String tip) { return FAILED; }

    // Talk, audio and location
    public static int startSpeak() { return FAILED; }
    public static int stopSpeak() { return FAILED; }
    public static boolean isSpeaking() { return false; }
    public static boolean isListening() { return false; }
    public static int playAudioFile(String file, int timeMs, int loop) { return FAILED; }
    public static int playAudioFile(int action, String file, long speechId) { return FAILED; }
    public static int recorderStart(String file) { return FAILED; }
    public static int recorderStop() { return FAILED; }
    public static int reportPositionToGroup(boolean realtime, long gid, double lon, double lat, double speed, int type, String address) { return FAILED; }
    public static int realtimeReportToGroup(boolean open, long gid) { return FAILED; }
    public static int realtimeReportToUsers(boolean open, long[] uids) { return FAILED; }
}
