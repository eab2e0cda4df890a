/*
 * Holds the single logged-in account for the main process. build creates the one instance, and its
 * constructor initializes the audio layer and logging, writes audio settings through
 * PocAccountManager, stores feature switches in CoreStore and binds CoreService. Credentials that
 * login saves in CoreStore are read back by the service-connection callback, which logs in
 * automatically once the service is up; a login made before binding only stores them and reports
 * success. logout clears those keys and turns auto login off, and destroy logs out when online and
 * then unbinds. Most other methods forward to the contact, group, speak, session, dispatch and
 * account manager singletons or to CoreEngine.
 */
package com.ixlanex.et.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.api.method.AccountMethod;
import com.ixlanex.et.core.CoreService;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.manager.ContactManager;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocDispatchManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocSessionManager;
import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.core.sl.hal.IAudioRecorder;
import com.ixlanex.et.core.sl.hal.IAudioTracker;
import com.ixlanex.et.core.sl.model.IAccountOption;
import com.ixlanex.et.hal.Hal;
import com.ixlanex.et.model.session.SessionGroupList;
import com.ixlanex.et.notice.event.BlockListMsgEvent;
import com.ixlanex.et.utils.MyLog;
import com.ixlanex.et.utils.Predicate;
import com.ixlanex.et.web.LoginType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录用户实例
 */
public class Account extends AccountMethod {

    /**
     * The constructor replaces this with the option's tag when that tag is non-empty; because it
     * is static, the change reaches every later log call, including those in account().
     */
    private static String TAG = "Account";

    /**
     * Set only in onServiceConnected; while it is null, login stores the credentials and defers
     * the platform login.
     */
    private CoreService service;

    /**
     * The single instance; it stays null when build runs outside the main process, and account()
     * then throws.
     */
    private volatile static Account mInstance = null;

    /**
     * Recorder and tracker come from useHal; they are reset to null when useHal gets neither, in
     * which case audio_engine is written as 1.
     */
    private IAudioRecorder audioRecorder;

    private IAudioTracker audioTracker;

    /**
     * Last credentials, taken from login or restored from CoreStore when the service connects.
     */
    private String account;
    private String pwd;

    private Context mContext;

    /**
     * Persistent store for credentials, role, type, auto_login and the SDK feature switches.
     */
    private CoreStore coreStore;

    private IAccountOption option;


    /**
     * Runs after the bindService call in the constructor takes effect; this is where a deferred or
     * remembered login reaches PocAccountManager.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CoreService.CoreServiceBinder serviceBinder = (CoreService.CoreServiceBinder) service;
            Account.this.service = serviceBinder.getService();
            // Below Android Q the service goes to the foreground with the option's notification;
            // from Q on this step is skipped here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Account.this.service.setForeground(option.getNotification());
            }
            log("CoreService connected success...");

            // Credentials are re-read from the store instead of the fields, so values saved by an
            // early login call or by a previous run are both picked up.
            Account.this.account = coreStore.getString("account", null);
            Account.this.pwd = coreStore.getString("pwd", null);

            // Auto login needs auto_login true, which login sets and logout clears, plus a
            // non-empty account and password; role and type default to 0 if never stored.
            if (coreStore.getBoolean("auto_login", false)) {
                if (!TextUtils.isEmpty(Account.this.account) && !TextUtils.isEmpty(Account.this.pwd)) {
                    // Since service is now set, this call goes straight to loginPoc instead of
                    // deferring again.
                    Account.this.login(Account.this.account, Account.this.pwd, coreStore.getInt("role", 0), coreStore.getInt("type", 0));
                } else {
                    log("service>break login by <account or pwd is null>... ");
                }
            } else {
                log("service>break login by <auto_login is false>");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            log("service>disconnected...");
        }
    };

    /**
     * Returns the existing instance if there is one, ignoring the new option; otherwise it creates
     * one only in the main process. In any other process it logs an error and returns null, so
     * callers there must handle null.
     */
    public static Account build(IAccountOption option) {
        if (mInstance == null) {
            if (ProcessUtils.isMainProcess()) {
                mInstance = new Account(option);
                MyLog.d(TAG, "build: create Account instace...：" + CoreEngine.version());
            } else {
                mInstance = null;
                Log.e(TAG, "build: error!!! must be > build account in mainProcess !");
            }
        }
        return mInstance;
    }

    /**
     * 使用第三方Hal
     *
     * @param record 录音器
     * @param track  播放器
     * @return [{@code false}: 只传入了录音器或播放器其中之一] [{@code true}: 其他情况]
     */
    @Override
    public boolean useHal(IAudioRecorder record, IAudioTracker track) {
        // Both null resets the fields, writes audio_engine 1 and returns true. Exactly one null
        // writes audio_engine 1, leaves the recorder and tracker fields as they were and returns
        // false. Both set stores them, writes audio_engine 3 and the recorder's input rate.
        if (record == null && track == null) {
            this.audioRecorder = null;
            this.audioTracker = null;

            PocAccountManager.instance().writeConfig(
                    "record", "audio_engine", "1"
            );
            log("audio_engine：" + PocAccountManager.instance().readConfig(
                    "record", "audio_engine", "-")
            );
            return true;
        }

        if (record == null || track == null) {
            PocAccountManager.instance().writeConfig(
                    "record", "audio_engine", "1"
            );
            log("audio_engine：" + PocAccountManager.instance().readConfig(
                    "record", "audio_engine", "-")
            );
            return false;
        }

        this.audioRecorder = record;
        this.audioTracker = track;

        PocAccountManager.instance().writeConfig(
                "record", "audio_engine", "3"
        );
        // in_rate is the recorder's sample rate as text, for example 16000 Hz is written as
        // "16000".
        PocAccountManager.instance().writeConfig(
                "record", "in_rate", String.valueOf(record.pocAudioFormat().getSampleRateInHz())
        );

        log("audio_engine：" + PocAccountManager.instance().readConfig(
                "record", "audio_engine", "-")
        );
        return true;
    }

    /**
     * A context is required and throws when missing; the application context is kept, so Hal and
     * the service binding follow the application's lifetime rather than the caller's component.
     */
    private Account(IAccountOption option) {
        this.option = option;
        if (this.option.getContext() == null) {
            throw new RuntimeException("PocAccountOption.Context is null...");
        }

        if (!TextUtils.isEmpty(this.option.getTag())) {
            TAG = this.option.getTag();
        }

        this.mContext = this.option.getContext().getApplicationContext();

        /*初始化Hal*/
        Hal.initialize(mContext, option.getAudioStream());
        /*配置日志*/
        setLogEnable(
                enableLog(),
                this.option.getContext().getExternalCacheDir().getAbsolutePath());

        // Audio settings are written before CoreStore is set up and the service is bound; only the
        // quality write's result is checked, and only for logging.
        if (PocAccountManager.instance().writeConfig("record", "quality", "6")) {
            MyLog.d(TAG, "record quality set 6 ok!");
        }

        PocAccountManager.instance().writeConfig("play", "agc_enable", "0");//关闭播放自动增益
        PocAccountManager.instance().writeConfig("record", "agc_enable", "0");//关闭麦克风自动增益
        PocAccountManager.instance().writeConfig("play", "stream_type", String.valueOf(option.getAudioStream()));
        PocAccountManager.instance().writeConfig("play", "audio_engine", "1");


        // Must be set before anything reads coreStore, including login and the service callback
        // triggered by the binding below.
        coreStore = CoreStore.instance().init(this.mContext);

        // SDK功能开关
        coreStore.putBoolean("sdk.contact.enable", option.enableContact())
                .putBoolean("sdk.contact.invitation.enable", option.enableContactInvitation())
                .putBoolean("sdk.group.invitation.enable", false)
                .putBoolean("sdk.location.enable", false)
                .putBoolean("sdk.history.enable", true)
                .putBoolean("sdk.account.alert_not_shanli_source_type", option.alertNotOrgAccountSourceType())
                .commit();
        // The CPU lock and alarm choices pass straight from the option to the session manager.
        PocSessionManager.get().setUseCpuLock(option.useCPULock());
        PocSessionManager.get().setUseAlarm(option.useAlarm());

        // BIND_AUTO_CREATE starts CoreService if needed; the returned flag only says whether
        // binding was accepted, and the binder arrives later in onServiceConnected.
        boolean bindStatus = this.mContext.bindService(
                new Intent(this.mContext, CoreService.class),
                serviceConnection,
                Context.BIND_AUTO_CREATE
        );
        log(bindStatus ? "Account loadAll>bind success" : "Account loadAll>bind fail");
    }

    /**
     * Outside the main process this only logs. It throws when build produced no instance, which
     * includes a build made in another process.
     */
    public static Account account() {
        if (!ProcessUtils.isMainProcess()) {
            Log.e(TAG, "getAccount: error!!! must be > Account.account() in mainProcess !");
        }
        if (mInstance == null) {
            throw new RuntimeException("Account.build(option) frist!");
        }
        return mInstance;
    }

    /**
     * Both this switch and log() treat a missing option as logging off.
     */
    private boolean enableLog() {
        return this.option != null && this.option.logEnable();
    }

    private void log(String message) {
        if (this.option != null && this.option.logEnable()) {
            MyLog.i(TAG, message);
        }
    }

    /**
     * An empty or null server removes the stored audio_server key instead of saving an empty
     * value; the result is whether the store commit succeeded.
     */
    @Override
    public boolean configAudioServer(String audioServer) {
        return (TextUtils.isEmpty(audioServer) ?
                CoreStore.instance().remove("audio_server") : CoreStore.instance().putString("audio_server", audioServer)).commit();
    }

    /**
     * Logging out first clears auto_login and the stored credentials, so a later build and connect
     * will not log back in automatically.
     */
    public void destroy() {
        if (isOnline()) {
            logout();
        }

        if (option != null && serviceConnection != null) {
            this.mContext.unbindService(serviceConnection);
        }
    }

    public List<User> getAllUser() {
        return ContactManager.instance().getAllUser();
    }

    /**
     * An empty key returns the manager's list as it is. Otherwise a new list holds the users the
     * filter accepts, or every user when the filter is null.
     */
    public List<User> getAllUser(String key, @Nullable Predicate<User> usersFilter) {
        List<User> allUsers = ContactManager.instance().getAllUser();
        if (TextUtils.isEmpty(key)) {
            return allUsers;
        }

        // 关键字不为空时只按过滤器筛选
        List<User> users = new ArrayList<>();
        for (User user : allUsers) {
            if (usersFilter != null && !usersFilter.test(user)) {
                continue;
            }
            users.add(user);
        }
        return users;
    }

    public IAudioRecorder getAudioRecorder() {
        return audioRecorder;
    }

    public IAudioTracker getAudioTracker() {
        return audioTracker;
    }

    @Override
    public ContactList getContactList() {
        return ContactManager.instance().getContactList();
    }

    @Override
    public Group getCurrentGroup() {
        return PocGroupManager.instance().getCurrentGroup();
    }

    @Override
    public User getCurrentUser() {
        return PocAccountManager.instance().getCurrentUser();
    }

    @Override
    public Group getDefaultGroup() {
        return PocGroupManager.instance().getDefaultGroup();
    }

    public String getEmail() {
        return PocAccountManager.instance().getEmail();
    }

    public Group getGroup(long gid) {
        return PocGroupManager.instance().getGroup(gid);
    }

    @Override
    public GroupList getGroupList() {
        return PocGroupManager.instance().getGroupList();
    }

    @Nullable
    public Group getListeningGroup() {
        return PocSpeakManager.instance().getListeningGroup();
    }

    public List<Group> getListeningGroups() {
        return PocSpeakManager.instance().getListeningGroups();
    }

    public MemberList getMemberList(long gid) {
        return PocGroupManager.instance().getMemberList(gid);
    }

    @Override
    public String getName() {
        return PocAccountManager.instance().NAME();
    }

    public IAccountOption getOption() {
        return this.option;
    }

    public String getPhoneNum() {
        return PocAccountManager.instance().getPhone();
    }

    public String getPlatformAccount() {
        return PocAccountManager.instance().ACCOUNT();
    }

    public User getPlayingSoundUser() {
        return PocSpeakManager.instance().getPlayingSoundUser();
    }

    public PwdExpireInfo getPwdExpireInfo() {
        return PocAccountManager.instance().getPwdExpireInfo();
    }

    public String getSDKVersion() {
        return "v1.1.0-20230327";
    }

    public String getServiceVersion() {
        return CoreEngine.version();
    }

    public SessionGroupList getSessionGroupList() {
        return PocGroupManager.instance().getSessionList();
    }

    public int getSesstionTime() {
        return PocSessionManager.get().time();
    }

    public List<User> getSpeakingUsers() {
        return PocSpeakManager.instance().getSpeakingUsers();
    }

    @Override
    public long getUid() {
        return PocAccountManager.instance().UID();
    }

    /**
     * If getCurrentUser returns null this throws NullPointerException.
     */
    public UserConfigure getUserConfig() {
        return getCurrentUser().getUserconfigure();
    }

    @Override
    public boolean inBlockList() {
        // Block status comes from the sticky BlockListMsgEvent on the default EventBus; login
        // removes all sticky events, so this reads false after each login until a new event is
        // posted.
        BlockListMsgEvent event = EventBus.getDefault().getStickyEvent(BlockListMsgEvent.class);
        return event != null && event.isValid();
    }

    public boolean isAudioEnable() {
        return PocAccountManager.instance().isAudioEnable();
    }

    @Override
    public boolean isDispatcher() {
        return PocAccountManager.instance().isDispatcher();
    }

    public boolean isListening() {
        return PocSpeakManager.instance().isListening();
    }

    public boolean isLogOpened() {
        return CoreEngine.isLogOpened();
    }

    public boolean isMuted() {
        return PocAccountManager.instance().isMuted();
    }

    @Override
    public boolean isOnline() {
        return PocAccountManager.instance().isOnline();
    }

    public boolean isPushEnable() {
        return PocSessionManager.get().isPushEnable();
    }

    public boolean isSpeaking() {
        return PocSpeakManager.instance().iSpeaking();
    }

    public boolean joinGroup(long gid, String gids, int accept, String disp_op_key) {
        return PocGroupManager.instance().joinGroup(gid, gids, accept, disp_op_key);
    }

    /**
     * The ids go to the manager as one array; with no arguments it receives an empty array.
     */
    public boolean listenGroups(long... gids) {
        return PocGroupManager.instance().listenGroup(gids);
    }

    @Override
    public boolean login(String account, String pwd, int role, int type) {
        // Clearing sticky events drops state left from a previous session, such as the block-list
        // event that inBlockList reads.
        EventBus.getDefault().removeAllStickyEvents();

        this.account = account;
        this.pwd = pwd;

        // Credentials, role and type are saved with auto_login true before the service check, so a
        // login made before the service connects is replayed by onServiceConnected.
        coreStore.putString("account", account)
                .putString("pwd", pwd)
                .putInt("role", role)
                .putInt("type", type)
                .putBoolean("auto_login", true)
                .commit();

        // With the service bound the result is loginPoc's; otherwise true only means the request
        // was stored, not that the login happened.
        if (this.service != null) {
            log("login: " + account + "/***/" + role);
            return PocAccountManager.instance().loginPoc(account, pwd, role, LoginType.build(type));
        }

        log("login(wait service loadAll...): " + account + "/***/" + role);
        return true;
    }

    @Override
    public boolean logout() {
        // The stored keys are cleared before the manager is called, so auto login stays off even
        // if the platform logout returns false.
        coreStore.putBoolean("auto_login", false)
                .remove("account")
                .remove("tob_account_login")
                .remove("pwd")
                .commit();
        return PocAccountManager.instance().logout();
    }

    @Override
    public boolean modifyEMail(String value) {
        return PocAccountManager.instance().modifyEMail(value);
    }

    @Override
    public boolean modifyName(String name) {
        return PocAccountManager.instance().modifyName(name);
    }

    @Override
    public boolean modifyPhone(String phone) {
        return PocAccountManager.instance().modifyPhone(phone);
    }

    @Override
    public boolean modifyPwd(String oldPwd, String pwd) {
        return PocAccountManager.instance().modifyPwd(oldPwd, pwd);
    }

    /**
     * Returns false with no current user. If the sex already matches it returns true without
     * calling CoreEngine; otherwise success is a status code at or above ETStatusCode.SUCCESS.
     */
    @Override
    public boolean modifySex(ETStatusCode.UserSex value) {
        User user = getCurrentUser();
        return user != null && (user.getSex() == value.value()
                || CoreEngine.setSex(value.value()) >= ETStatusCode.SUCCESS);
    }

    public void queryGroupList() {
        PocGroupManager.instance().queryGroups();
    }

    public boolean releaseMic() {
        return PocSpeakManager.instance().releaseMic(null);
    }

    /**
     * Stamps the report with the device clock in milliseconds.
     */
    public boolean reportLocation(
            double latitude,
            double longitude,
            double altitude,
            ETStatusCode.LocationType type,
            double speed,
            double bearing,
            String dataExtend
    ) {
        return reportLocation(latitude, longitude, altitude, type, speed, bearing, dataExtend, System.currentTimeMillis());
    }

    public boolean reportLocation(
            double latitude,
            double longitude,
            double altitude,
            ETStatusCode.LocationType type,
            double speed,
            double bearing,
            String dataExtend,
            long timestamp
    ) {
        // The manager takes bearing before speed, the reverse of this method's parameter order,
        // and the location type is sent as its number.
        return PocAccountManager.instance().reportLocation(latitude, longitude, altitude, type.getNumber(), bearing, speed, dataExtend, timestamp);
    }

    /**
     * Arguments are passed in the manager's order: model, source, then type.
     */
    public boolean reportTerminalInfo(String terType, int terModel, int terSrc) {
        return PocAccountManager.instance().reportDeviceInfo(terModel, terSrc, terType);
    }

    public boolean requestMic() {
        return PocSpeakManager.instance().requestMic(null);
    }

    /**
     * Any CoreEngine code at or above ETStatusCode.SUCCESS counts as success, and the outcome is
     * logged with the invitation id.
     */
    public boolean responseContact(long invitation_id, boolean accept) {
        boolean result = CoreEngine.responseContact(invitation_id, accept) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, "responseContact: invitation=[" + invitation_id + "] result=" + result);
        return result;
    }

    public boolean responseGroup(long invitation_id, boolean accept, boolean as_member) {
        boolean result = CoreEngine.responseGroup(invitation_id, accept, as_member) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, String.format("responseGroup: invitation=[%s] accept=[%s] result=[%s]",
                invitation_id, accept, result));
        return result;
    }

    /**
     * Console logging follows the build's DEBUG flag whatever enable is. Returns false when Hal
     * has no context, when the directory cannot be created, or on an exception; an empty path
     * falls back to the external storage root. The MyLog switches and PCM saving for record and
     * play are set before the CoreEngine log-file call, whose status decides the result.
     */
    public boolean setLogEnable(boolean enable, String path) {
        LogUtils.getConfig().setConsoleSwitch(BuildConfig.DEBUG);

        Log.i(TAG, "setLogEnable: " + enable + ">" + path);
        Context context = Hal.getContext();
        if (context == null) return false;

        if (TextUtils.isEmpty(path))
            path = Environment.getExternalStorageDirectory().getPath() + "/";
        File file = new File(path);
        try {
            if (!file.exists()) {
                if (!file.mkdirs()) return false;
            }

            MyLog.MYLOG_ENABLE = enable;
            MyLog.MYLOG_PATH_SDCARD_DIR = path;

            PocAccountManager.instance().writeConfig("record", "save_pcm", enable ? "1" : "0");
            PocAccountManager.instance().writeConfig("play", "save_pcm", enable ? "1" : "0");

            // The log file is opened in a+ append mode in the chosen directory.
            return CoreEngine.setLogFile(enable, "a+", path, 1) >= ETStatusCode.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setMute(boolean mute) {
        PocAccountManager.instance().setMute(mute);
    }

    public boolean setPushEnable(boolean enable) {
        return PocSessionManager.get().setPushEnable(enable);
    }

    /**
     * Hands the time to the session manager's start; getSesstionTime reads the manager's time().
     */
    public void setSesstionTime(int time) {
        PocSessionManager.get().start(time);
    }

    /**
     * Applies to the current user only; a null current user becomes a single null element of the
     * varargs array.
     */
    public boolean updateUserConfigure(ETStatusCode.USER_CONFIGURE_TYPE type, int value) {
        return updateUserConfigure(type, value, getCurrentUser());
    }

    public boolean updateUserConfigure(ETStatusCode.USER_CONFIGURE_TYPE type, int value, User... users) {
        return PocDispatchManager.get().updateUserConfigure(type, value, users);
    }

    /**
     * False when no option is set.
     */
    public boolean useIMCache() {
        return option != null && option.useIMCache();
    }
}
