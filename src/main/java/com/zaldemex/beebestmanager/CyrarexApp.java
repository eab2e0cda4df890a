/*
 * Application for the app: on creation it publishes itself through two static fields and
 * initializes the utility library before any other code runs.
 */
package com.zaldemex.beebestmanager;

import android.content.Context;

import com.baidu.mapapi.base.BmfMapApplication;
import com.blankj.utilcode.util.Utils;

public class CyrarexApp extends BmfMapApplication {
    public static CyrarexApp instance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        Utils.init(this);
    }
}
