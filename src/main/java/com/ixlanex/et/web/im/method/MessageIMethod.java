/*
 * Base for message models: subclasses supply the target, sender and message IDs through abstract
 * getters. The helpers here build on those IDs to fetch the target group, the sending user and the
 * current UID, and to open a session with the sender.
 */
package com.ixlanex.et.web.im.method;

import android.text.TextUtils;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.User;

public abstract class MessageIMethod {

    public abstract long getTargetId();

    public abstract int getTargetType();

    public abstract String getUserAccount();

    public abstract long getUserId();

    public abstract long getmMsgId();


    /**
     * Appends the platform ID to the sender account when it is missing. Example: account "abc"
     * with platform ID "X" becomes "abcX". Empty accounts and the user's own account return false;
     * otherwise the result of createSessionGroup is returned.
     */
    public boolean startSession(String title) {

        String userAccount = getUserAccount();
        if (TextUtils.isEmpty(userAccount)) {
            return false;
        }

        if (!userAccount.endsWith(Account.account().getPlatformID())) {
            userAccount += Account.account().getPlatformID();
        }

        if (userAccount.equals(Account.account().getAccount())) {
            return false;
        } else {
            return Account.account().createSessionGroup(title, true, userAccount);
        }

    }

    public Group getGroup() {
        return PocGroupManager.instance().getGroup(getTargetId());
    }

    public User getSendUser() {
        return PocAccountManager.instance().getUser(getUserId());
    }

    public long uid() {
        return PocAccountManager.instance().UID();
    }
}
