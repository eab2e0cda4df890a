/*
 * Eagerly created singleton that wraps the StoreApi interface for stored message records. It
 * fetches one record, pages through favorites and session history, counts and marks unread
 * messages, adds and removes favorites, and deletes records. Each method builds a fresh HashMap
 * body and enqueues the call with the caller's HttpResult wrapped in a CallbackWrapper. Several
 * methods fill in the signed-in uid from Account, while others take uid as an argument or send
 * none. Calls go straight to storeApi, so initService must run before any of them.
 */
package com.ixlanex.et.web.tob.api;

import com.blankj.utilcode.util.StringUtils;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.push.HistoryMessage;

import java.util.HashMap;

import retrofit2.Retrofit;

public class StoreServiceAPI extends BaseServiceAPI {
    private static StoreServiceAPI me = new StoreServiceAPI();

    private StoreApi storeApi;

    private StoreServiceAPI() {

    }

    public static StoreServiceAPI get() {
        return me;
    }

    @Override
    public void onCreateService(Retrofit retrofit) {
        this.storeApi = retrofit.create(StoreApi.class);
    }

    public void getRecordInfo(long id, HttpResult<HistoryMessage> result) {
        HashMap<String, Object> body = new HashMap<>();

        body.put("id", id);
        storeApi.getRecordInfo(body).enqueue(new CallbackWrapper<>(result));
    }

    /**
     * The same uid and ids body goes to one of two endpoints: add set to true favorites the
     * records, and false removes them from favorites.
     */
    public void modifyFavorite(boolean add, long[] ids, HttpResult<Void> result) {
        HashMap<String, Object> body = new HashMap<>();

        body.put("uid", Account.account().getUid());
        body.put("ids", ids);
        if (add) {
            storeApi.favoriteRecord(body).enqueue(new CallbackWrapper<>(result));
        } else {
            storeApi.removeFavoriteRecord(body).enqueue(new CallbackWrapper<>(result));
        }
    }

    public void notReadCount(long gid, long uid, HttpResult<StorePage<Void>> result) {
        HashMap<String, Object> body = new HashMap<>();
        // The uid argument is sent under the key fuid, next to gid.
        body.put("fuid", uid);
        body.put("gid", gid);
        storeApi.notReadCount(body).enqueue(new CallbackWrapper<>(result));
    }

    public void queryFavorite(int pageIndex, int pageSize, String keyword, int order, HashMap<String, Object> params, HttpResult<StorePage<HistoryMessage>> result) {
        HashMap<String, Object> body = new HashMap<>();

        body.put("uid", Account.account().getUid());
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        body.put("order", order);

        // The keyword key is left out entirely when the keyword is null or empty, rather than
        // being sent as an empty filter.
        if (!StringUtils.isEmpty(keyword))
            body.put("keyword", keyword);

        // Extra params are merged last, so any key in them replaces the value set above. For
        // example, params holding pageSize 50 with a pageSize argument of 20 sends 50.
        if (params != null) {
            body.putAll(params);
        }

        storeApi.getFavorite(body).enqueue(new CallbackWrapper<>(result));
    }

    public void querySessionHistory(int pageIndex, int pageSize, int order, HttpResult<StorePage<HistoryMessage>> result) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("pageIndex", pageIndex);
        body.put("pageSize", pageSize);
        body.put("order", order);
        // msgType is fixed at 12 for every query made through this method, and callers cannot
        // choose another type here.
        body.put("msgType", 12);
        storeApi.queryRecord(body).enqueue(new CallbackWrapper<>(result));
    }

    /**
     * 已读取所有未读消息
     * @param gid 群id
     * @param uid 用户id
     */
    public void readAll(long gid, long uid, HttpResult<StorePage<Void>> result) {
        HashMap<String, Object> body = new HashMap<>();
        // As in notReadCount, the uid argument travels as fuid together with gid.
        body.put("fuid", uid);
        body.put("gid", gid);
        storeApi.readAll(body).enqueue(new CallbackWrapper<>(result));
    }

    /**
     * 已读消息
     */
    public void readRecord(long[] ids, HttpResult<Void> result) {
        HashMap<String, Object> body = new HashMap<>();

        body.put("uid", Account.account().getUid());
        body.put("ids", ids);
        storeApi.readRecord(body).enqueue(new CallbackWrapper<>(result));
    }

    public void removeRecord(long[] ids, HttpResult<Void> result) {
        HashMap<String, Object> body = new HashMap<>();

        body.put("uid", Account.account().getUid());
        body.put("ids", ids);
        storeApi.removeRecord(body).enqueue(new CallbackWrapper<>(result));
    }

    /**
     * 添加收藏
     *
     * @param gid 群组id
     * @param uid 用户id
     * @param result 请求结果
     */
    public void setFavoriteBySid(long gid, long uid, long sid, long rid, HttpResult<Void> result) {
        HashMap<String, Object> body = new HashMap<>();

        // The uid argument is sent twice, under both uid and fuid.
        body.put("uid", uid);
        body.put("gid", gid);
        body.put("fuid", uid);
        body.put("sid", sid);

        storeApi.saveFavoriteBySid(body).enqueue(new CallbackWrapper<>(result));
    }
}
