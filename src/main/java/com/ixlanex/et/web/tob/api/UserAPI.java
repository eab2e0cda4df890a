/*
 * Declares the Retrofit calls for user administration. Each method returns a Call that the caller
 * must execute or enqueue, and nothing is sent before that. Every reply is parsed into a
 * RespWrapper, and most payloads are a plain String. Calls marked FormUrlEncoded send their Field
 * values as a form body. membersOfAuthority is the only GET and puts its arguments in the query
 * string. sendMessageNotice posts a body that the caller has already built.
 */
package com.ixlanex.et.web.tob.api;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * User administration service. Paths are relative to the SERVER_USER base URL.
 */
public interface UserAPI {

    /**
     * The one call whose payload is typed: the reply carries a list of UserInfo for the given
     * account string.
     */
    @FormUrlEncoded
    @POST("user/batchPasswordReset")
    Call<RespWrapper<List<UserInfo>>> batchPasswordReset(@Field("account") String account);

    @FormUrlEncoded
    @POST("user/changeToDispatcher")
    Call<RespWrapper<String>> changeToDispatcher(@Field("userId") long userId);

    /**
     * All eight arguments are ints, keyword and searchField included, and each becomes a query
     * parameter. pageNo and pageSize select the page of members.
     */
    @GET("user/membersOfAuthority")
    Call<RespWrapper<String>> membersOfAuthority(@Query("aorgId") int aorgId, @Query("dmode") int dmode,
                                                 @Query("type") int type, @Query("userType") int userType,
                                                 @Query("searchField") int searchField, @Query("keyword") int keyword,
                                                 @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("user/modifyAccountInformation")
    Call<RespWrapper<String>> modifyAccountInformation(@Field("account") String account, @Field("userPhone") String userPhone,
                                                       @Field("userId") long userId, @Field("userEmail") String userEmail);

    /**
     * The current password goes with the new one, so the server can refuse the change if the
     * current one does not match.
     */
    @FormUrlEncoded
    @POST("user/modifyPassword")
    Call<RespWrapper<String>> modifyPassword(@Field("userPassword") String userPassword, @Field("newPassword") String newPassword,
                                             @Field("userId") long userId);

    @FormUrlEncoded
    @POST("user/modifyUserInformation")
    Call<RespWrapper<String>> modifyUserInformation(@Field("account") String account, @Field("userName") String userName,
                                                    @Field("userType") int userType, @Field("userEmail") String userEmail,
                                                    @Field("userId") long userId);

    /**
     * Unlike batchPasswordReset, this call names a single userId along with the account.
     */
    @FormUrlEncoded
    @POST("user/passwordReset")
    Call<RespWrapper<String>> passwordReset(@Field("account") String account, @Field("userId") long userId);

    /**
     * body: a JSON array of Notice.
     */
    @POST("user/sendMessageNotice")
    Call<RespWrapper<String>> sendMessageNotice(@Body RequestBody body);

    /**
     * Only the account is sent. verifyAccountAndPhone, below, checks the account together with a
     * phone number.
     */
    @FormUrlEncoded
    @POST("user/sendMessageVerification")
    Call<RespWrapper<String>> sendMessageVerification(@Field("account") String account);

    @FormUrlEncoded
    @POST("user/verifyAccountAndPhone")
    Call<RespWrapper<String>> verifyAccountAndPhone(@Field("account") String account, @Field("userPhone") String userPhone);
}
