/*
 * Debug command channel. Once CoreService registers it for the debug.config action, it reads a cmd
 * extra from each broadcast and dispatches it to a handler. The handlers change server settings,
 * call ModelUtils.switchLog, join, remove or retoken groups, write typed CoreStore values, log
 * out, or end the process. Each handler reads its inputs from further extras of the same intent
 * and returns quietly when required ones are missing. start and stop must be called on the same
 * service, because stop unregisters from the service it is given.
 */
package com.ixlanex.et.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.utils.ModelUtils;

class CoreReceiver extends BroadcastReceiver {

    private static final String TAG = CoreReceiver.class.getSimpleName();

    private static final String ACTION = "debug.config";

    /**
     * Constructing it outside a debug build ends the process at once, so only a debug build can
     * create and register it.
     */
    public CoreReceiver() {
        if(BuildConfig.DEBUG == false) {
            System.exit(-999);
        }
    }

    /**
     * The action extra picks the group operation and data carries its argument. For join_token,
     * data is a token string. For the other actions it is a numeric group ID parsed with
     * Long.parseLong, which throws NumberFormatException on text such as "abc". Unknown actions
     * fall through with no effect.
     */
    private void appGroup(Intent intent) {
        String action = intent.getStringExtra("action");
        String data = intent.getStringExtra("data");
        if(TextUtils.isEmpty(data) || TextUtils.isEmpty(action)) return;
        Log.i(TAG, "appGroup: "+action+"/"+data);
        switch (action) {
            case "join_token": {
                PocGroupManager.instance().joinGroup(data, 1, "");
                break;
            }
            case "join": {
                PocGroupManager.instance().joinGroup(Long.parseLong(data));
                break;
            }

            case "remove": {
                // A failed lookup only logs an error; nothing is removed.
                Group group = PocGroupManager.instance().getGroup(Long.parseLong(data));
                if(group !=null) {
                    PocGroupManager.instance().removeGroup(group);
                } else {
                    Log.e(TAG, "appGroup: group is null ");
                }
                break;
            }

            case "update_token": {
                // As with remove, a missing group only logs, and no token update is requested.
                Group group = PocGroupManager.instance().getGroup(Long.parseLong(data));
                if(group !=null) {
                    PocGroupManager.instance().updateToken(group);
                } else {
                    Log.e(TAG, "appGroup: group is null ");
                }
                break;
            }
        }
    }

    private void configLog(Intent intent) {
        // Only the presence of model_log matters; its value is never read, and switchLog is called
        // once per such broadcast.
        if(intent.hasExtra("model_log")) {
            ModelUtils.switchLog();
        }
    }

    private IntentFilter filter() {
        return new IntentFilter(ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Because && binds tighter than ||, a debug build accepts every command, and the extras
        // check on the right is consulted only when DEBUG is false.
        if(BuildConfig.DEBUG || intent.hasExtra("sk") && intent.getStringExtra("sl").equals("YOUR_DEBUG_KEY")) {
            String cmd = intent.getStringExtra("cmd");
            // Intents with no cmd are dropped; a cmd matching no case falls out of the switch with
            // no effect.
            if(TextUtils.isEmpty(cmd)) return;
            Log.i(TAG, "onReceive: "+cmd);
            switch (cmd) {

                case "config.service.set": {
                    setService(intent);
                    break;
                }

                case "config.service.switch": {
                    switchService(intent);
                    break;
                }

                case "config.log": {
                    configLog(intent);
                    break;
                }

                case "app.group": {
                    appGroup(intent);
                    break;
                }

                case "write": {
                    writeConfig(intent);
                    break;
                }

                case "app.account.logout": {
                    Account.account().logout();
                    break;
                }

                case "app.kill.self": {
                    // Ends the process with status 0, so the following break is never reached.
                    System.exit(0);
                    break;
                }
            }
        }
    }

    private void setService(Intent intent) {
        // Server addresses are changed only while offline; an online account returns without
        // touching them.
        if(PocAccountManager.instance().isOnline()) return;
        String dns1 = intent.getStringExtra("dns");
        // An empty extra, or the literal text null in any case, becomes a Java null before it
        // reaches configAudioServer.
        if(TextUtils.isEmpty(dns1) || dns1.equalsIgnoreCase("null")) dns1= null;
        String dns2 = intent.getStringExtra("dns");
        if(TextUtils.isEmpty(dns2) || dns2.equalsIgnoreCase("null")) dns2= null;

        Account.account().configAudioServer(dns1);
        Account.account().configAudioServer(dns2);
    }

    private void switchService(Intent intent) {
    }
    private void writeConfig(Intent intent) {
        boolean result = false;
        if(intent.hasExtra("key") && intent.hasExtra("value") && intent.hasExtra("type")) {

            // type chooses the store call: 0 int, 1 string, 2 boolean, 3 long. Any other type, or
            // a missing key, value or type extra, leaves result false. Each write commits at once,
            // so the logged result is the boolean from commit().
            int type = intent.getIntExtra("type",0);
            switch (type) {
                case 0: {
                    // If the value extra is absent or not an int, getIntExtra yields 0, and 0 is
                    // stored.
                    result = CoreStore.instance().putInt(intent.getStringExtra("key"), intent.getIntExtra("value", 0)).commit();
                    break;
                }

                case 1: {
                    result = CoreStore.instance().putString(intent.getStringExtra("key"), intent.getStringExtra("value")).commit();
                    break;
                }
                case 2: {
                    result = CoreStore.instance().putBoolean(intent.getStringExtra("key"), intent.getBooleanExtra("value", false)).commit();
                    break;
                }
                case 3: {
                    result = CoreStore.instance().putLong(intent.getStringExtra("key"), intent.getLongExtra("value", 0)).commit();
                    break;
                }

                default:
                    break;
            }
        }
        Log.i(TAG, "writeConfig: result = "+result);
    }

    public CoreReceiver start(CoreService service){
        // Registration uses the service as the context, so the same service must be passed to stop
        // later.
        service.registerReceiver(this, filter());
        return this;
    }

    public void stop(CoreService service){
        service.unregisterReceiver(this);
    }

}
