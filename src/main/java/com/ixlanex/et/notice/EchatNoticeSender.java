/*
 * Relays notifications from the SDK core to the app layer, as the class comment says. Each notify
 * method logs a start line through MyLog, then does one of three things: calls a manager singleton
 * directly, wraps the manager call in SDKHandler.thread, or posts an EventBus event. Most then log
 * an end line. Several entry points first read a boolean switch from CoreStore that defaults to
 * true, and only log when that switch is off. The private helpers at the top let each lambda
 * passed to SDKHandler.thread reach its manager in one call; the only state held is the log tag.
 */
package com.ixlanex.et.notice;

import android.util.Log;

import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.manager.ContactManager;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocExternalMsgManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocHistoryManager;
import com.ixlanex.et.core.manager.PocLocationManager;
import com.ixlanex.et.core.manager.PocRRManager;
import com.ixlanex.et.core.manager.PocRecorderManager;
import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.model.ContactInvitation;
import com.ixlanex.et.model.FailUser;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupInvitation;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.Notes;
import com.ixlanex.et.model.SLocation;
import com.ixlanex.et.model.User;
import com.ixlanex.et.notice.event.BlockListMsgEvent;
import com.ixlanex.et.notice.event.ContactInvitationChangedEvent;
import com.ixlanex.et.notice.event.DestroyGroupsEvent;
import com.ixlanex.et.notice.event.GroupInvitationChangedEvent;
import com.ixlanex.et.notice.event.QuitGroupsEvent;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.utils.ModelUtils;
import com.ixlanex.et.utils.MyLog;
import com.ixlanex.et.utils.SDKHandler;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 具体通知(SDK->上层)
 */
class EchatNoticeSender {
    /**
     * Tag shared by the log helper and by the direct android.util.Log calls in debug-only
     * branches, so every line from this class can be filtered under one name.
     */
    private static final String TAG = "NoticeSender";

    /**
     * The class has no instance fields and every method is static, so an instance carries nothing.
     */
    public EchatNoticeSender() {}

    /**
     * Routes every progress line through MyLog at info level with the shared tag.
     */
    private static void log(String message) {
        MyLog.i(TAG, message);
    }

    // region ########################################## 分发消息 ####################################################

    private static void usersToManager(final User[] users) {
        // Personal-info changes reach only the contact cache, whereas status changes go through
        // userStatusToManagers to two managers.
        ContactManager.instance().updateUser(users);
    }

    /**
     * Arguments pass through unchanged; the invitations and the id array reach the group manager
     * together.
     */
    private static void groupInvitationsToManager(final GroupInvitation[] invitations, long[] ids) {
        PocGroupManager.instance().onGroupInvitationChanged(invitations, ids);
    }

    private static void contactInvitationsToManager(final ContactInvitation[] invitations, long[] ids) {
        ContactManager.instance().onContactInvitationChanged(invitations, ids);
    }

    private static void userNotesToManager(final Notes[] notes) {
        ContactManager.instance().onUserNotesUpdate(notes);
    }

    /**
     * Status changes must reach both the contact cache and the location manager, and both updates
     * sit in one helper so a single SDKHandler.thread task runs them in a fixed order.
     */
    private static void userStatusToManagers(final User[] users) {
        // ContactManager is updated first, so the location manager's update comes after the
        // contact records have changed.
        ContactManager.instance().updateUser(users);
        PocLocationManager.instance().updateStatus(users);
    }

    /**
     * The parameters are named code, error and id here; notifyError passes its error code, message
     * and extra argument into them in that order.
     */
    private static void errorToManager(int code, String error, int id) {
        PocAccountManager.instance().onError(code, error, id);
    }

    private static void onlineStatusToManager(final long uid) {
        PocAccountManager.instance().onStatus(uid);
    }

    /**
     * Receives the id and name exactly as notifyCurrentGroupChanged got them.
     */
    private static void currentGroupToManager(final long id, final String name) {
        PocGroupManager.instance().onNotifyCurrentGroup(id, name);
    }

    /**
     * Only the group id is handed on; no member data travels with this notice.
     */
    private static void memberListToManager(final long gid) {
        PocGroupManager.instance().onNotifyMemberList(gid);
    }

    private static void groupToManager(final Group group) {
        PocGroupManager.instance().onNotifyGroup(group);
    }

    /**
     * Passes the sender id and the message string unchanged to the external-message manager.
     */
    private static void externalMsgToManager(final long senderID, final String e_msg) {
        PocExternalMsgManager.instance().onNotifyMsg(senderID, e_msg);
    }

    // endregion

    // region ########################################## 通知事件 ####################################################

    private static void contactInvitationEvent(final ContactInvitation[] invitations, final long[] ids) {
        // Posts on the default EventBus instance, so any subscriber registered there receives the
        // invitation array and the id array in one event.
        EventBus.getDefault().post(new ContactInvitationChangedEvent(invitations, ids));
    }

    private static void groupInvitationEvent(final GroupInvitation[] invitations, final long[] ids) {
        EventBus.getDefault().post(new GroupInvitationChangedEvent(invitations, ids));
    }

    // endregion

    // region ########################################## 回调事件 (SDK->上层) ####################################################

    //name:接口调用通知 {0,request,result};
    private static void notifyRequestResult(final int requestOrdinal, final int result) {

        // requestOrdinal is used as the ordinal of ETStatusCode.Request. An out-of-range value throws here, and
        // the enum's declaration order must match the codes the sender uses.
        ETStatusCode.Request request = ETStatusCode.Request.values()[requestOrdinal];
        // The result is negated before indexing, so it must be zero or negative: 0 picks the first
        // RequestResultCode and -2 the third, while any positive result, or one below minus the
        // last index, throws before the manager is told.
        ETStatusCode.RequestResultCode code = ETStatusCode.RequestResultCode.values()[-result];
        log("接口调用通知 " + request + "/" + code);

        // The manager gets the raw ordinal and result, not the decoded enums; the two lookups
        // above only feed the log, yet they still stop this call when either value is out of
        // range.
        PocRRManager.get().onNotifyRR(requestOrdinal, result);

        log("接口调用通知 over");
    }

    //desc:错误消息通知;
    private static void notifyError(final String msg, final int error, final int arg) {
        log("错误消息通知：" + error + "/" + msg + "/" + arg);
        // Error code 0 is logged but not forwarded; any other code goes to PocAccountManager
        // through SDKHandler.thread.
        if (error != 0) {
            SDKHandler.thread(() -> errorToManager(error, msg, arg));
        }
        log("错误消息通知 over");
    }

    //desc:好友(常用联系人)列表发生变化通知;
    private static void notifyContactChanged(final User[] users, final long[] rm_uids) {
        // The switch is read from CoreStore on every notice and is true when unset, so contact
        // updates flow unless it was stored as false.
        boolean enableContact = CoreStore.instance().getBoolean("sdk.contact.enable", true);
        String text = "好友/常用联系人列表发生变化";
        if (enableContact) {
            // Sizes print as null rather than 0 when an array is absent, and the manager then
            // receives the null arrays unchanged.
            log(text + " start new.size=" + (users != null ? users.length : null) + "/ rm.size=" + (rm_uids != null ? rm_uids.length : null));
            ContactManager.instance().onNotifyContactChanged(users, rm_uids);
            log(text + " over");
        } else {
            log(text + " 未开启");
        }
    }

    //desc:人员状态发生变化[在线];
    private static void notifyUserStatusChanged(final User[] users) {
        String text = "人员状态发生变化[在线]";
        // A null array logs a count of 0 and is still passed on; ModelUtils.log then writes the
        // entries under the same tag.
        log(text + "，start" + (users == null ? 0 : users.length));
        ModelUtils.log(TAG, users);
        // Both the contact update and the location update happen inside one SDKHandler.thread
        // task, in the order set by userStatusToManagers.
        SDKHandler.thread(() -> userStatusToManagers(users));
        log(text + " over");
    }

    //desc:人员状态发生变化[个人信息];
    private static void notifyUserChanged(final User[] users) {
        String text = "人员状态发生变化[个人信息]";
        log(text + "，start" + (users == null ? 0 : users.length));
        // Only the contact cache is told; the location manager is not, unlike in
        // notifyUserStatusChanged.
        SDKHandler.thread(() -> usersToManager(users));
        log(text + " over");
    }

    //desc:开始播放他人讲话;
    private static void notifyStartPlayingSound(final long gid, final String sname, final long uid, final String uname) {
        log("开始播放他人讲话：" + uid + "/" + uname + "|" + gid + "/" + sname);
        // The manager takes the group first, then the user, as this method does.
        PocSpeakManager.instance().onStartListen(gid, sname, uid, uname);
        log("开始播放他人讲话 通知 over");
    }

    //desc:停止播放他人讲话;
    private static void notifyStopPlayingSound(final long gid, final String sname, final long uid, final String uname) {
        log("停止播放他人讲话：" + uid + "/" + uname + "|" + gid + "/" + sname);
        // Mirrors notifyStartPlayingSound: the same four arguments in the same order, called
        // directly rather than through SDKHandler.thread.
        PocSpeakManager.instance().onStopListen(gid, sname, uid, uname);
        log("停止播放他人讲话 通知 over");
    }

    //desc:开始讲话，在群组;
    private static void notifyStartSpeak(final long gid, final String name) {
        log("开始讲话，在群组：" + gid + "/" + name);
        // Called directly on the notifying thread, unlike the list and status notices that go
        // through SDKHandler.thread.
        PocSpeakManager.instance().onGetMic(gid, name);
        log("开始讲话通知 over");
    }

    //desc:结束讲话，在群组，还有多少人说完;
    private static void notifyStopSpeak(final long gid, final int talker_num, final int mic_num, final int timelong, final String name) {
        log(String.format("结束讲话，在群组: gid = %s,name = %s,size = %s,time = %s", gid, name, talker_num, timelong));
        // onLastMic takes the group, then the talker count, then the name, which differs from this
        // method's parameter order.
        PocSpeakManager.instance().onLastMic(gid, talker_num, name);
        log("结束讲话，在群组 over");
    }

    //desc:当前群组变化通知;
    private static void notifyCurrentGroupChanged(final long gid, final String name) {
        log("当前群组变化通知：" + gid + "/" + name);
        // Deferred through SDKHandler.thread, like the other list and status changes in this
        // region.
        SDKHandler.thread(() -> currentGroupToManager(gid, name));
        log("当前群组变化通知 over");
    }

    //desc:群组发生变化[权限/名称];
    private static void notifyGroup(final Group group) {
        log("群组[权限/名称]变化 " + group);
        SDKHandler.thread(() -> groupToManager(group));
        log("群组[权限/名称]变化 over");
    }

    //desc:群组列表发生变化;
    private static void notifyGrouplist() {
        log("群组列表发生变化");
        // The notice carries no data; the manager is only told that the group list changed.
        SDKHandler.thread(() -> PocGroupManager.instance().onNotifyGroupList());
        log("群组列表发生变化 over");
    }

    //desc:监听群组列表发生变化;
    private static void notifyWatchGrouplist() {
        log("监听群组列表发生变化");
        log("监听群组列表发生变化 over");
    }

    //desc:成员列表发生变化;
    private static void notifyMemberlist(final long gid) {
        log("成员列表发生变化，群组id：" + gid);
        // Only the gid is passed on, through currentGroup-style deferral via SDKHandler.thread.
        SDKHandler.thread(() -> memberListToManager(gid));
        log("成员列表发生变化 over");
    }

    //desc:在线状态发生变化;
    private static void notifyOnlineStatus(final long uid) {
        log("在线状态发生变化：" + uid);
        SDKHandler.thread(() -> onlineStatusToManager(uid));
        log("在线状态发生变化 over");
    }

    //desc:播放进度通知;
    private static void notifyPlayProgress(final int sec, final int total) {
        log("notifyPlayProgress [" + sec + "], [" + total + "]");
        // Progress goes straight to the recorder manager, with seconds first and total second.
        PocRecorderManager.get().onPlayProgress(sec, total);
        log("notifyPlayProgress: over");
    }

    //desc:添加一个透传结果回调,;
    private static void notifyDeliverResult(final int result, final int dep_target, final long group_target, final long[] user_target, final long[] delivered, final String msg_name) {
        log("透传结果回调通知 result = " + result + " dep_target = " + dep_target + " group_target = " + group_target + " user_target = " + user_target + " delivered = " + delivered + " msg_name =" + msg_name);
        // Success is reported only when result is 0; any other value posts the same REPORT_LOC
        // event with false. The target fields and the message name appear only in the log.
        EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.REPORT_LOC, result == 0));
        log("透传结果回调通知 over");
    }

    //desc:接收透传信息;
    private static void notifyDeliver(final boolean multicast, final boolean broadcast, final long gid, final SLocation data) {
        // The location switch is read from CoreStore each time and defaults to true; when it is
        // false the data is logged as skipped and dropped.
        boolean enable = CoreStore.instance().getBoolean("sdk.location.enable", true);
        String text = "位置消息通知";
        if (enable) {
            log(String.format(text + ",是否实时=[%s] 我有没有开启共享=[%s] location=[%s]", multicast, broadcast, data));
            // The manager takes gid, multicast, data and broadcast in that order, which reorders
            // this method's parameters, so keep both sides matched when editing either.
            SDKHandler.thread(() -> PocLocationManager.instance().onNotifyChanged(gid, multicast, data, broadcast));
            log(text + " over");
        } else {
            log(text + " 未开启");
        }
    }

    //desc:录音进度通知;
    private static void notifyRecordStatus(final long size, final int status, final long sid, final long sec, final String path) {
        log("notifyRecordStatus: path = " + path + " status = " + status);
        // All five values reach the recorder manager unchanged and in their original order.
        PocRecorderManager.get().onRecordStatus(size, status, sid, sec, path);
        log("notifyRecordStatus: over");
    }

    //desc:Session停止会话通知;
    private static void notifyStopSession(final long gid) {
        log("notifyStopSession() called with: sid = [" + gid + "]");
        // The session id is the gid here; the manager is called directly rather than through
        // SDKHandler.thread.
        PocGroupManager.instance().onNotifyStopSession(gid);
        log("notifyStopSession() sid = [" + gid + "]");
    }

    //desc:回复加入会话结果;
    private static void notifyResponseJoinSession(final long gid, final int result) {
        // Only logs the join result; no manager or event is told.
        log("notifyResponseJoinSession() sid = [" + gid + "]" + ",accept = [" + result + "]");
    }

    //desc:创建会话通知;
    private static void notifyStarteSession(final long gid, final int reason) {
        log("notifyStarteSession sid = [" + gid + "]" + ",reason = [" + reason + "]");
        // Start reasons go to the group manager unchanged and in the caller's thread.
        PocGroupManager.instance().onNotifyStartedSession(gid, reason);
        log("notifyStarteSession over");
    }

    //desc:请求加入会话通知;
    private static void notifyPushReauestJoinSession(final long gid, final long uid) {
        log("notifyPushReauestJoinSession sid = [" + gid + "]" + ", uid = [" + uid + "]");
        log("notifyPushReauestJoinSession over");
    }

    //desc:Session停止会话通知;
    public static void notifyPushStopSession(final long gid, final long reason, final int stop_by) {
        log("notifyPushStopSession :" + gid + "/" + reason + "/" + stop_by);
        // One of the public members; all three values pass through unchanged, with reason kept as
        // a long.
        PocGroupManager.instance().onNotifyPushStopSession(gid, reason, stop_by);
        log("notifyPushStopSession over");
    }

    //desc:Session获取/失去发言者令牌;
    public static void notifySessionChange(final long gid, final int reason) {
        log(String.format("notifySessionChange:gid = %s , status = %s", gid, reason));
        // The reason is logged as the status and handed to the manager unchanged.
        PocGroupManager.instance().onNotifySessionChange(gid, reason);
        log("notifySessionChange over");
    }

    //desc:回复会话结果;
    private static void notifyResponseSession(final long gid, final int result, final int reason) {
        log("notifyResponseSession sid = [" + gid + "]" + ",accept = [" + result + "]" + ",reason = [" + reason + "]");
        // Forwards gid, result and reason in the same order they arrive.
        PocGroupManager.instance().onResponseSessionAck(gid, result, reason);
        log("notifyResponseSession over");
    }

    //desc:迁移切换群组结果通知;
    private static void notifyTransferGroup(final int result, final long gid) {
        log("notifyTransferGrouperror:" + result + " gid:" + gid);
        // Result comes before gid both here and in the manager call; this notice writes no end
        // log.
        PocGroupManager.instance().onTransferGroup(result, gid);
    }

    //desc:群主需要转让通知;
    private static void notifyGroupTransfered(final Group group, final int action, final int result) {
        log("notifyGroupTransfered() called with: group = [" + group + "], arg1 = [" + action + "], arg2 = [" + result + "]");
        // Group, action and result pass through in the same order they arrive.
        PocGroupManager.instance().onGroupTransfered(group, action, result);
    }

    public static void notifyPing(final int gid, final int error) {
        log("notifyPing: " + gid + "/" + error);
    }

    //desc:建立一个新的群组;
    private static void notifyCreateGroup(final long gid, final int error) {
        log("notifyCreateGroup() called with: gid = [" + gid + "]" + ", reason = [" + error + "]");
        // In debug builds the core's current view of the new group is logged before the manager is
        // told, so the log shows the group as the core holds it at notice time.
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "notifyCreateGroup: " + CoreEngine.getGroupByGid(gid));
        }
        PocGroupManager.instance().onNotifyCreateGroup(gid, error);
        log("");
    }

    //desc:握手错误提示;
    public static void notifySessionGroupPingTimeout(int gid, int error){
        log("notifySessionGroupPingTimeout: " + gid + "/" + error);
    }

    //desc:历史录音文件的播放状态;
    private static void notifyAudioFileStatus(final long hid, final long status) {
        log("播放状态通知 " + hid + "/" + status);
        // History id and status are passed through as longs to the history manager.
        PocHistoryManager.instance().onNotifyAudioFileStatus(hid, status);
        log("播放状态通知 over");
    }

    // endregion

    // region ########################################## 用户操作 ####################################################

    //desc:用户聊天是否被禁用
    private static void notifyUpdateUserChatEnabled(long[] uids, int enable) {
        // Arrays.toString prints "null" for a null array, so this log line cannot fail on missing
        // ids.
        log("notifyUpdateUserChatEnabled() called with: uid = [" + Arrays.toString(uids) + "]" + ",  enable = [" + enable + "]");
        log("notifyUpdateUserChatEnabled() over");
    }

    //desc:启用用户登录
    private static void notifyEnableUser(long uid) {
        log("notifyEnableUser :" + uid);
    }

    //desc:禁用用户登录
    private static void notifyDisableUser(long uid) {
        log("notifyDisableUser :" + uid);
    }

    //desc:修改用户备注结果通知;
    private static void notifySetUserNotes(int result, long[] uids) {
        log("修改用户备注结果通知 >" + result);
        // The result and the uids reach the contact manager together, result first.
        ContactManager.instance().onSetUserNotesResult(result, uids);
        log("修改用户备注结果通知 over");
    }

    //desc:用户信息被修改通知;
    private static void notifyChangeEmail(final boolean success) {
        log("修改邮箱是否修改成功：" + success);
        // Each account-field change maps to its own ResultEvent.TYPE constant before reaching
        // PocAccountManager.
        PocAccountManager.instance().onNotifyAccountInfoChanged(ResultEvent.TYPE.EMAIL, success);
        log("修改邮箱是否修改成功 over");
    }

    private static void notifyChangeSex(final boolean success) {
        log("修改性别通知 " + success);
        // The sex change goes straight to EventBus as a ResultEvent rather than through
        // PocAccountManager like the other account fields.
        EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.SEX, success));
        log("修改性别通知 over");
    }

    //desc:修改手机号是否修改成功;
    private static void notifyChangePhone(final boolean success) {
        log("修改手机号是否修改成功：" + success);
        PocAccountManager.instance().onNotifyAccountInfoChanged(ResultEvent.TYPE.PHONE, success);
        log("修改手机号是否修改成功 over");
    }

    //desc:修改名称结果通知;
    private static void notifyChangeName(final boolean success) {
        log("修改名称结果：" + success);
        PocAccountManager.instance().onNotifyAccountInfoChanged(ResultEvent.TYPE.NAME, success);
        log("修改名称结果通知 over");
    }

    //desc:修改密码结果通知;
    private static void notifyChangePassword(final boolean success) {
        log("修改密码结果：" + success);
        PocAccountManager.instance().onNotifyAccountInfoChanged(ResultEvent.TYPE.PWD, success);
        log("修改密码结果通知 over");
    }

    //desc:修改头像结果通知;
    private static void notifyChangeAvatar(final boolean success) {
        log("修改头像结果：" + success);
        PocAccountManager.instance().onNotifyAccountInfoChanged(ResultEvent.TYPE.AVATAR, success);
        log("修改头像结果通知 over");
    }
    //endregion

    // region ########################################## 群组操作 ####################################################

    //desc:创建群组成功限制人数;
    private static void notifyCreateGroupLimitAccounts(final long gid, final int limit, final String[] accounts){
        log("notifyCreateGroupLimitAccounts");
        // The gid, the limit and the account names all reach the group manager unchanged.
        PocGroupManager.instance().onCreateGroupLimitAccounts(gid, limit, accounts);
    }

    //desc:开启设置群组免打扰;
    private static void notifySetGroupDndAck(final long gid, int status){
        log("notifySetGroupDndAck() called with: gid = [" + gid + "]" + ", result = [" + status + "]");
        // Status is handed to the manager unchanged as the do-not-disturb result.
        PocGroupManager.instance().onGroupDndAck( gid, status);
    }

    //desc:通知群组邀请人请求结果;
    private static void notifyInviteGroupAck(int result, FailUser[] users){
        log("notifyInviteGroupAck");
        // The result and the failed users are forwarded together in one call.
        PocGroupManager.instance().onInviteGroupAck(result, users);
    }

    //desc:监听群组列表发生变化;
    private static void notifyListenGrouplist(long[] gids, int count) {
        log("notifyListenGrouplist");
        // onNotifyListenGroupList takes no arguments, so the gids and count reach only the log
        // line above.
        PocGroupManager.instance().onNotifyListenGroupList();
        log("notifyListenGrouplist over");
    }

    //desc:通知会话群组修改群锁状态;
    private static void notifySetLockingGroupAck(long sid, int status){
        log("notifySetLockingGroupAckgid = [" + sid + "], locking = [" + status + "]");
        // The sid passed here is the group id the manager expects.
        PocGroupManager.instance().onGroupLockAck(sid, status);
    }

    //desc:通知修改入群申请确认状态;
    private static void notifySetConfirmJoinGroupAck(long sid, int status) {
        log("notifySetConfirmJoinGroupAck gid = [" + sid + "]" + ", need_confirm = [" + status + "]");
        // Status is passed on as the join-confirmation result for that group.
        PocGroupManager.instance().onGroupJoinConfirmAck(sid, status);
    }

    //desc:通知群组排序变化
    private static void notifyGroupSortChanged(int n_gids, long[] jgid, long[] sort_idx) {
        log("notifyGroupSortChanged start >>> count = " + n_gids + " gid = " + jgid + " sort_idx = " + sort_idx);
        // n_gids is logged but the manager receives only the two arrays.
        PocGroupManager.instance().onNotifyGroupSortChanged(jgid, sort_idx);
        log("notifyGroupSortChanged over");
    }

    //desc:群组列表增量通知;
    private static void notifyGroupsChanged(final int count, final Group[] groups, final long[] rm_gids) {
        log(String.format("群组列表增量通知 update_groups = %s rm_gids = %s", Arrays.toString(groups), Arrays.toString(rm_gids)));
        // Updated groups and removed ids go to the manager in one call, groups first.
        PocGroupManager.instance().onNotifyGroupsChanged(groups, rm_gids);
        log("群组列表增量通知 over");
    }

    //desc:设置群组讲话时长相关属性返回的结果
    private static void notifySetGroupMaxSpeechTimeAck(final long gid, final int status){
        log("notifySetGroupMaxSpeechTimeAck: gid = " + gid + " status = " + status);
        log("notifySetGroupMaxSpeechTimeAck: over");
    }

    //desc:成员列表发生变化（增量）;
    private static void notifyMembersChanged(final long gid, final Member[] members, final long[] rm_uids, final long[] joind_uids, final long[] left_uids, final int memberCount, final int memberIngroup) {
        // Arrays.toString prints "null" for absent arrays, so missing lists do not break this log.
        log("成员列表发生变化（增量），群组id：" + gid + "\n" +
                "update_members = " + Arrays.toString(members) + "\n" +
                "member_count = " + memberCount + "\n" +
                "member_ingroup = " + memberIngroup + "\n" +
                "remove_uids=" + Arrays.toString(rm_uids) + "\n" +
                "joind_uids=" + Arrays.toString(joind_uids) + "\n" +
                "left_uids=" + Arrays.toString(left_uids));

        // The update runs through SDKHandler.thread, while the debug reads below run inline right
        // after it is handed over.
        SDKHandler.thread(() -> PocGroupManager.instance().onNotifyMembersChanged(gid, members, rm_uids, joind_uids, left_uids, memberCount, memberIngroup));

        if (BuildConfig.DEBUG) {
            // Logs the manager's cached group beside the one the core library returns for the same
            // gid, so the two can be compared.
            Group group = PocGroupManager.instance().getGroup(gid);
            log("成员列表发生变化（增量），group.cache = " + group);
            log("成员列表发生变化（增量），group.lib = " + CoreEngine.getGroupByGid(gid));
        }
        log("成员列表发生变化（增量） over");
    }

    //desc:设置成员优先级结果;
    private static void SetMemberPriorityAck(final long gid, final long uid, final int priority) {
        log("SetMemberPriorityAck start >>> gid = " + gid + " uid = " + uid + " priority = " + priority);
        log("SetMemberPriorityAck over");
    }

    //desc:通知群组优先级切换结果;
    private static void SetGroupPriorityAck(final long gid, final int result) {
        log("SetGroupPriorityAck start >>> gid = " + gid + " priority = " + result);
        log("SetGroupPriorityAck over");
    }

    //desc:成员在群置顶状态发生变化
    private static void UpdateMemberTopAck(long gid, long[] uid, int size, int result) {
        log("UpdateMemberTopAck() called with: gid = [" + gid + "]" + ", uid = [" + Arrays.toString(uid) + "]" + ", size = [" + size + "]" + ", top = [" + result + "]");
        log("UpdateMemberTopAck() over");
    }

    //desc:请求退出群组成功 > 已不在指定群组中;
    private static void notifyPushQuitGroup(final int n_gids, final long[] jgid, final int n_left_uids, final int[] jleft_uid, final int by_self, final int operator_, final int type) {
        log("notifyPushQuitGroup() n_gids = [" + n_gids + "]" + ", jgid = [" + Arrays.toString(jgid) + "]" + ", n_left_uids = [" + n_left_uids + "]" + ", jleft_uid = [" + Arrays.toString(jleft_uid) + "]" + ", by_self = [" + by_self + "]" + ", operator_ = [" + operator_ + "] " + ", type = [" + type + "]");
        // The manager gets every argument unchanged, with each count beside its array.
        PocGroupManager.instance().onNotifyPushQuitGroup(n_gids, jgid, n_left_uids, jleft_uid, by_self, operator_, type);
        if (BuildConfig.DEBUG) {
            // Debug only: iterating jgid means a null array throws here in debug builds, after the
            // manager has already been told.
            for (long gid : jgid) {
                log("notifyPushQuitGroup 不属于群组：" + PocGroupManager.instance().getGroup(gid) + " 了 \n" + "type = " + type);
            }
        }
        log("notifyPushQuitGroup over");
    }

    //desc:结果通知会话群组成员端操作回收群组令牌请求结果;
    private static void notifyPushResponseSession(final long gid, final long uid, final int by_self, final int result) {
        log("notifyPushResponseSession :" + gid + "/" + uid + "/" + by_self + "/" + result);
        // The manager is told first; the debug block after it reads the group and user through the
        // managers.
        PocGroupManager.instance().onNotifyPushResponseSession(gid, uid, by_self, result);
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "notifyPushResponseSession.group: " + PocGroupManager.instance().getGroup(gid));
            Log.i(TAG, "notifyPushResponseSession.user: " + PocAccountManager.instance().getUser(uid));
        }
        log("notifyPushResponseSession over");
    }

    //desc:通知群组Token发生变化;
    private static void notifyUpdateToken(final long gid, final long token_expired, final String token) {
        // A gid of 0 returns before logging, so such token updates leave no trace.
        if (gid == 0) {
            return;
        }
        log(String.format("Token变更通知，gid[%s],time[%s],token[%s]", gid, token_expired, token));
        PocGroupManager.instance().onNotifyUpdateToken(gid, token_expired, token);
        log("Token变更通知 over");
    }

    // endregion

    // region ########################################## 同时播放讲话 ####################################################

    //desc:历史录音开始;
    private static void notifyUserStartSpeak(long histroy_id, long uid, String uname, long gid, String gname) {
        // The history switch is shared by start and stop, so turning it off silences both halves
        // of a history record.
        boolean enable = CoreStore.instance().getBoolean("sdk.history.enable", true);
        String text = "用户开始讲话";
        if (enable) {
            log(text + "：" + histroy_id + "/" + gid + "/" + gname + "|" + uid + "/" + uname);
            // The manager takes group first and the history id last, reordering this method's
            // parameters.
            PocSpeakManager.instance().onUserStartSpeak(gid, gname, uid, uname, histroy_id);
            log(text + " 通知 over");
        } else {
            log(text + " 未开启");
        }
    }

    //desc:历史录音结束;
    private static void notifyUserStopSpeak(long histroy_id, long uid, String uname, long gid, String gname, int time_len, int len) {
        boolean enable = CoreStore.instance().getBoolean("sdk.history.enable", true);
        String text = "用户停止讲话";
        if (enable) {
            log(text + "：" + histroy_id + "/" + gid + "/" + gname + "|" + uid + "/" + uname + "/ time>" + time_len + "/ size>" + len);
            // Duration and size follow the history id, matching the order onUserStopSpeak expects.
            PocSpeakManager.instance().onUserStopSpeak(gid, gname, uid, uname, histroy_id, time_len, len);
            log(text + " 通知 over");
        } else {
            log(text + " 未开启");
        }
    }

    //endregion

    // region ########################################## 黑名单操作 ####################################################

    //desc:收到黑名单拉黑通知;
    private static void notifyUserBlackListMsg(long uid, long blocked_expired, long block_reason, String reason, long reserved) {
        // Posted as a sticky event, so a subscriber registered later still receives the latest
        // block notice; the expiry is multiplied by 1000, so 3600 becomes 3600000.
        log("notifyUserBlackListMsg uid = [" + uid + "]" + ", expired = [" + blocked_expired + "]" + ", reason = [" + block_reason + "]" + ", msg = [" + reason + "]" + ", operator = [" + reserved + "]");
        // 从秒转成毫秒
        EventBus.getDefault().postSticky(new BlockListMsgEvent(uid, blocked_expired * 1000, block_reason, reason, reserved));
    }

    // endregion

    // region ########################################## ET ####################################################

    private static void notifyDestroyGroups(int code, int success_count, long[] success_ids, int fail_count, long[] fail_ids) {
        log("批量删除群组结果通知 > result = " + code
                + " destroy_count = " + success_count + " destroy_gids = " + Arrays.toString(success_ids)
                + " error_count = " + fail_count + " error_gids = " + Arrays.toString(fail_ids)
        );
        // Batch destroy results go only to EventBus; no manager is updated here.
        EventBus.getDefault().post(new DestroyGroupsEvent(code, success_count, success_ids, fail_count, fail_ids));
        log("批量删除群组结果通知 over");
    }

    /**
     * Same shape as notifyDestroyGroups, posting QuitGroupsEvent with the same five values.
     */
    private static void notifyQuitGroups(int code, int success_count, long[] success_ids, int fail_count, long[] fail_ids) {
        log("批量离开群组结果通知 > result = " + code
                + " quit_count = " + success_count + " quit_gids = " + Arrays.toString(success_ids)
                + " error_count = " + fail_count + " error_gids = " + Arrays.toString(fail_ids)
        );
        EventBus.getDefault().post(new QuitGroupsEvent(code, success_count, success_ids, fail_count, fail_ids));
        log("批量离开群组结果通知 over");
    }

    private static void notifyDeleteSession(long sessionId) {
        log("notifyDeleteSession() sid = [" + sessionId + "]");
    }

    private static void notifyDeliverGroupMsg(long sender, long gid, String msg) {
        log("notifyDeliverGroupMsg sender = [" + sender + "], gid = [" + gid + "], msg = [" + msg + "]");
        // Sender, gid and message reach the group manager in the order they arrive.
        PocGroupManager.instance().onNotifyGroupMsg(sender, gid, msg);
        log("notifyDeliverGroupMsg over");
    }

    private static void notifyDeliverEx(long gid, int len, String key, byte[] msg) {
        // new String(msg) decodes the bytes with the platform default charset for the log only; a
        // null msg throws here, before the manager gets the raw bytes.
        log("notifyDeliverEx type = " + key + " len = " + len + " msg = " + new String(msg));
        PocExternalMsgManager.instance().onDeliverExMsg(gid, len, key, msg);
    }

    private static void notifyUserNotesChanged(final Notes[] notes) {
        log("好友昵称通知 start");
        ModelUtils.log(TAG, notes);
        // Notes are written to the log first, then handed to the contact manager through
        // SDKHandler.thread.
        SDKHandler.thread(() -> userNotesToManager(notes));
        log("好友昵称通知 over");
    }

    private static void notifyDeliverExternalMsg(final long senderID, final String msg) {
        log(String.format("扩展消息通知,sender=[%s] 消息=[%s]", senderID, msg));
        // The sender id and message reach the external-message manager through SDKHandler.thread.
        SDKHandler.thread(() -> externalMsgToManager(senderID, msg));
        log("扩展消息通知 over");
    }

    private static void notifySearchAccountResult(final User user) {
        log(String.format("搜索好友结果返回通知：%s", user));
        // The search result goes straight to the contact manager, which receives null if no user
        // came back.
        ContactManager.instance().onNotifySearchAccountResult(user);
        log("搜索好友结果返回通知 over");
    }

    private static void notifyContactInvitationChanged(final ContactInvitation[] invitations, long[] ids) {
        // The EventBus post is handed to SDKHandler.thread before the switch is read, so
        // subscribers get the change even when the contact-invitation switch is false; only the
        // manager update is gated.
        SDKHandler.thread(() -> contactInvitationEvent(invitations, ids));
        boolean enable = CoreStore.instance().getBoolean("sdk.contact.invitation.enable", true);
        String text = "notifyContactInvitationChanged";
        if (enable) {
            log(text + " start");
            ModelUtils.log(TAG, invitations);
            // Separate from the event post above: when enabled, the contact manager is updated in
            // its own SDKHandler.thread task.
            SDKHandler.thread(() -> contactInvitationsToManager(invitations, ids));
            log(text + " over");
        } else {
            log(text + " 未开启");
        }
    }

    private static void notifyGroupInvitationChanged(final GroupInvitation[] invitations, long[] ids) {
        // As with contact invitations, the event is posted whatever the group-invitation switch
        // says.
        SDKHandler.thread(() -> groupInvitationEvent(invitations, ids));
        boolean enable = CoreStore.instance().getBoolean("sdk.group.invitation.enable", true);
        String text = "群组邀请变化通知";
        if (enable) {
            log(text + " start");
            // When enabled, the group manager receives the same arrays in its own
            // SDKHandler.thread task.
            SDKHandler.thread(() -> groupInvitationsToManager(invitations, ids));
            log(text + " over");
        } else {
            log(text + " 未开启");
        }
    }

    // endregion
}
