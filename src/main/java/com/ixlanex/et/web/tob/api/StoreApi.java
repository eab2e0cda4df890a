package com.ixlanex.et.web.tob.api;

import com.ixlanex.et.model.push.HistoryMessage;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Store (history record and favourite) service. Paths are relative to the SERVER_HISTORY base URL;
 * every call sends its arguments as a JSON body.
 */
public interface StoreApi {

    /**
     * body: {id}.
     */
    @POST("store/getRecordInfo")
    Call<RespWrapper<HistoryMessage>> getRecordInfo(@Body HashMap<String, Object> body);

    /**
     * body: {uid, ids}.
     */
    @POST("store/favoriteRecord")
    Call<RespWrapper<Void>> favoriteRecord(@Body HashMap<String, Object> body);

    /**
     * body: {uid, ids}.
     */
    @POST("store/removeFavoriteRecord")
    Call<RespWrapper<Void>> removeFavoriteRecord(@Body HashMap<String, Object> body);

    /**
     * body: {fuid, gid}.
     */
    @POST("store/notReadCount")
    Call<RespWrapper<StorePage<Void>>> notReadCount(@Body HashMap<String, Object> body);

    /**
     * body: {uid, pageIndex, pageSize, order, keyword?, ...}.
     */
    @POST("store/getFavorite")
    Call<RespWrapper<StorePage<HistoryMessage>>> getFavorite(@Body HashMap<String, Object> body);

    /**
     * body: {pageIndex, pageSize, order, msgType}.
     */
    @POST("store/queryRecord")
    Call<RespWrapper<StorePage<HistoryMessage>>> queryRecord(@Body HashMap<String, Object> body);

    /**
     * body: {fuid, gid}.
     */
    @POST("store/readAll")
    Call<RespWrapper<StorePage<Void>>> readAll(@Body HashMap<String, Object> body);

    /**
     * body: {uid, ids}.
     */
    @POST("store/readRecord")
    Call<RespWrapper<Void>> readRecord(@Body HashMap<String, Object> body);

    /**
     * body: {uid, ids}.
     */
    @POST("store/removeRecord")
    Call<RespWrapper<Void>> removeRecord(@Body HashMap<String, Object> body);

    /**
     * body: {uid, gid, fuid, sid}.
     */
    @POST("store/saveFavoriteBySid")
    Call<RespWrapper<Void>> saveFavoriteBySid(@Body HashMap<String, Object> body);
}
