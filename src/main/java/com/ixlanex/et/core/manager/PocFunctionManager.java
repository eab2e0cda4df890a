/*
 * Singleton lock flag with a timestamp: setFailNowCodeTime sets the lock and records the time,
 * while resettingLock(true, t) clears it and overwrites the time.
 */
package com.ixlanex.et.core.manager;

/**
 * 令牌入群锁：记录最近一次令牌入群失败的时间，入群成功后解锁
 */
public class PocFunctionManager {
    private static final PocFunctionManager ourInstance = new PocFunctionManager();

    public static PocFunctionManager instance() {
        return ourInstance;
    }

    private volatile boolean locked = false;
    private volatile long failNowCodeTime = 0L;

    private PocFunctionManager() {
    }

    /**
     * 令牌入群失败（不存在或过期）：记下失败时间并上锁
     */
    public void setFailNowCodeTime(long time) {
        failNowCodeTime = time;
        locked = true;
    }

    /**
     * @param unlock true 时解锁，并把失败时间置为 time
     */
    public void resettingLock(boolean unlock, long time) {
        // With unlock false the call does nothing, leaving both the lock and the stored time
        // unchanged.
        if (unlock) {
            locked = false;
            failNowCodeTime = time;
        }
    }
}
