/*
 * Singleton that runs repeating alarms keyed by a tag, each of which re-arms itself. Each tag gets
 * a dynamically registered BroadcastReceiver whose action includes the tag and the interval. Each
 * time the receiver fires, it schedules the next AlarmManager window for the same action and then
 * calls the shared listener. A context must be supplied through init before any alarm exists;
 * startBySet calls init itself. The workers map, guarded by its own monitor, records which tags
 * are active, and stopping a tag unregisters its receiver and removes the entry.
 */
package com.ixlanex.et.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class PocAlarm
{
    private AlarmManager mAlarmManager;
    private Context mContext;
    /**
     * Maps tag to receiver. A tag present here counts as running, and a tag can hold only one
     * receiver whatever interval it was started with.
     */
    private HashMap<String, BroadcastReceiver> workers = new HashMap<String, BroadcastReceiver>();
    private static final PocAlarm instance = new PocAlarm();
    /**
     * One listener shared by all tags; while it is null, the next firing of any tag stops that tag
     * instead of rescheduling it.
     */
    private PocAlarmListener mListener;

    public static interface PocAlarmListener
    {
        void onAlarmTime(String tag);
    }

    /**
     * Stores the interval as an extra keyed by the action string itself, which is where onReceive
     * reads it back.
     */
    private PendingIntent getSetPendingIntent(String action, int secondes)
    {
        Intent intness = new Intent(action).putExtra(action, secondes);
        return PendingIntent.getBroadcast(mContext, 0,
                intness, 0);
    }

    public static final PocAlarm instance()
    {
        return instance;
    }

    private PocAlarm()
    {

    }

    /**
     * Keeps only the application context, and looks up the AlarmManager on the first call alone.
     */
    public PocAlarm init(Context context)
    {
        this.mContext = context.getApplicationContext();
        if (mAlarmManager == null)
        {
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
        return this;
    }

    public boolean isRunning(String tag)
    {
        synchronized (workers)
        {
            return workers.get(tag) != null;
        }
    }

    public PocAlarm setListener(PocAlarmListener listener)
    {
        this.mListener = listener;
        return this;
    }

    /**
     * 启动一个定时任务，每次触发后重新设置下一次闹钟。
     * 
     * @param tag
     *            任务的标签
     */

    public void startBySet(Context context, String tag, int seconds)
    {
        init(context);

        synchronized (workers)
        {
            if (workers.get(tag) == null)
            {
                BroadcastReceiver brocast = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent)
                    {
                        if (mListener != null)
                        {
                            // Falls back to 55 seconds if the extra is missing.
                            int nextIntervalSeconds = intent.getIntExtra(intent.getAction(), 55);
                            // Re-arms before notifying the listener. setWindow lets the alarm fire
                            // anywhere in a 10000 ms window that starts the interval from now, so
                            // 30 seconds gives a firing between 30 and 40 seconds later.
                            mAlarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                    SystemClock.elapsedRealtime() + nextIntervalSeconds * 1000, 10000,
                                    getSetPendingIntent(intent.getAction(), nextIntervalSeconds));

                            MyLog.i("SL-WORKER", String.format("执行tag[%s]，下次执行时间间隔：%d ,%s", intent.getAction(), nextIntervalSeconds,
                                    mListener.getClass()));
                            // The listener receives the action without its ACTION_ prefix, so tag
                            // and interval arrive together: tag beat started at 30 seconds arrives
                            // as beat_30.
                            mListener.onAlarmTime(intent.getAction().replace("ACTION_", ""));
                        }
                        else
                        {
                            // Uses the tag captured when the receiver was created, not one parsed
                            // from the intent.
                            stopAlarmByTag(tag);
                        }
                    }
                };
                // The interval is part of the action, so each tag and interval pair gets its own
                // filter. Only this app's broadcasts reach it.
                String currentAction = "ACTION_" + tag + "_" + seconds;
                ContextCompat.registerReceiver(mContext, brocast, new IntentFilter(currentAction), ContextCompat.RECEIVER_NOT_EXPORTED);
                // This first broadcast triggers the receiver straight away, so the listener is
                // called at once and the alarm chain starts from that call.
                mContext.sendBroadcast(new Intent(currentAction).putExtra(currentAction, seconds));
                workers.put(tag, brocast);
            }
        }
    }

    public void stopAlarmByTag(String tag)
    {
        synchronized (workers)
        {
            BroadcastReceiver brocast = workers.get(tag);
            if (brocast != null)
            {
                mContext.unregisterReceiver(brocast);
                workers.remove(tag);
            }
        }
    }

    /**
     * Does nothing unless code equals the fixed literal checked below. Otherwise it unregisters
     * every receiver and empties the map.
     */
    public void stopAll(String code)
    {
        if (!"jdoe".equals(code))
            return;
        if (workers == null)
            return;
        synchronized (workers)
        {
            if (workers.size() > 0)
            {
                for (BroadcastReceiver brocast : workers.values())
                {
                    mContext.unregisterReceiver(brocast);
                }
                workers.clear();
            }
        }
    }
}
