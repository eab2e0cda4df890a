/*
 * Keeps one-shot listeners waiting for a group: onGroupCacheAdded offers each new group to every
 * listener and drops those that return true.
 */
package com.ixlanex.et.core.manager;

import com.ixlanex.et.api.PocSDKListener;
import com.ixlanex.et.model.Group;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 等待群组进入缓存的一次性监听：每个新加入缓存的群组交给所有监听，返回 true 的监听被移除
 */
public class PocGroupRunner {

    /**
     * Copy-on-write, so the loop can remove listeners and others can add them mid-loop; the loop
     * walks a snapshot, so a listener added meanwhile waits for the next group.
     */
    private final CopyOnWriteArrayList<PocSDKListener.OnOnceNeedGroupListener> listeners = new CopyOnWriteArrayList<>();

    public void addOnceNeedGroupHandler(PocSDKListener.OnOnceNeedGroupListener listener) {
        // Null listeners are ignored, so the loop never calls through null.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void onGroupCacheAdded(Group group) {
        // A group not in the cache (null) is offered to no one.
        if (group == null) {
            return;
        }
        for (PocSDKListener.OnOnceNeedGroupListener listener : listeners) {
            if (listener.onNeedGroup(group)) {
                listeners.remove(listener);
            }
        }
    }
}
