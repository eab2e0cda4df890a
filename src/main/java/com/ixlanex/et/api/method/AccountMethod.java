/*
 * Exposes account-level operations by forwarding each call to a singleton manager or to
 * CoreEngine. Push handlers go to PocExternalMsgManager, group creation to PocGroupManager, config
 * writes to PocAccountManager, and mute switches to CoreEngine. The full-duplex and session group
 * helpers each have three overloads. The public form fixes delNotice to true and passes a null
 * once-listener down to the private form, which registers that listener and then asks the manager
 * to create the group. The device ID comes from CoreStore, with the phone IMEI as its default.
 */
package com.ixlanex.et.api.method;

import android.Manifest;

import androidx.annotation.RequiresPermission;

import com.blankj.utilcode.util.PhoneUtils;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.api.PocSDKListener;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocExternalMsgManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.sl.model.IAccount;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.utils.MyLog;
import com.ixlanex.et.web.tob.method.AccountToBMethod;

/**
 * Declared abstract and implementing IAccount, so concrete subclasses supply the rest of that
 * interface; these methods keep no state of their own.
 */
public abstract class AccountMethod extends AccountToBMethod implements IAccount {

    public boolean addPushHandler(String key, PocExternalMsgManager.PushMessageHandler handler) {
        return PocExternalMsgManager.instance().addHandler(key, handler);
    }

    private boolean createFullDuplexGroup(String name, boolean delNotice, boolean code,
                                         PocSDKListener.OnOnceNeedGroupListener listener,
                                         String... membersIDs) {
        // The listener is attached first, so it is already in place when createGroup runs; through
        // the public overloads it is always null.
        PocGroupManager.instance().addOnceNeedGroupListener(listener);
        // Full-duplex groups are created with an empty note, and the result is whatever the
        // manager reports.
        return PocGroupManager.instance().createGroup(name, "", Group.GROUP_FULL_DUPLEX, delNotice, code, membersIDs);
    }

    private boolean createFullDuplexGroup(String name, boolean delNotice, boolean code,
                                         String... membersIDs) {
        return createFullDuplexGroup(name, delNotice, code, null, membersIDs);
    }

    public boolean createFullDuplexGroup(String name, boolean code, String... membersIDs) {
        // delNotice is fixed to true and no listener is passed, so callers choose only the name,
        // the code flag and the members.
        return createFullDuplexGroup(name, true, code, null, membersIDs);
    }

    public boolean createGroup(String name, String note, String... memberIDs) {
        // Normal groups are created with both delNotice and code turned off.
        return PocGroupManager.instance().createGroup(name, note, Group.GROUP_NORMAL, false, false, memberIDs);
    }

    private boolean createSessionGroup(String name, boolean delNotice, boolean code,
                                      PocSDKListener.OnOnceNeedGroupListener listener,
                                      String... membersIDs) {
        PocGroupManager.instance().addOnceNeedGroupListener(listener);
        return PocGroupManager.instance().createGroup(name, "", Group.GROUP_SESSION, delNotice, code, membersIDs);
    }

    private boolean createSessionGroup(String name, boolean delNotice, boolean code,
                                      String... membersIDs) {
        return createSessionGroup(name, delNotice, code, null, membersIDs);
    }

    public boolean createSessionGroup(String name, boolean code, String... membersIDs) {
        // Like the full-duplex variant, delNotice is fixed to true and no listener is passed.
        return createSessionGroup(name, true, code, null, membersIDs);
    }


    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    public String getDeviceID() {
        // A value stored under value_device_id takes precedence. PhoneUtils.getIMEI() is only the
        // default, but Java evaluates it on every call, even when a stored ID exists, so
        // READ_PHONE_STATE is needed each time.
        return CoreStore.instance().getString("value_device_id", PhoneUtils.getIMEI());
    }

    public boolean removePushHandler(String key) {
        return PocExternalMsgManager.instance().removeHandler(key);
    }


    public boolean setPlayerMuted(boolean mute) {
        // The log records only the requested state; the returned boolean comes from CoreEngine.
        MyLog.i("Account", "setPlayerMuted " + mute);
        return CoreEngine.setPlayerMuted(mute);
    }

    public boolean setRecorderMuted(boolean mute) {
        MyLog.i("Account", "setRecorderMuted " + mute);
        return CoreEngine.setRecorderMuted(mute);
    }

    public boolean writeConfig(String item, String value, String type) {
        // The item, value and type strings are handed to the account manager as they stand.
        return PocAccountManager.instance().writeConfig(item, value, type);
    }
}
