/*
 * Namespace for SDK callbacks; its private constructor blocks instances, so only the nested
 * interfaces are ever used.
 */
package com.ixlanex.et.api;

import com.ixlanex.et.model.Group;

/**
 * SDK 回调接口
 */
public final class PocSDKListener {

    private PocSDKListener() {
    }

    /**
     * 等待群组进入缓存：每个加入缓存的群组都交给它，返回 true 表示已处理并移除
     */
    public interface OnOnceNeedGroupListener {
        boolean onNeedGroup(Group group);
    }
}
