package com.zaldemex.beebestmanager;

import android.content.Context;

import com.baidu.mapapi.base.BmfMapApplication;
import com.blankj.utilcode.util.Utils;

import app.bridge.FlutterBridge;

public class CyrarexApp extends BmfMapApplication {
    public static CyrarexApp a;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        a = this;
        context = this;
        Utils.init(this);
        // Every key that FlutterEventBridge.onEvent handles
        for (String key : new String[]{"initSDk", "loginServer", "logoutServer", "updateNetState",
                "switchGroup", "leaveCurrentGroup", "creatDialog", "sessionInviteResponse",
                "delSessionGroup", "stopSessionGroup", "creatSingelGroup", "startSpeak", "stopSpeak",
                "muteMic", "mutePlay", "playAudio", "stopPlayAudio", "loadLocInfo", "downloadApk", "scanQr"}) {
            FlutterBridge.InstanceHolder.instance.registerEventListener(key);
        }
    }
}
