/*
 * Runs a repeating wake-up timer on AlarmManager. One app-wide instance registers a private
 * broadcast receiver and sets a one-shot alarm whose PendingIntent sends that broadcast; each
 * delivery calls the listener and then sets the next alarm. schedule() starts the chain,
 * setExecWindow() changes the timing from the next alarm on, and stop() unregisters the receiver.
 */
package com.ixlanex.et.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

public class AlarmSchedule {
    private static final String TAG = AlarmSchedule.class.getSimpleName();
    private static final boolean useWeakUp = true;
    final private static String scheduleAction = "shanli.tob.schedule.heartbeat";
    private final Context context;
    /**
     * Null is allowed; alarms then only re-arm themselves.
     */
    private volatile AlarmListener alarmListener;
    /**
     * The defaults give 10 s between alarms and, below Android M, a 5 s delivery window.
     */
    private volatile long delay = 10;
    private volatile long winLen = 5;
    private volatile TimeUnit timeUnit = TimeUnit.SECONDS;
    private volatile boolean registered = false;
    private final BroadcastReceiver broadcastReceiver;

    private static AlarmSchedule instance;

    private AlarmSchedule(Context context) {
        this.context = context.getApplicationContext();
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listener runs before re-arming, so the next alarm is timed from when this
                // one finished, not from its planned time.
                if (null != alarmListener) {
                    alarmListener.onAlarm(context);
                }
                reSchedule();
            }
        };
    }

    public static synchronized AlarmSchedule instance(Context context) {
        if (null == instance) {
            instance = new AlarmSchedule(context);
        }
        return instance;
    }

    private static PendingIntent broadcastIntent(Context context, String action) {
        Intent intent = new Intent(action);
        // The request code and action are the same on each call, so each new alarm replaces any
        // pending one instead of adding another.
        return PendingIntent.getBroadcast(context, 233, intent, 0);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void reSchedule() {
        // A delay of zero or less ends the chain: no new alarm is set, though the receiver stays
        // registered.
        if (delay <= 0) {
            MyLog.i(TAG, "delay <= 0, cancel schedule!");
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            MyLog.i(TAG, "device dose not exist alarm service");
            return;
        }

        // Example: a delay of 10 in SECONDS gives now + 10000 ms of wall-clock time, which matches
        // RTC_WAKEUP.
        long triggerTime = timeUnit.toMillis(delay) + System.currentTimeMillis();

        // From M on, the window is ignored and the alarm fires exactly, also while the device is
        // idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, broadcastIntent(context, scheduleAction));
        } else if (winLen <= 0) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, broadcastIntent(context, scheduleAction));
        } else {
            // winLen uses the same unit as delay: 5 SECONDS lets delivery fall anywhere from
            // triggerTime to triggerTime + 5000 ms.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTime, timeUnit.toMillis(winLen), broadcastIntent(context, scheduleAction));
        }
    }

    public void schedule() {
        // This guard keeps repeat calls from registering twice or setting an extra alarm; after
        // stop() it can run again.
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(scheduleAction);
            ContextCompat.registerReceiver(context, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            reSchedule();
            registered = true;
        }
    }

    public AlarmSchedule setExecWindow(long delay, long winLen, TimeUnit timeUnit) {
        this.delay = delay;
        this.winLen = winLen;
        this.timeUnit = timeUnit;
        return this;
    }

    public AlarmSchedule setAlarmListener(AlarmListener alarmListener) {
        this.alarmListener = alarmListener;
        return this;
    }

    public void stop() {
        if (registered) {
            context.unregisterReceiver(broadcastReceiver);
            registered = false;
        }
    }

    public interface AlarmListener {
        void onAlarm(Context context);
    }
}
