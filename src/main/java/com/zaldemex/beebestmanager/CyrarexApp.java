package com.zaldemex.beebestmanager;

import android.content.Context;

import com.baidu.mapapi.base.BmfMapApplication;
import com.blankj.utilcode.util.Utils;

public class CyrarexApp extends BmfMapApplication {
    public static CyrarexApp a;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        a = this;
        context = this;
        Utils.init(this);
    }
}
