/*
 * Runs the heartbeat that keeps the engine session alive, and wraps login, logout and push
 * settings. init sets up the alarm schedule and wake locks. start then clamps and stores the
 * interval and arms either the alarm schedule or a main-thread Handler loop, both of which end in
 * onAlarmTime. Each beat holds a short wake lock, pings the engine and, while online, now and then
 * refreshes the account. onStatus starts or stops the heartbeat from the login state, and the
 * stored interval also feeds the idle_to_suspend setting behind push.
 */
package com.ixlanex.et.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.blankj.utilcode.util.Utils;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.utils.AlarmSchedule;
import com.ixlanex.et.utils.MyLog;
import com.ixlanex.et.utils.PocAlarm;
import com.ixlanex.et.utils.PowerUtils;
import com.ixlanex.et.web.LoginType;

import java.util.concurrent.TimeUnit;

/**
 * 登录管理器：
 * 1、负责发心跳
 */
public final class PocSessionManager implements PocAlarm.PocAlarmListener {

    private static final String TAG = PocSessionManager.class.getSimpleName();
    private static final PocSessionManager instance = new PocSessionManager();
    /**
     * Interval in seconds, used when no interval is stored.
     */
    private static int DEFAULT_HART_BEAT = 40;
    private static volatile int waitCount = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlarmSchedule alarmSchedule;
    private Context mContext;
    private long lastPingTime = 0;
    /**
     * Selects the alarm schedule (true) or the Handler loop (false); release stops only the one
     * selected at the moment it runs.
     */
    private boolean useAlarm = true;
    private boolean useCpuLock = false;
    private PowerUtils cpuLock;
    private PowerUtils pingLock;
    private volatile Runnable updateAction = null;
    private int time = DEFAULT_HART_BEAT;
    /**
     * Counts beats sent while online; at 60 the account is refreshed and the count restarts at 0.
     * Starting from 10, the first refresh comes on the 51st online beat and then every 60th; at 40
     * s per beat that is every 40 minutes.
     */
    private int tokenWaitCount = 10;
    private boolean oneKeyLogin = false;


    private PocSessionManager() {
    }

    public static PocSessionManager get() {
        return instance;
    }

    private void onInitAlarm(Context context) {
        onAlarmTime("alarmSchedule");
    }

    /**
     * 开启心跳
     *
     * @return this
     */

    private PocSessionManager acquire() {
        //关闭重复的内容
        release();
        // release runs first, so a restart never leaves an older timer or lock active. An interval
        // of 0 returns here, leaving the heartbeat off.
        if (time == 0) {
            return this;
        }
        MyLog.d(TAG, "开启心跳：useAlarm = " + useAlarm + " useCpuLock = " + useCpuLock + " time = " + time);
        if (useCpuLock && cpuLock != null) {
            cpuLock.acquire();
        }

        if (useAlarm) {
            if (null != alarmSchedule) {
                alarmSchedule.schedule();
            }
        } else {
            // Each run posts itself again, so beats repeat every time seconds until release
            // removes the callback; time is read again on each run.
            updateAction = new Runnable() {
                @Override
                public void run() {
                    onAlarmTime(TAG);
                    handler.postDelayed(this, TimeUnit.SECONDS.toMillis(time));
                }
            };

            handler.postDelayed(updateAction, TimeUnit.SECONDS.toMillis(time));
        }

        return this;
    }

    private String getAudioServer() {
        String result = CoreStore.instance().getString("audio_server", "redirector.example");
        // A stored value with no colon gets port 9099 appended, e.g. host becomes host:9099.
        if (!result.contains(":")) {
            result += ":" + 9099;
        }
        return result;
    }

    /**
     * 关闭心跳
     *
     * @return this
     */

    private PocSessionManager release() {
        MyLog.d(TAG, "关闭心跳：useAlarm = " + useAlarm + " useCpuLock = " + useCpuLock);
        if (useCpuLock && cpuLock != null) {
            cpuLock.release();
        }

        if (useAlarm) {
            if (null != alarmSchedule) {
                alarmSchedule.stop();
            }
        } else {
            if (null != updateAction) {
                handler.removeCallbacks(updateAction);
            }
            updateAction = null;
        }
        return this;
    }


    /**
     * 登录POC
     */
    public int loginPoc(String username, String password, int deviceType, LoginType loginType) {
        // Both engine settings are written before login is called.
        CoreEngine.writeConfig("account", "is_pwd_md5", "0");
        CoreEngine.writeConfig("network", "dns", getAudioServer());//ET服务器
        int result = CoreEngine.login(username, password, deviceType, loginType.value());
        MyLog.d(TAG, "loginPoc.result = " + result + "/" + CoreEngine.readConfig("network", "dns"));
        return result;
    }

    public PocSessionManager init(Context app) {

        mContext = app.getApplicationContext();

        // Alarm callbacks go through onInitAlarm, so the alarm path ends in onAlarmTime just like
        // the Handler path.
        alarmSchedule = AlarmSchedule.instance(mContext);
        //内部运行的AlarmManager回调
        alarmSchedule.setAlarmListener(alarmContext -> onInitAlarm(mContext));

        // cpuLock is created only here, so setUseCpuLock(true) must come before init for the CPU
        // lock to be used.
        if (useCpuLock) {
            cpuLock = PowerUtils.makeCPULock(mContext, "CoreService");
        }

        pingLock = PowerUtils.makeCPULock(mContext, "pingLock");

        return this;
    }

    /**
     * 是否启用后台推送功能
     */
    public boolean isPushEnable() {
        // Push counts as enabled only when idle_to_suspend reads exactly "0", which is also the
        // default when unset.
        return PocAccountManager.instance().readConfig("network", "idle_to_suspend", "0").equals("0");
    }


    /**
     * 退出登录
     */
    public boolean logoutPoc() {
        int result = CoreEngine.logout();
        MyLog.d(TAG, "logoutPoc.result = " + result);
        return result >= ETStatusCode.SUCCESS;
    }

    @Override
    public void onAlarmTime(String label) {
        //喂个狗
        if (pingLock == null) pingLock = PowerUtils.makeCPULock(Utils.getApp(), "pingLock");
        // pingLock is created here if init has not run; it is held for 2000 ms around the ping.
        pingLock.acquire(2000);
        CoreEngine.sendPing(0);
        // lastPingTime of 0 marks the first beat after start, which resets it.
        MyLog.i(TAG, lastPingTime > 0 ? "心跳了，距离上次=" + (SystemClock.elapsedRealtime() - lastPingTime) : "首次心跳");
        lastPingTime = SystemClock.elapsedRealtime();
        if (CacheManager.instance().isOnline()) {
            if (tokenWaitCount >= 60) {
                Account.account().refresh();
                tokenWaitCount = 0;
            }
            tokenWaitCount++;
        }
    }

    /**
     * Login restarts the heartbeat with the stored interval; logout stops it.
     */
    public void onStatus(boolean isLogined) {
        if (isLogined) {
            start(time());
        } else {
            stop();
        }
    }

    /**
     * 设置是否允许推送
     */
    public boolean setPushEnable(boolean enable) {
        // Enabling writes "0"; disabling writes the stored heartbeat interval, e.g. "40" for the
        // default.
        return PocAccountManager.instance().writeConfig("network",
                "idle_to_suspend",
                String.valueOf(enable ? 0 : time()));
    }

    public void setUseAlarm(boolean useAlarm) {
        this.useAlarm = useAlarm;
    }

    public void setUseCpuLock(boolean useCpuLock) {
        this.useCpuLock = useCpuLock;
    }

    public PocSessionManager start(int time) {
        // A nonzero interval is clamped to 5..60 seconds, so 3 becomes 5 and 90 becomes 60. 0 is
        // kept and leaves the heartbeat off.
        if (time != 0) {
            if (time < 5) {
                time = 5;
            } else if (time > 60) {
                time = 60;
            }
        }

        CoreStore.instance().putInt("sld2b", time).commit();
        MyLog.i(TAG, "心跳频率：" + time);
        this.time = time;
        lastPingTime = 0;
        // The alarm window is set only once init has supplied a context.
        if (useAlarm && mContext != null) {
            alarmSchedule.setExecWindow(time, 5L, TimeUnit.SECONDS);
        }
        acquire();
        return this;
    }

    public void stop() {
        release();
    }

    public int time() {
        // Only the upper bound applies here; a stored value under 5 is returned as is and clamped
        // later by start.
        int tmp = CoreStore.instance().getInt("sld2b", DEFAULT_HART_BEAT);
        if (tmp > 60) {
            tmp = 60;
        }
        return tmp;
    }
}
