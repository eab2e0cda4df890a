/*
 * Looks up a video participant's User by uid through PocAccountManager, while the reporting check
 * and the view request both answer false.
 */
package com.ixlanex.et.web.tob.method;

import androidx.annotation.Nullable;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.model.User;

public abstract class VideoUserMethod {
    public abstract long getUid();

    @Nullable
    public User getUser() {
        return PocAccountManager.instance().getUser(getUid());
    }

    public boolean isReporting() {
        return false;
    }

    /**
     * Calls isReporting but ignores its result and returns false in every case.
     */
    public boolean requestViewVideo() {
        isReporting();
        return false;
    }
}
