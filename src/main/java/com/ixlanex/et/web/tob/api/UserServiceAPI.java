/*
 * Forwards calls to the user-management HTTP endpoints: each public request method passes its
 * arguments to the Retrofit-generated UserAPI proxy and enqueues the call asynchronously, wrapping
 * the caller's HttpResult in a CallbackWrapper. A single shared instance is reached through get().
 * The proxy is created in onCreateService from the Retrofit instance passed in, and until that has
 * run every request method throws IllegalStateException from getUserAPI. Results arrive later on
 * the callback, not as return values.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class UserServiceAPI extends BaseServiceAPI {

    private UserAPI userAPI;

    private UserServiceAPI() {
    }

    public static UserServiceAPI get() {
        return SingelInstance.api;
    }

    /**
     * Every request method goes through here, so a request made before setup fails at once in the
     * calling thread instead of being queued.
     */
    @NonNull
    private UserAPI getUserAPI() {
        if (userAPI == null) {
            throw new IllegalStateException("call initService");
        }
        return userAPI;
    }

    public void batchPasswordReset(String account, HttpResult<List<UserInfo>> callback) {
        getUserAPI().batchPasswordReset(account).enqueue(new CallbackWrapper<>(callback));
    }

    public void changeToDispatcher(long userId, HttpResult<String> callback) {
        getUserAPI().changeToDispatcher(userId).enqueue(new CallbackWrapper<>(callback));
    }

    public void membersOfAuthority(int aorgId, int dmode, int type, int userType, int searchField, int keyword, int pageNo, int pageSize, HttpResult<String> callback) {
        getUserAPI().membersOfAuthority(aorgId, dmode, type, userType, searchField, keyword, pageNo, pageSize).enqueue(new CallbackWrapper<>(callback));
    }

    public void modifyAccountInformation(String account, String userPhone, long userId, String userEmail, HttpResult<String> callback) {
        getUserAPI().modifyAccountInformation(account, userPhone, userId, userEmail).enqueue(new CallbackWrapper<>(callback));
    }

    public void modifyPassword(String userPassword, String newPassword, long userId, HttpResult<String> callback) {
        getUserAPI().modifyPassword(userPassword, newPassword, userId).enqueue(new CallbackWrapper<>(callback));
    }

    public void modifyUserInformation(String account, String userName, int userType, String userEmail, long userId, HttpResult<String> callback) {
        getUserAPI().modifyUserInformation(account, userName, userType, userEmail, userId).enqueue(new CallbackWrapper<>(callback));
    }

    /**
     * Must run before the first request, and retrofit.create builds the proxy from UserAPI's
     * annotations.
     */
    @Override
    public void onCreateService(Retrofit retrofit) {
        userAPI = retrofit.create(UserAPI.class);
    }

    public void passwordReset(String account, long userId, HttpResult<String> callback) {
        getUserAPI().passwordReset(account, userId).enqueue(new CallbackWrapper<>(callback));
    }

    /**
     * Serializes the whole list into one JSON array and posts it as the raw request body with a
     * UTF-8 JSON content type; an empty list, for example, sends the body [].
     */
    public void sendMessageNotice(List<Notice> notices, HttpResult<String> callback) {
        String json = GsonUtils.toJson(notices);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        getUserAPI().sendMessageNotice(body).enqueue(new CallbackWrapper<>(callback));
    }

    public void sendMessageVerification(String account, HttpResult<String> callback) {
        getUserAPI().sendMessageVerification(account).enqueue(new CallbackWrapper<>(callback));
    }

    public void verifyAccountAndPhone(String account, String userPhone, HttpResult<String> callback) {
        getUserAPI().verifyAccountAndPhone(account, userPhone).enqueue(new CallbackWrapper<>(callback));
    }

    /**
     * Holder class whose static field is built once, during class initialization.
     */
    public static class SingelInstance {
        public static UserServiceAPI api = new UserServiceAPI();
    }
}
