/*
 * Singleton that runs one java.util.Timer per tag, each calling the shared listener's onTimer with
 * its tag at a fixed rate. It holds a partial wake lock while any timer exists, so the CPU keeps
 * running. start, stop and stopAll change the workers map under its monitor and then call
 * checkPower, which acquires the lock when the map is non-empty and releases it when the map is
 * empty. init must be called first, because checkPower works from the stored application context
 * and leaves the lock alone while that context is null.
 */
package com.ixlanex.et.utils;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PocTimer
{
    public interface PocTimerListener
    {
        void onTimer(String tag);
    }

    private static final String TAG = "PocTimer";
    private static PocTimer instance;
    private Context mContext;
    private PowerManager mPowerManager;
    private PocTimerListener listener;
    private HashMap<String, Timer> workers = new HashMap<String, Timer>();
    private PowerManager.WakeLock mWakeLock;

    /**
     * Runs on its Timer's own background thread, so the listener is called off the main thread;
     * with no listener set, each tick does nothing.
     */
    public class MyTimerTesk extends TimerTask
    {
        public String tag;

        public MyTimerTesk(String tag)
        {
            this.tag = tag;
        }

        @Override
        public void run()
        {
            if (listener != null)
                listener.onTimer(tag);
        }
    }

    private static final void log(String msg)
    {
        Log.e(TAG, msg);
    }

    public synchronized static PocTimer instance()
    {
        if (instance == null)
            instance = new PocTimer();
        return instance;
    }

    private PocTimer()
    {

    }

    /**
     * Synchronized on the instance and always entered while the workers monitor is held, so the
     * lock order is workers first, then this object.
     */
    private synchronized void checkPower(Context context)
    {
        if (context != null)
        {
            // For example, stopping the last of two tags leaves size 0, so a held lock is
            // released.
            boolean canBeLocked = workers.size() > 0;
            if (mPowerManager == null)
                mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (mWakeLock == null)
                mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            if (canBeLocked && !mWakeLock.isHeld())
            {
                mWakeLock.acquire();
            }
            else if (!canBeLocked && mWakeLock.isHeld())
                mWakeLock.release();
        }
        log("是否持有电源锁：" + isHeld());
    }

    private boolean isHeld()
    {
        if (mWakeLock == null)
            return false;
        else
            return mWakeLock.isHeld();
    }

    public int count()
    {
        synchronized (workers)
        {
            return workers.size();
        }
    }

    public PocTimer init(Context context)
    {
        this.mContext = context.getApplicationContext();
        return this;
    }

    public boolean isRunning(String tag)
    {
        synchronized (workers)
        {
            return workers.get(tag) != null;
        }
    }

    public PocTimer setListener(PocTimerListener listener)
    {
        this.listener = listener;
        return this;
    }

    public PocTimer start(String tag, int secondes)
    {
        synchronized (workers)
        {
            // Starting a tag that is already running keeps the old timer and its interval; the
            // wake lock is still rechecked.
            if (workers.get(tag) == null)
            {
                Timer t = new Timer();
                MyTimerTesk task = new MyTimerTesk(tag);
                // The first tick comes after one full interval, not immediately. secondes must be
                // positive, because scheduleAtFixedRate rejects a non-positive period.
                t.scheduleAtFixedRate(task, secondes * 1000, secondes * 1000);
                workers.put(tag, t);
            }
            checkPower(mContext);
        }
        return this;
    }

    public PocTimer stop(String tag)
    {
        if (this.workers != null)
        {
            synchronized (workers)
            {
                Timer t = this.workers.get(tag);
                if (t != null)
                {
                    // cancel stops future ticks and lets that Timer's thread end, while a tick
                    // already in progress runs to completion.
                    t.cancel();
                    this.workers.remove(tag);
                }
                checkPower(mContext);
            }
        }

        return this;
    }

    /**
     * Does nothing unless code equals the fixed literal. Otherwise it cancels every timer and
     * clears the map, after which checkPower releases the wake lock.
     */
    public void stopAll(String code)
    {
        if (!"jdoe".equals(code))
            return;
        if (this.workers == null)
            return;
        synchronized (workers)
        {
            if (workers.size() > 0)
            {
                for (Timer t : workers.values())
                {
                    t.cancel();
                }
                workers.clear();
            }
            checkPower(mContext);
        }
    }
}
