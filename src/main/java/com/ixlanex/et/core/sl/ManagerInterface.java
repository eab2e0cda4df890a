/*
 * Lifecycle of a manager: init with a Context, then unInit to tear down.
 */
package com.ixlanex.et.core.sl;

import android.content.Context;

/**
 * 管理器生命周期
 */
public interface ManagerInterface {
    void init(Context context);

    void unInit();
}
