/*
 * Singleton client for the login server that builds HTTPS URLs on port 9010 from a stored domain,
 * sends login and token-refresh requests, and hands successful logins to PocAccountManager. Each
 * login variant parses the reply as HttpResultEntity<UserInfo> and stores the returned pwd as the
 * token. It then starts the PoC login with currentToken(), so updateToken must run before that
 * call. HTTP errors call cleanToken and post the response message and code as a message event,
 * while server-side failures post the server's msg and ret. setServer changes the domain that
 * later URLs use.
 */
package com.ixlanex.et.web.toc;

import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.utils.ErrorCodeUtils;
import com.ixlanex.et.web.LoginType;
import com.ixlanex.et.web.WebAPICommon;
import com.ixlanex.et.web.model.HttpResultEntity;
import com.ixlanex.et.web.model.MyRequestBody;
import com.ixlanex.et.web.model.UserInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TOCServiceAPI extends WebAPICommon {
    private static final String TAG = "TOCServiceAPI";
    /**
     * Config key for the server domain, written by setServer and read by buildServiceURL.
     */
    private final static String SP_KEY_TOC_ACCOUNT = "toc_server_account";
    private final static String URL_FORMAT = "https://%s:9010/%s";
    private final static TOCServiceAPI me = new TOCServiceAPI();

    private TOCServiceAPI() {
    }

    public static TOCServiceAPI get() {
        return me;
    }

    @Override
    public String buildServiceURL(String action) {
        String domain = getConfig(SP_KEY_TOC_ACCOUNT, "toc.server.example");
        return String.format(URL_FORMAT, domain, action);
    }

    /**
     * Single sign-on by phone sends the phone number as the token, with type 1. On success, the
     * PoC login uses the phone number the server returns, not the one passed in.
     */
    public void login(String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("token", phone);
        final MyRequestBody request = MyRequestBody.setBody("userLogin.zysdkclient", params);

        String url = buildServiceURL("cm-login/entry");
        post(url,
                request.toRequestBody(),
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (BuildConfig.DEBUG) {
                            Log.d(TAG, "onSuccess: " + response.body());
                        }
                        Type type = new TypeToken<HttpResultEntity<UserInfo>>() {
                        }.getType();
                        HttpResultEntity<UserInfo> result = GsonUtils.fromJson(response.body(),
                                type);
                        if (result.isSuccessful()) {
                            // The returned pwd, trimmed, becomes the token that currentToken()
                            // reads two lines below.
                            updateToken(result.getData().getPwd().trim());
                            postMessageEvent("正在登录Poc", 0);
                            PocAccountManager.instance().loginPocWithToken(result.getData().getPhoneNum(), currentToken(), LoginType.SSO);
                        } else {
                            postMessageEvent(result.getMsg(), result.getRet());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        cleanToken();
                        postMessageEvent(response.message(),
                                response.code());
                    }
                });
    }

    /**
     * Phone-and-password login. On success, the PoC login uses the caller's own phone and the
     * login type PWD_TOKEN instead of SSO.
     */
    public void login(String phone, String pwd) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);

        final MyRequestBody request = MyRequestBody.setBody("userLogin.phoneandpwdlogin", params);

        String url = buildServiceURL("cm-login/entry");
        post(url,
                request.toRequestBody(),
                new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        cleanToken();
                        postMessageEvent(response.message(),
                                response.code());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Type type = new TypeToken<HttpResultEntity<UserInfo>>() {
                        }.getType();
                        HttpResultEntity<UserInfo> result = GsonUtils.fromJson(response.body(),
                                type);
                        if (result.isSuccessful()) {
                            // Stored without trimming, unlike the other success paths.
                            updateToken(result.getData().getPwd());

                            LogUtils.dTag(TAG,
                                    "Token success ");

                            // 密码即 token
                            PocAccountManager.instance()
                                    .loginPocWithToken(phone,
                                            currentToken(),
                                            LoginType.PWD_TOKEN);
                            // Posted after the PoC login call, the reverse of the order in the
                            // other login methods.
                            postMessageEvent("正在登录对讲", 0);
                        } else {
                            postMessageEvent(result.getMsg(),
                                    result.getRet());
                        }
                    }
                });
    }

    /**
     * isNew picks between the two endpoints. The reply handling is the same as in the single
     * sign-on login.
     */
    public void loginTob(String userName, int platformId, String userType, boolean isNew) {
        String url = isNew ?
                buildServiceURL("tob-login/user/TobNewZysdkClient") :
                buildServiceURL("tob-login/user/TobZysdkClient");

        HttpParams params = new HttpParams();
        // userName goes out as the token field, and all three values are sent as form parameters
        // rather than as a JSON request body.
        params.put("token", userName);
        params.put("platformId", platformId);
        params.put("userType", userType);
        post(url,
                params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (BuildConfig.DEBUG) {
                            Log.d(TAG, "onSuccess: " + response.body());
                        }
                        Type type = new TypeToken<HttpResultEntity<UserInfo>>() {
                        }.getType();
                        HttpResultEntity<UserInfo> result = GsonUtils.fromJson(response.body(),
                                type);
                        if (result.isSuccessful()) {
                            updateToken(result.getData().getPwd().trim());
                            postMessageEvent("正在登录Poc", 0);
                            PocAccountManager.instance().loginPocWithToken(result.getData().getPhoneNum(), currentToken(), LoginType.SSO);
                        } else {
                            postMessageEvent(result.getMsg(), result.getRet());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        cleanToken();
                        postMessageEvent(response.message(),
                                response.code());
                    }
                });
    }

    /**
     * Renews the token with a GET that carries no parameters. Any failure, HTTP or server-side,
     * clears the token and logs the PoC account out.
     */
    public void refreshToken() {
        get(buildServiceURL("cm-login/user/refreshToken"),
                null,
                new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        // 有异常停止刷新
                        cleanToken();
                        PocAccountManager.instance().logout();

                        // HTTP failures report the fixed code -3 with the message that
                        // ErrorCodeUtils gives for it, not the response's own message.
                        postMessageEvent(ErrorCodeUtils.code2msg(-3, 0, ""),
                                -3);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Type type = new TypeToken<HttpResultEntity<UserInfo>>() {
                        }.getType();
                        HttpResultEntity<UserInfo> result = GsonUtils.fromJson(response.body(),
                                type);
                        if (result.isSuccessful()) {
                            // On success only the token changes: no event is posted and the PoC
                            // session is left as it is.
                            updateToken(result.getData().getPwd().trim());

                            LogUtils.dTag(TAG,
                                    "Token start ");
                        } else {
                            cleanToken();

                            LogUtils.eTag(TAG, result.getMsg());

                            PocAccountManager.instance().logout();

                            postMessageEvent(result.getMsg(),
                                    result.getRet());
                        }
                    }
                });
    }

    /**
     * Stores the domain that later buildServiceURL calls use, and returns whatever setConfig
     * returns.
     */
    public boolean setServer(String ip) {
        return setConfig(SP_KEY_TOC_ACCOUNT, ip);
    }
}
