/*
 * Operations on the logged-in account: login and logout, profile edits, audio setup, and access to
 * its current group, current user, group list and contact list. Each action reports its outcome as
 * a boolean.
 */
package com.ixlanex.et.core.sl.model;

import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.core.sl.hal.IAudioRecorder;
import com.ixlanex.et.core.sl.hal.IAudioTracker;
import com.ixlanex.et.model.ContactList;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.GroupList;
import com.ixlanex.et.model.User;

/**
 * 登录帐号
 */
public interface IAccount {
    /**
     * Hands in an external recorder and player that follow the IAudioRecorder and IAudioTracker
     * contracts.
     */
    boolean useHal(IAudioRecorder record, IAudioTracker track);

    boolean configAudioServer(String audioServer);

    ContactList getContactList();

    Group getCurrentGroup();

    User getCurrentUser();

    GroupList getGroupList();

    boolean inBlockList();

    boolean isDispatcher();

    boolean isOnline();

    boolean login(String account, String pwd, int role, int type);

    boolean logout();

    boolean modifyEMail(String value);

    boolean modifyName(String name);

    boolean modifyPhone(String phone);

    boolean modifyPwd(String oldPwd, String pwd);

    boolean modifySex(ETStatusCode.UserSex value);
}
