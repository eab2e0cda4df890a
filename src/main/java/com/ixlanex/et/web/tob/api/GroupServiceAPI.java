/*
 * Process-wide singleton that turns group operations into calls on the GroupAPI created in
 * onCreateService. Every method except the public createGroup forwards its arguments and wraps the
 * caller's HttpResult in a CallbackWrapper, so results arrive asynchronously. The public
 * createGroup instead builds a map body, fills in the current account when no members are given,
 * and reports its outcome as a GROUP_CREATE result event rather than through a callback. Every
 * request goes through getGroupAPI, which throws until initService has run.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.NonNull;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.notice.event.ResultEvent;
import com.ixlanex.et.web.tob.TOBServiceAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GroupServiceAPI extends BaseServiceAPI {
    /**
     * The nested holder creates the instance when it is first initialized, which happens on the
     * first call to get().
     */
    public static class SingelInstance {
        public static GroupServiceAPI instance = new GroupServiceAPI();
    }

    public static GroupServiceAPI get() {
        return SingelInstance.instance;
    }

    private GroupAPI api;

    private GroupServiceAPI() {

    }

    @Override
    public void onCreateService(Retrofit retrofit) {
        this.api = retrofit.create(GroupAPI.class);
    }

    public void addUserOfGroup(long gid, String account, HttpResult<String> result) {
        getGroupAPI().addUserOfGroup(gid, account).enqueue(new CallbackWrapper<>(result));
    }

    private void createGroup(String groupName, String desc, String creator, String creatorType, HttpResult<GroupInfo> result) {
        getGroupAPI().addGroup(groupName, desc, creator, creatorType).enqueue(new CallbackWrapper<>(result));
    }

    public void createGroup(String creator, String groupName, String desc, int maxSpeech, int priority, int creatorType, String... accounts) {
        HashMap<String, Object> argv = new HashMap<>();
        argv.put("creator", creator);

        ArrayList<String> accountList = new ArrayList<>();
        // A null or empty varargs array falls back to a one-member list holding the current
        // account from PocAccountManager. For example, createGroup("u1", "Team", "", 60, 1, 0)
        // sends accounts as a list with only that account.
        if (accounts != null && accounts.length > 0) {
            accountList.addAll(Arrays.asList(accounts));
        } else {
            accountList.add(PocAccountManager.instance().ACCOUNT());
        }
        argv.put("accounts", accountList);

        argv.put("groupname", groupName);
        argv.put("creatorType", creatorType);
        argv.put("desc", desc);
        argv.put("priority", priority);
        argv.put("maxSpeech", maxSpeech);

        getGroupAPI().createGroup(argv).enqueue(new Callback<RespWrapper<String>>() {
            @Override
            public void onFailure(Call<RespWrapper<String>> call, Throwable t) {
                // Any transport failure posts a failed event with an empty message and code 500.
                // This is a fixed value, not a server status.
                TOBServiceAPI.postResultEvent(ResultEvent.TYPE.GROUP_CREATE, false, "", 500);
            }

            @Override
            public void onResponse(Call<RespWrapper<String>> call, Response<RespWrapper<String>> response) {
                RespWrapper<String> result = response.body();
                // Success needs both a parsed body and isSuccess on it. Otherwise the event
                // carries the body's message and code if a body exists, or else the HTTP status
                // text and code. For example, an HTTP 404 with no body posts false, the status
                // text and 404.
                if (result != null && result.isSuccess()) {
                    TOBServiceAPI.postResultEvent(ResultEvent.TYPE.GROUP_CREATE, true, result.getMessage(), result.getCode());
                } else {
                    TOBServiceAPI.postResultEvent(ResultEvent.TYPE.GROUP_CREATE, false,
                            result != null ? result.getMessage() : response.message(), result != null ? result.getCode() : response.code());
                }
            }
        });
    }

    public void deleteGroup(String gid, HttpResult<String> result) {
        getGroupAPI().deleteGroup(gid).enqueue(new CallbackWrapper<>(result));
    }

    public void deleteUserOfGroup(long gid, String account, HttpResult<String> result) {
        getGroupAPI().deleteUserOfGroup(gid, account).enqueue(new CallbackWrapper<>(result));
    }

    @Deprecated
    public void editGroupName(String gid, String groupName, HttpResult<String> result) {
        getGroupAPI().editGroupName(gid, groupName).enqueue(new CallbackWrapper<>(result));
    }

    public void getGroupDataById(String gid, HttpResult<GroupInfo> result) {
        getGroupAPI().getGroupDataById(gid).enqueue(new CallbackWrapper<>(result));
    }

    @NonNull
    private GroupAPI getGroupAPI() {
        // Fails fast with IllegalStateException when onCreateService has not yet stored the API,
        // that is, before initService has run.
        if (api == null) throw new IllegalStateException("call initService");
        return api;
    }

    public void modifyGroup(int gid, String gName, String desc, int priority, HttpResult<String> result) {
        getGroupAPI().modifyGroup(gid, gName, desc, priority).enqueue(new CallbackWrapper<>(result));
    }

    public void modifyGroupName(long gid, String groupName, HttpResult<String> result) {
        HashMap<String, Object> body = new HashMap<>();
        // gid is put into the map body as a string, whereas addUserOfGroup and deleteUserOfGroup
        // pass the long directly.
        body.put("gid", String.valueOf(gid));
        body.put("groupname", groupName);
        getGroupAPI().modifyGroupName(body).enqueue(new CallbackWrapper<>(result));
    }

    public void setPriorityOfUser(String gid, int priority, long uid, HttpResult<String> result) {
        getGroupAPI().setPriorityOfUser(gid, priority, uid).enqueue(new CallbackWrapper<>(result));
    }

    public void undoRemoveUser(String supper, long uid, HttpResult<String> result) {
        getGroupAPI().undoRemoveUser(supper, uid).enqueue(new CallbackWrapper<>(result));
    }
}
