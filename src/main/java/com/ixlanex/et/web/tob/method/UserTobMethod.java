/*
 * User operations for the ToB service on top of IUser. The login account is derived by stripping
 * the platform id suffix from the stored account. Profile changes go through
 * TOBServiceAPI.changeUserInfo tagged with a ResultEvent type. Account info is fetched from
 * OrganizationServiceAPI and either posted to EventBus or handed to the caller's callback. Each
 * modify and query method returns true at once, since results arrive asynchronously.
 */
package com.ixlanex.et.web.tob.method;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.ixlanex.et.core.sl.model.IUser;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.web.tob.TOBServiceAPI;
import com.ixlanex.et.web.tob.api.HttpResult;
import com.ixlanex.et.web.tob.api.OrganizationServiceAPI;
import com.ixlanex.et.web.tob.api.RespWrapper;
import com.ixlanex.et.web.tob.api.model.AccountInfo;

import org.greenrobot.eventbus.EventBus;

public abstract class UserTobMethod implements IUser {
    private static final String TAG = "UserTobMethod";

    /**
     * Strips the platform id when the account ends with it: account "user4207" with platform "07"
     * gives "user42". An empty account, or one without that suffix, is returned unchanged.
     */
    public String getLoginAccount() {
        String platform = TOBServiceAPI.get().getPlatformId();
        String account = getAccount();
        if (!TextUtils.isEmpty(account) && account.endsWith(platform)) {
            return getAccount().substring(0, account.length() - platform.length());
        } else {
            return account;
        }
    }

    /**
     * The boolean is always true; the outcome comes back through whatever handles changeUserInfo
     * for the EMAIL type.
     */
    public boolean modifyEMail(String email) {
        TOBServiceAPI.get().changeUserInfo(getUid(), ResultEvent.TYPE.EMAIL, email);
        return true;
    }

    public boolean modifyName(String name) {
        TOBServiceAPI.get().changeUserInfo(getUid(), ResultEvent.TYPE.NAME, name);
        return true;
    }

    public boolean modifyPhone(String phone) {
        TOBServiceAPI.get().changeUserInfo(getUid(), ResultEvent.TYPE.PHONE, phone);
        return true;
    }

    public boolean queryAccountInfo() {
        // Without a caller callback, a successful result is broadcast on EventBus and failures are
        // only logged.
        OrganizationServiceAPI.get().queryAccountInfo(getUid(), new HttpResult<AccountInfo>() {

            @Override
            public void onFailure(Throwable e) {
                LogUtils.eTag("OkGo", "onFailure: ", e);
            }

            @Override
            public void onResponse(int code, String msg, RespWrapper<AccountInfo> respWrapper) {
                // The AccountInfo object itself is posted as the event, and only when code is 200,
                // the wrapper reports success and data is non-null; otherwise nothing is posted.
                if (code == 200 && respWrapper.isSuccess() && respWrapper.getData() != null) {
                    EventBus.getDefault().post(respWrapper.getData());
                }
            }

        });
        return true;
    }

    /**
     * Hands the raw response to the caller; nothing is posted to EventBus on this path.
     */
    public boolean queryAccountInfo(HttpResult<AccountInfo> resultAsyncHttpHandle) {
        OrganizationServiceAPI.get().queryAccountInfo(getUid(), resultAsyncHttpHandle);
        return true;
    }
}
