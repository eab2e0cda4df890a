/*
 * Keeps named stopwatches in one shared instance: start(key) stores the current elapsed time,
 * stop(key) logs and returns the milliseconds since then and forgets the key, and print(key) does
 * the same but keeps the key running.
 */
package com.ixlanex.et.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

public final class DurationUtils {

    private static  String TAG = DurationUtils.class.getSimpleName();

    /**
     * 当前对象引用
     */
    private static volatile  DurationUtils me    = new DurationUtils();

    /**
     * 缓存起始时间
     */
    private HashMap<String, Long> startTimes = null;

    /**
     * 构造
     */
    private DurationUtils()
    {
        startTimes = new HashMap<>();
    }

    /**
     * 当前所示毫秒
     */
    private long currentTime()
    {
        // Elapsed realtime counts time in sleep and ignores wall-clock changes, so differences
        // stay valid.
        return SystemClock.elapsedRealtime();
    }

    /**
     * 获取实例
     */
    public static DurationUtils get()
    {
        return me;
    }


    /**
     * 计时开始
     * @param key      标识
     */
    public DurationUtils start(String key)
    {
        // Starting a key again overwrites its start time.
        startTimes.put(key,currentTime());
        Log.i(TAG, key + ":" + "开始计时");
        return this;
    }

    /**
     * 断点
     * @param key    标识
     */
    public long stop(String key)
    {
        return  stop(key,"");
    }

    /**
     * 断点
     * @param key       标识
     * @param tip       提示信息
     * @return  long    时间差
     */
    public  long  stop(String key,String tip)
    {
        return stop(key, tip, true);
    }

    /**
     * 断点
     * @param key       标识
     * @param tip       提示信息
     * @param isRemove  是否移除数据
     */
    private long stop(String key, String tip, boolean isRemove)
    {
        Long lastTime = startTimes.get(key);
        if(lastTime != null)
        {
            if(isRemove) {
                startTimes.remove(key);
            }
            // Example: started at 5000 ms and stopped at 5250 ms, this returns 250.
            long diff = currentTime() - lastTime;
            Log.i(TAG, key + ":" + tip + ">>时间差：" + diff + "ms");
            return diff;
        }
        else
        {
            Log.i(TAG, key + ":" + tip + ">>无效计时：" );
            // An unknown or already stopped key yields 0, which looks the same as a zero-length
            // interval.
            return 0;
        }
    }

    /**
     * 打印计时
     */
    public long print(String key)
    {
        return print(key,"");
    }


    /**
     * 打印计时
     * @return  long    时间差
     */
    public long print(String key,String tip)
    {
        // Keeps the start time, so repeated calls give growing splits from the same start.
        return stop(key, tip, false);
    }

}
