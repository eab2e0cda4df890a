/*
 * Abstract base for managers. logDebug runs only in debug builds and writes its arguments, each
 * followed by a space, under the subclass's tag().
 */
package com.ixlanex.et.core.manager;

import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.utils.MyLog;

abstract class CommonManager {

    public CommonManager() {
    }

    public void logDebug(Object ... args) {
        if(BuildConfig.DEBUG) {
            StringBuffer text = new StringBuffer();
            for(Object object : args) {
                text.append(object).append(" ");
            }
            MyLog.d(tag(), text);
        }
    }

    public abstract String tag();
}
