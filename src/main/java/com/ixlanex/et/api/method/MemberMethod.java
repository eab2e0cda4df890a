/*
 * Base for members that derives two flags from subclass fields: whether the member is the
 * logged-in account, and whether it is in the group.
 */
package com.ixlanex.et.api.method;

import com.ixlanex.et.core.manager.PocAccountManager;

/**
 * Member 的方法基类
 */
public abstract class MemberMethod {

    public abstract int getInGroup();

    public abstract long getUid();

    public abstract int getTop();

    public abstract long getGid();

    /**
     * 是否是当前登录的帐号
     */
    public boolean isMe() {
        return getUid() == PocAccountManager.instance().UID();
    }

    /**
     * 是否在组（ingroup 1：在组，2：在线不在组，0：离线）
     */
    public boolean inGroup() {
        return getInGroup() == 1;
    }
}
