package com.ixlanex.et.web.im.method;

import com.ixlanex.et.core.manager.PocAccountManager;

/**
 * Base of the group methods: the group id from the subclass, the logged-in user from the manager.
 */
public abstract class GroupIMethod {

    public abstract long getGid();

    public long uid() {
        return PocAccountManager.instance().UID();
    }
}
