/*
 * Serves as the app-side front for the signed-in account. Cached profile and status reads go to
 * CacheManager, and account changes, config, reports, audio and logging calls go to CoreEngine,
 * with native status codes turned into booleans by comparing against ETStatusCode.SUCCESS. It also
 * keeps a short token-login retry window: loginPocWithToken records the account, token, login type
 * and start time, and for the next 5000 ms onError code -2 reschedules the login while
 * onNotifyOnlineStatus status 1 is held back. loginPoc, logout and online status 3 clear that
 * window, and engine callbacks are passed on as EventBus events.
 */
package com.ixlanex.et.core.manager;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.PwdExpireInfo;
import com.ixlanex.et.model.User;
import com.ixlanex.et.notice.event.MessageEvent;
import com.ixlanex.et.notice.event.OnlineStatusEvent;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.utils.MyLog;
import com.ixlanex.et.utils.SDKHandler;
import com.ixlanex.et.web.LoginType;
import com.ixlanex.et.web.tob.api.model.AccountInfo;

import org.greenrobot.eventbus.EventBus;

public class PocAccountManager {
    private static final String TAG = PocAccountManager.class.getSimpleName();
    /**
     * Created eagerly; instance() calls CacheManager.instance() on every fetch before returning
     * this object.
     */
    private static PocAccountManager inst = new PocAccountManager();
    /**
     * Set to true by logout(); nothing in this class sets it back to false.
     */
    public boolean userLogout = false;
    private boolean mute = false;
    private int mRole;
    private String tmpPwd;

    private static final String TAG_TIMER = "AccountManager_TIMER";

    /**
     * The try* fields together hold the pending token login; tryToken being non-empty and
     * tryStartTime being recent are what needTryLogin() checks.
     */
    private String tryAccount;
    private String tryToken;
    private int tryLoginType = 0;
    private long tryStartTime = 0;


    private PocAccountManager() {
    }

    public static PocAccountManager instance() {
        CacheManager.instance();
        return inst;
    }

    private void log(String log) {
        MyLog.i(TAG, log);
    }

    /**
     * Example: tryStartTime 10000 and now 14999 gives 15000 > 14999, so true; at now 15000 it is
     * false. After releaseTry() the token is null, so it is false whatever the time.
     */
    private boolean needTryLogin() {
        return tryStartTime + 5000 >SystemClock.elapsedRealtime() && !TextUtils.isEmpty(tryToken);
    }

    private void releaseTry(){
        tryAccount = null;
        tryToken = null;
        tryStartTime = 0;
    }

    /**
     * Static and given the instance so it can be posted as a delayed lambda; the window is checked
     * again because a second may have passed or logout may have cleared the state since
     * scheduling.
     */
    public static void retryTokenLogin(PocAccountManager instance) {
        if (instance.needTryLogin()) {
            instance.tryLoginWithToken();
        }
    }

    private boolean tryLoginWithToken() {
        // The token is logged only as "***" or empty, next to whether the 5000 ms window is still
        // open.
        log(String.format("%s\n%s\n%s", tryAccount, TextUtils.isEmpty(tryToken) ? "" : "***", SystemClock.elapsedRealtime() - tryStartTime < 5000));
        // Uses the stored fields, so every retry repeats the same account, token and login type;
        // the ttl argument is fixed at 0.
        return Account.account().login(tryAccount, tryToken, 0, tryLoginType);
    }

    public String ACCOUNT() {
        return CacheManager.instance().getAccount();
    }

    public String NAME() {
        return CacheManager.instance().getName();
    }

    public long UID() {
        return CacheManager.instance().getUID();
    }

    public AccountInfo getAccountInfo() {
        return CacheManager.instance().getAccountInfo();
    }

    public User getCurrentUser() {
        return CacheManager.instance().getMySelf();
    }

    public String getEmail() {
        return CacheManager.instance().getEmail();
    }

    public long getOnlineStatus() {
        return CacheManager.instance().getOnlineStatus();
    }

    public String getPhone() {
        return CacheManager.instance().getPhone();
    }

    public PwdExpireInfo getPwdExpireInfo() {
        return CacheManager.instance().getPwdExpireInfo();
    }

    public User getUser(long uid) {
        return CacheManager.instance().getUser(uid);
    }

    public User[] getUsers(long... uids) {
        return CacheManager.instance().getUsers(uids);
    }

    public boolean isAudioEnable() {
        return CoreEngine.isAudioEnabled();
    }

    public boolean isAudioPrompt() {
        return CoreEngine.ttsIsEnabled();
    }

    public boolean isDispatcher() {
        User curr = getCurrentUser();
        if (curr != null) {
            return curr.isDispatcher();
        } else {
            return false;
        }
    }

    public boolean isMe(long uid) {
        return CacheManager.instance().getUID() == uid;
    }

    public boolean isMuted() {
        boolean result = CoreEngine.isMuted();
        LogUtils.dTag(TAG,"isMuted = "+result);
        return result;
    }

    public boolean isOnline() {
        return CacheManager.instance().isOnline();
    }

    /**
     * Refuses while online; otherwise it drops any token retry so that password-login failures
     * never trigger token retries, clears the cache, and sets the default join group for this
     * account before calling the session layer.
     */
    public boolean loginPoc(String account, String pwd, int ttl, LoginType loginLinkType) {
        if(CacheManager.instance().isOnline()){
            return false;
        }

        releaseTry();

        if(CacheManager.instance().isOnline()){
            log("当前在线");
            return false;
        }

        CacheManager.instance().release();
        log("loginPoc: setJoinDefault:" + PocGroupManager.instance().setJoinDefault(account));
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "loginPoc: account = " + account);
        }
        // True when the session layer's status code is at least SUCCESS.
        return PocSessionManager.get().loginPoc(account, pwd, ttl, loginLinkType) >= ETStatusCode.SUCCESS;
    }

    /**
     * Starts a new 5000 ms retry window from now, so onError and onNotifyOnlineStatus treat
     * failures in that period as retryable.
     */
    public boolean loginPocWithToken(String account, String token, LoginType loginLinkType) {
        if(CacheManager.instance().isOnline()){
            log("当前在线");
            return false;
        }
        this.tryAccount = account;
        this.tryToken = token;
        this.tryLoginType = loginLinkType.value();
        this.tryStartTime = SystemClock.elapsedRealtime();
        return tryLoginWithToken();
    }

    public boolean logout() {
        // Clearing the retry state first means offline notices that arrive after logout are
        // posted, not held back as retry cases.
        releaseTry();
        userLogout = true;

        log("release: logout");
        return PocSessionManager.get().logoutPoc();
    }

    public boolean modifyEMail(String email) {
        return CoreEngine.changeEmail(email) >= ETStatusCode.SUCCESS;
    }

    /**
     * An empty name returns false without calling the engine.
     */
    public boolean modifyName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        // Names longer than 15 characters are cut, e.g. a 20-character name sends only its first
        // 15.
        if (name.length() > 15) {
            name = name.substring(0, 15);
        }
        return CoreEngine.changeName(name) >= ETStatusCode.SUCCESS;
    }

    public boolean modifyPhone(String phone) {
        // In non-debug builds the && short-circuits, so it returns false and
        // CoreEngine.changePhone is never called.
        return BuildConfig.DEBUG && CoreEngine.changePhone(phone) >= ETStatusCode.SUCCESS;
    }

    public boolean modifyPwd(String oldPwd, String newPwd) {
        tmpPwd = newPwd;
        return CoreEngine.changePassword(oldPwd, newPwd) >= ETStatusCode.SUCCESS;
    }

    /**
     * Error -2 inside the retry window schedules retryTokenLogin after 1000 ms instead of
     * reporting; every other error is posted sticky, so subscribers that register later still get
     * the last one.
     */
    public void onError(int errorCode, String errorMsg, int trans) {
        if (errorCode == -2 && needTryLogin()) {
            SDKHandler.UI(() -> retryTokenLogin(this), 1000L);
        } else {
            EventBus.getDefault().postSticky(new MessageEvent(errorCode, errorMsg, trans));
        }
    }

    public void onNotifyAccountInfoChanged(ResultEvent.TYPE operation, boolean result) {
        EventBus.getDefault().post(new ResultEvent(operation, result));
    }

    public void onNotifyOnlineStatus(int status) {
        log("status = " + status);

        //用token登录重试则不要发送离线消息
        if(status == 1 && needTryLogin()){
            log("需要重试");
        } else {
            // Compares against the last sticky event so repeats are not re-posted, e.g. two
            // notices of status 2 in a row post only once.
            OnlineStatusEvent stickyEvent = EventBus.getDefault().getStickyEvent(OnlineStatusEvent.class);
            if (stickyEvent == null || stickyEvent.getOnlinestatus() != status) {
                EventBus.getDefault().postSticky(new OnlineStatusEvent(status));
            }
            // Status 3 ends the retry window, so later errors are reported rather than retried.
            if(status == 3){
                releaseTry();
            }
        }
    }

    public void onStatus(long status) {
        CacheManager.instance().onStatus(status);
    }

    /**
     * An empty type or key returns null, not defaultValue; only an empty engine result is swapped
     * for defaultValue.
     */
    public String readConfig(String type, String key, String defaultValue) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String result = CoreEngine.readConfig(type, key);
        if (TextUtils.isEmpty(result)) result = defaultValue;
        return result;
    }

    /**
     * Unlike readConfig, it does no argument checks and applies no default.
     */
    public String readSettings(String path, String key) {
        return CoreEngine.readConfig(path, key);
    }

    public boolean reportData(String path, byte[] data) {
        //data 如果是空 也要发过去
        int result = CoreEngine.deliverMsg(path, data);
        log("reportData = " + path + " result = " + result);
        return result >= ETStatusCode.SUCCESS;
    }

    public boolean reportDeviceInfo(int powerLevel, int signalLevel, String error) {
        // Sends an empty first argument to the engine along with the levels and error text.
        return CoreEngine.deliverTerminalInfo("", powerLevel, signalLevel, error) >= ETStatusCode.SUCCESS;
    }

    public boolean reportLocation(double lat, double lon, double accuracy, int signal, double direction, double speed, String address, long locateTime) {
        // Always uses the "terminal.lbs." path and passes true as the final flag.
        return CoreEngine.deliverLocationInfo("terminal.lbs.", lat, lon, accuracy, signal, direction, speed, address, locateTime, true) >= ETStatusCode.SUCCESS;
    }

    public boolean setAudioPrompt(boolean enable) {
        return CoreEngine.ttsEnable(enable);
    }

    public void setLogLevel(int logLevel) {
        // Only acts while online; -999 calls CoreEngine.runExcept() instead of setting a level.
        if (isOnline()) {
            if (logLevel == -999) {
                CoreEngine.runExcept();
            } else {
                CoreEngine.setLogLevel(logLevel, true);
                MyLog.e(TAG, "upgrade [logLevel] to :" + logLevel);
            }
        } else {
            MyLog.e(TAG, "offline,set [logLevel] error!");
        }
    }

    public boolean setMute(boolean mute) {
        // The flag is stored before the engine call, whatever its result.
        this.mute = mute;
        boolean result = CoreEngine.mute(mute);
        MyLog.i(TAG, "sound: " + mute + "/result:" + result);
        return result;
    }

    public void updatePwdExpireInfo(long uid, long changePwdTime, int pwdCheckType, int saveTime) {
        CacheManager.instance().updatePswExpireInfo(uid, changePwdTime, pwdCheckType, saveTime);
    }

    public boolean updateUserConfigure(ETStatusCode.USER_CONFIGURE_TYPE configureType, int value) {
        // Always applies to the signed-in user's UID from the cache; see
        // PocDispatchManager.updateUserConfigure for other users.
        int result = CoreEngine.updateUserConfigure(CacheManager.instance().getUID(), configureType.value(), value);
        log("updateUserConfigure type = "+configureType+" value = "+value);
        return result >= ETStatusCode.SUCCESS;
    }

    /**
     * Empty section or key is rejected with a warning and false, before the engine is called.
     */
    public boolean writeConfig(String type, String key, String value) {
        if (TextUtils.isEmpty(type)) {
            MyLog.w(TAG, "writeConfig: break by <section> is null...");
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            MyLog.w(TAG, "writeConfig: break by <key> is null...");
            return false;
        }

        MyLog.d(TAG, String.format("writeConfig: section=%s key=%s value=[%s]", type, key, value));
        return CoreEngine.writeConfig(type, key, value) >= ETStatusCode.SUCCESS;
    }

    /**
     * Like writeConfig, but with no argument checks or logging.
     */
    public boolean writeSettings(String path, String key, String value) {
        int result = CoreEngine.writeConfig(path, key, value);
        return result >= ETStatusCode.SUCCESS;
    }
}
