/*
 * A single shared client for an account gateway. It builds HTTPS URLs from the configured account
 * server and sends requests for password resets, SMS codes, login, phone binding, terminal status,
 * and group and user-info edits. Results reach either a caller's StringCallback or EventBus as
 * ResultEvent or message events. login posts credentials and, on success, passes the returned
 * UserInfo to loginPoc, which checks and tags it and then calls loginSLPoc to store config
 * entries, set the token and start PocAccountManager login. Group and user-info edits all go
 * through pocSDKHandle, which posts an action name plus params to one endpoint.
 */
package com.ixlanex.et.web.tob;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresPermission;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.utils.SDKHandler;
import com.ixlanex.et.web.LoginType;
import com.ixlanex.et.web.ServerType;
import com.ixlanex.et.web.WebAPICommon;
import com.ixlanex.et.web.im.IMServiceAPIResult;
import com.ixlanex.et.web.model.HttpResultEntity;
import com.ixlanex.et.web.model.MyRequestBody;
import com.ixlanex.et.web.model.UserInfo;
import com.ixlanex.et.web.tob.method.UserInfoMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Request helpers (get, post, put), config storage (getConfig, setConfig), token handling and
 * event posting come from WebAPICommon; this class supplies the header name, URL building and the
 * endpoint-specific parameters.
 */
public class TOBServiceAPI extends WebAPICommon {

    private static final String TAG              = "TOBServiceAPI";
    private static final String URL_FORMAT       = "https://%s/%s";
    private static final String SP_KEY_TOB_SERVER = "tob_server_account";
    /**
     * Config keys written by loginSLPoc and read back by getLoginAccount, getAccountPhoneNum and
     * getPlatformId.
     */
    private static final String SP_KEY_TOB_ACCOUNT_LOGIN = "tob_account_login";
    private static final String SP_KEY_TOB_ACCOUNT_PHONE_NUMBER = "tob_account_phone_number";
    private static final String SP_KEY_TOB_ACCOUNT_PLATFORM_ID = "tob_account_platform_id";
    /**
     * Codes posted by loginPoc for its own rejections; the underscores are only digit separators,
     * so this is 100001.
     */
    private static final int ERROR_HTTP_LOGIN_ACCOUNT_SOURCE_TYPE_NOT_SHANLI = 10_0001;
    private static final int ERROR_HTTP_LOGIN_ACCOUNT_NULL = 10_0002;

    /**
     * Created eagerly when the class loads, so the constructor and its loadServer call run once
     * before get() can return it.
     */
    private static final TOBServiceAPI me = new TOBServiceAPI();

    /**
     * Runs the same body parsing as onLoginHttpError, but synchronously on the caller's thread,
     * without the SDKHandler.http hop.
     */
    public static void dispatchLoginHttpError(TOBServiceAPI api, Response response) {
        api.handleLoginHttpError(response);
    }

    public static TOBServiceAPI get() {
        return me;
    }

    private TOBServiceAPI() {
        loadServer();
    }

    /**
     * Reads only the success flag, message and ret code from the body by parsing it as
     * HttpResultEntity<Void>, then delegates to the four-argument overload.
     */
    public static void postResultEvent(ResultEvent.TYPE type, Response<String> response) {
        Type httpType = new TypeToken<HttpResultEntity<Void>>() {
        }.getType();
        HttpResultEntity result = GsonUtils.fromJson(response.body(), httpType);
        postResultEvent(type, result.isSuccessful(), result.getMsg(), result.getRet());
    }

    public static void postResultEvent(ResultEvent.TYPE type, boolean isSuccessful, String msg, int code) {
        // setMsg and setCode are chained on the new event, so subscribers receive type, flag,
        // message and code in one object.
        EventBus.getDefault().post(new ResultEvent(type, isSuccessful).setMsg(msg).setCode(code));
    }

    /**
     * Prefers the server's own error payload: the raw body is parsed as
     * IMServiceAPIResult<UserInfo> and its message, code and data are forwarded. When there is no
     * raw response or body, or reading or parsing throws, it falls back to the HTTP status message
     * and code.
     */
    private void handleLoginHttpError(Response response) {
        if (response.getRawResponse() != null) {
            if (response.getRawResponse().body() != null) {
                try {
                    // string() consumes the response stream, so the body can be read here only
                    // once.
                    String bodyString = response.getRawResponse().body().string();
                    Type type = new TypeToken<IMServiceAPIResult<UserInfo>>() {}.getType();
                    IMServiceAPIResult<UserInfo> result = GsonUtils.fromJson(bodyString, type);
                    logDebug(TAG, "onError", response.code(), "body:" + bodyString);
                    postMessageEvent(result.getMessage(), result.getCode(), result.getData());
                    // Returning here keeps the fallback event below from being posted as well.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        postMessageEvent(response.message(), response.code());
    }

    private void onLoginHttpError(Response<String> response) {
        // Moves the parsing onto SDKHandler.http rather than running it inside the network
        // callback.
        SDKHandler.http(() -> TOBServiceAPI.this.handleLoginHttpError(response));
    }

    @Override
    public String headerTokenKeyName() {
        return "cm-auth-token";
    }

    /**
     * Reset that proves identity with the old password; everything is sent as posted form params.
     */
    public void resetPWD(String account, String platformId, String oldPassword, String newPassword, StringCallback callback) {
        HttpParams params = new HttpParams();
        params.put("account", account);
        params.put("platformId", platformId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        post(buildServiceURL("user/login/fbpwd/resetpwd/old"), params, callback);
    }

    /**
     * Reset that uses the code from the SMS flow (requestPWDSMSCode, then verifyPWDSMSCode)
     * instead of the old password.
     */
    public void resetPWD(String vfCode, int platformId, String password, StringCallback callback) {
        HttpParams params = new HttpParams();
        params.put("vfCode", vfCode);
        params.put("platformId", platformId);
        params.put("password", password);
        post(buildServiceURL("user/login/fbpwd/resetpwd"), params, callback);
    }

    /**
     * Uses GET, unlike the other SMS calls, so these params travel in the query string.
     */
    public void verifyPWDSMSCode(
        String account, String phone, String smsCode, int platformId, StringCallback callback
    ) {
        HttpParams params = new HttpParams();
        params.put("account", account);
        params.put("phone", phone);
        params.put("platformId", platformId);
        params.put("smsCode", smsCode);
        get(buildServiceURL("user/login/fbpwd/verifyfbpwdcode"), params, callback);
    }

    public void requestPWDSMSCode(String account, String phone, int platformId, StringCallback callback) {
        HttpParams params = new HttpParams();
        params.put("account", account);
        params.put("phone", phone);
        params.put("platformId", platformId);
        post(buildServiceURL("user/login/fbpwd/sendfbpwdsmscode"), params, callback);
    }

    /**
     * Same params as requestPWDSMSCode; only the endpoint path differs.
     */
    public void requestLoginSMSCode(String account, String phone, int platformId, StringCallback callback) {
        HttpParams params = new HttpParams();
        params.put("account", account);
        params.put("phone", phone);
        params.put("platformId", platformId);
        post(buildServiceURL("user/login/sms/sendloginsmscode"), params, callback);
    }

    /**
     * A null user is rejected with ERROR_HTTP_LOGIN_ACCOUNT_NULL. Otherwise the passed object
     * itself is stamped with the login type and platform id before login proceeds.
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public void loginPoc(UserInfo user, LoginType loginType, int platformID) {
        if (user == null) {
            postMessageEvent("user is null", ERROR_HTTP_LOGIN_ACCOUNT_NULL, null);
            return;
        }

        Log.i(TAG, "loginPoc: " + user.getSourceType());
        user.setLoginType(loginType.value());
        user.setPlatformId(platformID);
        // The flag defaults to false, so the source-type check is skipped unless CoreStore has it
        // set.
        boolean alertNotShanliSourceTypeAccount = CoreStore.instance().getBoolean("sdk.account.alert_not_shanli_source_type", false);
        // With the flag on, any sourceType other than 0 stops the login, and the user is attached
        // to the event so listeners can inspect it.
        if (alertNotShanliSourceTypeAccount && user.getSourceType() != 0) {
            postMessageEvent("非示例平台来源账号", ERROR_HTTP_LOGIN_ACCOUNT_SOURCE_TYPE_NOT_SHANLI, user);
            return;
        }
        loginSLPoc(user);
    }

    /**
     * Order matters here: device id, platform id and phone are stored and the token updated before
     * PocAccountManager.loginPoc is called, and the login account is stored only after it.
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public void loginSLPoc(UserInfoMethod userInfo) {
        setConfig("value_device_id", Account.account().getOption().buildDeviceID());
        setConfig(SP_KEY_TOB_ACCOUNT_PLATFORM_ID, String.valueOf(userInfo.getPlatformId()));
        String account = userInfo.getAccount();
        // An empty account, or the literal text "null" in any letter case (for example "NULL"), is
        // replaced by the phone number.
        if (TextUtils.isEmpty(account) || "null".equals(account.toLowerCase())) {
            account = userInfo.getPhoneNum();
        }
        setConfig(SP_KEY_TOB_ACCOUNT_PHONE_NUMBER, userInfo.getPhoneNum());
        // The token is set from the user's pwd value.
        updateToken(userInfo.getPwd());
        // Only the UserInfo implementation carries password-expiry fields; other UserInfoMethod
        // types skip this update.
        if (userInfo instanceof UserInfo) {
            UserInfo tobUser = (UserInfo) userInfo;
            PocAccountManager
                .instance()
                .updatePwdExpireInfo(
                    tobUser.getPwdUpTime(),
                    tobUser.getCurTime(),
                    tobUser.getPwdWnDays(),
                    tobUser.getPwdExpireDays()
                );
        }
        PocAccountManager.instance().loginPoc(account, userInfo.getPwd(), 0, LoginType.build(userInfo.getLoginType()));
        // the stored login account drops a trailing platform id suffix
        String platId = String.valueOf(userInfo.getPlatformId());
        // The check is purely textual. Account "alice20000" with platform id 20000 is stored as
        // "alice", while "bob" is stored unchanged.
        if (account.endsWith(platId)) {
            setConfig(SP_KEY_TOB_ACCOUNT_LOGIN, account.substring(0, account.length() - platId.length()));
        } else {
            setConfig(SP_KEY_TOB_ACCOUNT_LOGIN, account);
        }
        logDebug(TAG, "account:", account, "loginAccount:", getLoginAccount(), "phoneNum:", getAccountPhoneNum(), userInfo);
    }

    public String getLoginAccount() {
        // Until loginSLPoc has stored a value, this falls back to PocAccountManager's current
        // account.
        return getConfig(SP_KEY_TOB_ACCOUNT_LOGIN, PocAccountManager.instance().ACCOUNT());
    }

    public String getAccountPhoneNum() {
        return getConfig(SP_KEY_TOB_ACCOUNT_PHONE_NUMBER, null);
    }

    public String getPlatformId() {
        // Returns the string "20000" when loginSLPoc has never stored a platform id.
        return getConfig(SP_KEY_TOB_ACCOUNT_PLATFORM_ID, "20000");
    }

    /**
     * uids is sent as one query parameter, in whatever joined form the caller supplies.
     */
    public void queryTerminalStatus(String uids, StringCallback callback) {
        HttpParams params = new HttpParams();
        params.put("uids", uids);
        get(buildServiceURL("terminal/status/list"), params, callback);
    }

    /**
     * Session refresh with a PUT. A successful reply re-applies the current token through
     * updateToken. Failures are only logged, and no event is posted either way.
     */
    public void refresh(String account) {
        HttpParams params = new HttpParams();
        params.put("account", account);
        put(buildServiceURL("user/session/refresh"), params, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                logDebug(TAG, "onError", response.code(), response.body());
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                logDebug(TAG, "onSuccess", response.code(), response.body());
                Type type = new TypeToken<IMServiceAPIResult<Void>>() {}.getType();
                IMServiceAPIResult result = GsonUtils.fromJson(response.body(), type);
                if (result.isSuccessful()) {
                    updateToken(currentToken());
                }
            }
        });
    }

    /**
     * The account is sent under the "phone" key. A transport failure goes to onLoginHttpError. A
     * reply the server marks unsuccessful posts a message event. Success continues into loginPoc
     * with PWD_TOKEN and the same platformId.
     */
    public void login(String account, String pwd, int platformId) {
        HttpParams params = new HttpParams();
        params.put("phone", account);
        params.put("pwd", pwd);
        params.put("platformId", platformId);
        post(buildServiceURL("user/login/appphone"), params, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // The base handler runs first, then the error payload is parsed and posted.
                super.onError(response);
                onLoginHttpError(response);
            }

            @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
            @Override
            public void onSuccess(Response<String> response) {
                logDebug(TAG, "onSuccess", response.code(), response.body());
                Type type = new TypeToken<IMServiceAPIResult<UserInfo>>() {}.getType();
                IMServiceAPIResult<UserInfo> result = GsonUtils.fromJson(response.body(), type);
                if (result.isSuccessful()) {
                    loginPoc(result.getData(), LoginType.PWD_TOKEN, platformId);
                } else {
                    postMessageEvent(result.getMessage(), result.getCode(), result.getData());
                }
            }
        });
    }

    /**
     * Second step of phone binding; smsCode comes from requestBindPhoneSMSCode.
     */
    public void bindPhone(long uid, String phone, String smsCode, StringCallback callback) {
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        post(buildServiceURL("apiplatform/rest/user/bindphone/update"), params, callback);
    }

    public void requestBindPhoneSMSCode(long uid, String phone, StringCallback callback) {
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("phone", phone);
        post(buildServiceURL("apiplatform/rest/user/bindphone/sendsmscode"), params, callback);
    }

    public void changeUserInfo(long uid, final ResultEvent.TYPE type, String value) {
        String action;
        String name;
        switch (type) {
            case NAME:
                action = "changeusername";
                name = "username";
                break;
            case EMAIL:
                action = "changeUserEmail";
                name = "email";
                break;
            case PHONE:
                action = "changeUserPhone";
                name = "phone";
                break;
            default:
                EventBus.getDefault().post(new ResultEvent(type, uid, false));
                return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put(name, value);
        MyRequestBody body = MyRequestBody.setBody(action, params);
        pocSDKHandle(body, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures report the HTTP status message and code under the same event
                // type, so listeners handle both outcomes in one place.
                postResultEvent(type, false, response.message(), response.code());
            }

            @Override
            public void onSuccess(Response<String> response) {
                logDebug(TAG, "onSuccess", response.code(), response.body());
                postResultEvent(type, response);
            }
        });
    }

    @Deprecated
    public void createGroup(
        String account,
        String groupName,
        String desc,
        int maxSpeech,
        int priority,
        int creatorType,
        String... members
    ) {
        // Numeric fields are sent as strings, matching the string values used by the other pocsdk
        // actions.
        HashMap<String, Object> params = new HashMap<>();
        params.put("creator", account);
        params.put("groupname", groupName);
        params.put("creatorType", String.valueOf(creatorType));
        params.put("desc", desc);
        params.put("priority", String.valueOf(priority));
        params.put("maxSpeech", String.valueOf(maxSpeech));
        ArrayList<String> accounts = new ArrayList<>();
        // With members null or empty, the current account becomes the only member.
        if (members != null && members.length > 0) {
            accounts.addAll(Arrays.asList(members));
        } else {
            accounts.add(PocAccountManager.instance().ACCOUNT());
        }
        params.put("accounts", accounts);
        MyRequestBody body = MyRequestBody.setBody("creategroup", params);
        pocSDKHandle(body, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                postResultEvent(ResultEvent.TYPE.GROUP_CREATE, false, response.message(), response.code());
            }

            @Override
            public void onSuccess(Response<String> response) {
                logDebug(TAG, "onSuccess", response.code(), response.body());
                postResultEvent(ResultEvent.TYPE.GROUP_CREATE, response);
            }
        });
    }

    public void modifyGroupName(long groupId, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", String.valueOf(groupId));
        params.put("groupname", name);
        MyRequestBody body = MyRequestBody.setBody("changegroupname", params);
        pocSDKHandle(body, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                postResultEvent(ResultEvent.TYPE.GROUP_NAME, false, response.message(), response.code());
            }

            @Override
            public void onSuccess(Response<String> response) {
                logDebug(TAG, "onSuccess", response.code(), response.body());
                postResultEvent(ResultEvent.TYPE.GROUP_NAME, response);
            }
        });
    }

    /**
     * Types other than add and remove return without a request and without posting any event,
     * unlike changeUserInfo.
     */
    public void modifyGroupMember(long groupId, final ResultEvent.TYPE type, String... members) {
        String action;
        switch (type) {
            case GROUP_MEMBER_ADD:
                action = "addtogroup";
                break;
            case GROUP_MEMBER_REMOVE:
                action = "removefromgroup";
                break;
            default:
                return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Arrays.asList gives a fixed-size list view backed by the varargs array.
        List<String> accounts = Arrays.asList(members);
        params.put("gid", String.valueOf(groupId));
        params.put("accounts", accounts);
        MyRequestBody body = MyRequestBody.setBody(action, params);
        pocSDKHandle(body, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                postResultEvent(type, false, response.message(), response.code());
            }

            @Override
            public void onSuccess(Response<String> response) {
                logDebug(TAG, "onSuccess", response.code(), response.body());
                postResultEvent(type, response);
            }
        });
    }

    public void dismissGroup(final long groupId) {
        HashMap<String, Object> params = new HashMap<>();
        // This action uses the key "groupId", while changegroupname and the member actions use
        // "gid".
        params.put("groupId", String.valueOf(groupId));
        MyRequestBody body = MyRequestBody.setBody("dismissGroup", params);
        pocSDKHandle(body, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                postResultEvent(ResultEvent.TYPE.GROUP_DESTROY, false, response.message(), response.code());
            }

            @Override
            public void onSuccess(Response<String> response) {
                logDebug(TAG, "onSuccess", response.code(), response.body());
                postResultEvent(ResultEvent.TYPE.GROUP_DESTROY, response);
            }
        });
    }

    /**
     * Every pocsdk action shares this one endpoint; the action name inside the body tells them
     * apart.
     */
    public void pocSDKHandle(MyRequestBody body, StringCallback callback) {
        LogUtils.dTag(TAG, "OkGo", "pocSDKHandle", body);
        post(buildServiceURL("pocsdk"), body.toRequestBody(), callback);
    }

    @Override
    public String buildServiceURL(String apiName) {
        // Reads the configured SERVER_ACCOUNT host and falls back to "gateway.server.example" when
        // none is set.
        String server = getServer(ServerType.SERVER_ACCOUNT, "gateway.server.example");
        return String.format(URL_FORMAT, server, apiName);
    }

}
