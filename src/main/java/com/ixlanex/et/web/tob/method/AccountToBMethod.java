/*
 * Account-side operations for the ToB service. Most public methods forward to TOBServiceAPI,
 * UserServiceAPI or StoreServiceAPI, adding the current user id from PocAccountManager and passing
 * the caller's callback through unchanged. Profile and password changes do not take a callback and
 * instead report their outcome by posting a ResultEvent on the default EventBus, typed NAME or
 * PWD. Company logo and name are read from the cached AccountInfo, with a server query used only
 * when that cache is empty. Subclasses supply getName and getUid.
 */
package com.ixlanex.et.web.tob.method;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lzy.okgo.callback.StringCallback;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.push.HistoryMessage;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.web.ServerType;
import com.ixlanex.et.web.im.method.AccountIMethod;
import com.ixlanex.et.web.tob.TOBServiceAPI;
import com.ixlanex.et.web.tob.api.HttpResult;
import com.ixlanex.et.web.tob.api.Notice;
import com.ixlanex.et.web.tob.api.RespWrapper;
import com.ixlanex.et.web.tob.api.StorePage;
import com.ixlanex.et.web.tob.api.StoreServiceAPI;
import com.ixlanex.et.web.tob.api.UserServiceAPI;
import com.ixlanex.et.web.tob.api.model.AccountInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AccountToBMethod extends AccountIMethod {
    private static final String TAG = "AccountToBMethod";

    /**
     * Gives the caller an AccountInfo: either the cached one wrapped in a synthetic 200 response
     * with an empty message, or, when nothing is cached, the result of queryAccountInfo on the
     * current user. On the query path code and msg pass through and a null wrapper is rebuilt as a
     * wrapper with null data, so the callback's wrapper argument is a fresh non-null object on
     * both paths.
     */
    private void getAccountInfo(HttpResult<AccountInfo> httpResult) {
        AccountInfo accountInfo = PocAccountManager.instance().getAccountInfo();
        if (accountInfo == null) {
            PocAccountManager.instance().getCurrentUser().queryAccountInfo(new HttpResult<AccountInfo>() {
                @Override
                public void onFailure(Throwable e) {
                    httpResult.onFailure(e);
                }

                @Override
                public void onResponse(int code, String msg, @Nullable RespWrapper<AccountInfo> wrapper) {
                    httpResult.onResponse(code, msg, new RespWrapper<>(code, msg, wrapper != null ? wrapper.getData() : null));
                }
            });
        } else {
            httpResult.onResponse(200, "", new RespWrapper<>(200, "", accountInfo));
        }
    }

    /**
     * Posts a NAME ResultEvent tagged "refreshFromAPI": false on transport failure, otherwise the
     * wrapper's success flag, with a null wrapper counted as failure.
     */
    private void modifyAccountInformation(String email, String company, String nickName) {
        UserServiceAPI.get().modifyAccountInformation(email, company, uid(), nickName, new HttpResult<String>() {
            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.NAME, false).setMsg("refreshFromAPI"));
            }

            @Override
            public void onResponse(int code, String msg, @Nullable RespWrapper<String> wrapper) {
                // It reports under NAME even when email or company changed.
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.NAME, wrapper != null && wrapper.isSuccess()).setMsg("refreshFromAPI"));
            }
        });
    }

    /**
     * Reports exactly like modifyAccountInformation: success only when a non-null wrapper says so,
     * and always under NAME with the "refreshFromAPI" tag.
     */
    private void modifyUserInformation(String email, String phone, int type, String nickName) {
        UserServiceAPI.get().modifyUserInformation(email, phone, type, nickName, uid(), new HttpResult<String>() {
            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.NAME, false).setMsg("refreshFromAPI"));
            }

            @Override
            public void onResponse(int code, String msg, @Nullable RespWrapper<String> wrapper) {
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.NAME, wrapper != null && wrapper.isSuccess()).setMsg("refreshFromAPI"));
            }
        });
    }

    /**
     * Outcome goes out as a PWD ResultEvent with no message tag; false on failure or on a null or
     * unsuccessful wrapper.
     */
    private void passwordReset(String content) {
        UserServiceAPI.get().passwordReset(content, uid(), new HttpResult<String>() {
            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.PWD, false));
            }

            @Override
            public void onResponse(int code, String msg, @Nullable RespWrapper<String> wrapper) {
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.PWD, wrapper != null && wrapper.isSuccess()));
            }
        });
    }

    /**
     * Both callbacks are empty, so neither success nor failure of the notice request reaches any
     * caller or event.
     */
    private static void sendMessageNotice(List<Notice> list) {
        UserServiceAPI.get().sendMessageNotice(list, new HttpResult<String>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onResponse(int code, String msg, @Nullable RespWrapper<String> wrapper) {

            }
        });
    }

    /**
     * Same empty handling as sendMessageNotice: the verification result is not reported anywhere.
     */
    private void sendMessageVerification(String content) {
        UserServiceAPI.get().sendMessageVerification(content, new HttpResult<String>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onResponse(int code, String msg, @Nullable RespWrapper<String> wrapper) {

            }
        });
    }

    /**
     * Read from PocAccountManager on every call, so each request uses the id current at the time
     * it is made.
     */
    private long uid() {
        return PocAccountManager.instance().UID();
    }

    public void bindPhone(String phone, String code, StringCallback stringCallback) {
        TOBServiceAPI.get().bindPhone(uid(), phone, code, stringCallback);
    }

    /**
     * Same as configServer with SERVER_ACCOUNT; the boolean is whatever setServer returns.
     */
    public boolean configAccountServer(String address) {
        return TOBServiceAPI.get().setServer(ServerType.SERVER_ACCOUNT, address);
    }

    public boolean configServer(ServerType type, String address) {
        return TOBServiceAPI.get().setServer(type, address);
    }

    public String getAccount() {
        return TOBServiceAPI.get().getLoginAccount();
    }

    /**
     * Maps the AccountInfo from getAccountInfo to its company logo, keeping the response code and
     * message.
     */
    public void getCompanyLogo(HttpResult<String> asyncHttpResponseHandler) {
        getAccountInfo(new HttpResult<AccountInfo>() {
            @Override
            public void onFailure(Throwable e) {
                asyncHttpResponseHandler.onFailure(e);
            }

            @Override
            public void onResponse(int code, String msg, @Nullable RespWrapper<AccountInfo> wrapper) {
                // The wrapper here is the one built by getAccountInfo; only its data may be null,
                // and then the logo is reported as an empty string.
                String companyLogo = wrapper.getData() != null ? wrapper.getData().getCompanyLogo() : "";
                asyncHttpResponseHandler.onResponse(code, msg, new RespWrapper<>(code, msg, companyLogo));
            }
        });
    }

    /**
     * Same flow as getCompanyLogo but extracts the company name, with an empty string when no data
     * came back.
     */
    public void getCompanyName(HttpResult<String> asyncHttpResponseHandler) {
        getAccountInfo(new HttpResult<AccountInfo>() {
            @Override
            public void onFailure(Throwable e) {
                asyncHttpResponseHandler.onFailure(e);
            }

            @Override
            public void onResponse(int code, String msg, @Nullable RespWrapper<AccountInfo> wrapper) {
                String companyName = wrapper.getData() != null ? wrapper.getData().getCompanyName() : "";
                asyncHttpResponseHandler.onResponse(code, msg, new RespWrapper<>(code, msg, companyName));
            }
        });
    }

    public Group getDefaultGroup() {
        return PocGroupManager.instance().getDefaultGroup();
    }

    public abstract String getName();

    public String getPlatformID() {
        return TOBServiceAPI.get().getPlatformId();
    }

    public abstract long getUid();

    /**
     * TOBServiceAPI.login takes no callback here, so this method returns nothing about the login
     * outcome.
     */
    public void login(String account, String password, int platformId) {
        TOBServiceAPI.get().login(account, password, platformId);
    }

    public void modifyFavorites(boolean isCollection, long[] mid, HttpResult<Void> asyncHttpResponseHandler) {
        StoreServiceAPI.get().modifyFavorite(isCollection, mid, asyncHttpResponseHandler);
    }

    /**
     * confirmPSW is passed to the server as is, with no local comparison against newPSW; the
     * outcome is posted as a PWD ResultEvent like passwordReset.
     */
    public void modifyPassword(String newPSW, String confirmPSW) {
        UserServiceAPI.get().modifyPassword(newPSW, confirmPSW, uid(), new HttpResult<String>() {
            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.PWD, false));
            }

            @Override
            public void onResponse(int code, String msg, @Nullable RespWrapper<String> wrapper) {
                EventBus.getDefault().post(new ResultEvent(ResultEvent.TYPE.PWD, wrapper != null && wrapper.isSuccess()));
            }
        });
    }

    /**
     * queryFavorite takes currentPage before pageSize, the reverse of this method's parameters,
     * plus the fixed 1 and null shown; the return is always true because the result arrives
     * through asyncHttpHandle.
     */
    public boolean queryFavoriteList(int pageSize, int currentPage, String messageType, @NonNull HttpResult<StorePage<HistoryMessage>> asyncHttpHandle) {
        StoreServiceAPI.get().queryFavorite(currentPage, pageSize, messageType, 1, null, asyncHttpHandle);
        return true;
    }

    public void querySessionHistory(int pageIndex, int pageSize, int order, HttpResult<StorePage<HistoryMessage>> resultAsyncHttpHandle) {
        StoreServiceAPI.get().querySessionHistory(pageIndex, pageSize, order, resultAsyncHttpHandle);
    }

    public void queryTerminalStatus(String uids, StringCallback resultAsyncHttpHandle) {
        TOBServiceAPI.get().queryTerminalStatus(uids, resultAsyncHttpHandle);
    }

    /**
     * Refreshes using the account string held by PocAccountManager, not the login account from
     * getAccount.
     */
    public void refresh() {
        TOBServiceAPI.get().refresh(PocAccountManager.instance().ACCOUNT());
    }

    public void requestBindPhoneSMSCode(String phone, StringCallback asyncHttpResponseHandler) {
        TOBServiceAPI.get().requestBindPhoneSMSCode(uid(), phone, asyncHttpResponseHandler);
    }

    public void requestLoginSMSCode(String account, String phone, int platformId, StringCallback asyncHttpResponseHandler) {
        TOBServiceAPI.get().requestLoginSMSCode(account, phone, platformId, asyncHttpResponseHandler);
    }

    public void requestPWDSMSCode(String account, String phone, int platformId, StringCallback asyncHttpResponseHandler) {
        TOBServiceAPI.get().requestPWDSMSCode(account, phone, platformId, asyncHttpResponseHandler);
    }

    /**
     * Resets by SMS verification code for an explicitly given platform.
     */
    public void resetPWD(String vfCode, int platformId, String password, StringCallback asyncHttpResponseHandler) {
        TOBServiceAPI.get().resetPWD(vfCode, platformId, password, asyncHttpResponseHandler);
    }

    /**
     * Resets by old password, filling account and platform from the current login via getAccount
     * and getPlatformID.
     */
    public void resetPWD(String oldPassword, String newPassword, StringCallback asyncHttpResponseHandler) {
        TOBServiceAPI.get().resetPWD(getAccount(), getPlatformID(), oldPassword, newPassword, asyncHttpResponseHandler);
    }

    /**
     * Verifies against the current login account from getAccount.
     */
    public void verifyAccountAndPhone(String nickName, HttpResult<String> asyncHttpResponseHandler) {
        UserServiceAPI.get().verifyAccountAndPhone(getAccount(), nickName, asyncHttpResponseHandler);
    }

    public void verifyPWDSMSCode(String account, String phone, String smsCode, int platformId, StringCallback asyncHttpResponseHandler) {
        TOBServiceAPI.get().verifyPWDSMSCode(account, phone, smsCode, platformId, asyncHttpResponseHandler);
    }
}
