/*
 * Hosts the app's Flutter UI and sets up the native side it needs. During engine setup it
 * registers plugins and a fixed list of bridge event keys, guarded by AppFlags.registered, and
 * adds a channel that lets Dart move the task to the background. On creation it publishes itself
 * in a static field and picks a light-status-bar method for the device ROM, caching the choice in
 * StatusBarUtils.barMode. The start route comes from values Flutter's shared_preferences plugin
 * stores.
 */
package com.zaldemex.beebestmanager;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.bridge.FlutterBridge;

import com.common.app.plugins.PluginRegistrar;
import com.engine.activity.base.BaseFlutterActivity;
import com.fix.statusbar.util.RomUtils;
import com.fix.statusbar.util.StatusBarUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends BaseFlutterActivity {
    /**
     * Points at the most recently created activity; nothing here clears it.
     */
    public static MainActivity instance;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The flag is set only after every key is registered, so a recreated activity or new
        // engine skips registering them again.
        if (!AppFlags.registered) {
            PluginRegistrar.register(flutterEngine);
            // Every key FlutterEventBridge.onEvent handles, on the one bridge instance
            for (String key : new String[]{"initSDk", "loginServer", "logoutServer", "updateNetState",
                    "switchGroup", "leaveCurrentGroup", "creatDialog", "sessionInviteResponse",
                    "delSessionGroup", "stopSessionGroup", "creatSingelGroup", "startSpeak", "stopSpeak",
                    "muteMic", "mutePlay", "playAudio", "stopPlayAudio", "loadLocInfo", "downloadApk", "scanQr"}) {
                FlutterBridge.InstanceHolder.instance.registerEventListener(key);
            }
            AppFlags.registered = true;
        }

        //后退的时候 不关闭当前activity
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "android/back/desktop").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                Log.d("MainActivity", "onMethodCall: " + methodCall.method);
                if (methodCall.method.equals("backDesktop")) {
                    // Replies before moving the task. With false, moveTaskToBack only acts when
                    // this activity is the root of its task.
                    result.success(true);
                    moveTaskToBack(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so anything reached during base setup already sees this
        // activity.
        instance = this;
        super.onCreate(savedInstanceState);
        //初始化设置
        StatusBarUtils.init(this);

        //设置状态栏颜色
        if (!RomUtils.isSupported()) {
            // Modes 1 to 3 reuse a method found on an earlier creation; 0 means none has been
            // found yet.
            switch (StatusBarUtils.barMode) {
                case 1:
                    StatusBarUtils.setMiuiLightStatusBar(getWindow(), true);
                    break;
                case 2:
                    StatusBarUtils.setFlymeLightStatusBar(getWindow(), true);
                    break;
                case 3:
                    StatusBarUtils.setAndroidMLightStatusBar(getWindow(), true);
                    break;

                case 0:
                    //初步设置
                    boolean supportMiuiLightStatusBar =
                            ("v9".equals(RomUtils.romName) && Build.VERSION.SDK_INT < 23) ||
                                    "v5".equals(RomUtils.romName) || "v6".equals(RomUtils.romName) ||
                                    "v7".equals(RomUtils.romName) || "v8".equals(RomUtils.romName);

                    // Tries MIUI, then Flyme, then the standard API. If all fail below API 23,
                    // barMode stays 0 and detection runs again next time.
                    if (supportMiuiLightStatusBar && StatusBarUtils.setMiuiLightStatusBar(this.getWindow(), true)) {
                        StatusBarUtils.barMode = 1;
                    } else if (StatusBarUtils.setFlymeLightStatusBar(this.getWindow(), true)) {
                        StatusBarUtils.barMode = 2;
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        StatusBarUtils.setAndroidMLightStatusBar(this.getWindow(), true);
                        StatusBarUtils.barMode = 3;
                    }
                    break;
            }
        }
    }

    @Override
    public String getInitialRoute() {
        SharedPreferences shared = getSharedPreferences(
            "FlutterSharedPreferences", MODE_PRIVATE
        );
        String token = shared.getString("flutter.accessToken", "");
        String firstUseApp = shared.getString("flutter.firstUseApp", "");
        // Checked before the token, so a saved token with no firstUseApp still opens
        // AndroidAuthPage rather than tab.
        if (firstUseApp == null || firstUseApp.isEmpty()) {
            return "AndroidAuthPage";
        }
        if (token == null || token.isEmpty()) {
            return "login";
        }
        return "tab";
    }
}
