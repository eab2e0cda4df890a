/*
 * Answers whether a user ID is in the online or the offline list. Each list is copied into a
 * HashSet on its first query and that set is reused, so later lookups are constant time.
 */
package com.ixlanex.et.web.tob.api.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/* 在线离线状态 */
public class OnlineStatus implements Serializable {
    private List<Long> onlineUids;//在线用户
    private List<Long> offlineUids;//离线用户

    /**
     * Transient, so they are never serialized; after deserialization they are null and are rebuilt
     * on the next query.
     */
    private transient Set<Long> onlineIdSet;
    private transient Set<Long> offlineIdSet;

    @Override
    public String toString() {
        return "OnlineStatus{" +
                "onlineUids size:=" + (onlineUids == null ? 0 : onlineUids.size()) +
                ", offlineUids size:=" + (offlineUids == null ? 0 : offlineUids.size()) +
                '}';
    }

    public boolean isOffline(long uid) {
        if (offlineIdSet == null) {
            offlineIdSet = new HashSet<>();
            if (offlineUids != null) {
                offlineIdSet.addAll(offlineUids);
            }
        }
        // A uid in neither list gives false for both isOnline and isOffline; a null list yields an
        // empty set, so every query on it returns false.
        return offlineIdSet.contains(uid);
    }

    public boolean isOnline(long uid) {
        if (onlineIdSet == null) {
            onlineIdSet = new HashSet<>();
            if (onlineUids != null) {
                onlineIdSet.addAll(onlineUids);
            }
        }
        return onlineIdSet.contains(uid);
    }
}
