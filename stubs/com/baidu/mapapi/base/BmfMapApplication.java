// Stand-in for the Baidu map Flutter plugin's Application (not on Maven Central): it keeps the
// application context for the plugin's callers.
package com.baidu.mapapi.base;

import android.app.Application;
import android.content.Context;

public class BmfMapApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
