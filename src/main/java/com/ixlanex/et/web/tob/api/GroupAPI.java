/*
 * Retrofit declaration of group administration calls; every call returns a RespWrapper envelope,
 * where code 200 marks success. Most calls send form fields, while createGroup and modifyGroupName
 * post a JSON map body. The group id's type differs between calls: long for adding and deleting
 * members, int for modifyGroup, and String for the others. Callers must convert it to match each
 * method.
 */
package com.ixlanex.et.web.tob.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Group administration service. Paths are relative to the SERVER_GROUP base URL.
 */
public interface GroupAPI {

    /**
     * Adds the given account to group gid; the reply data is a plain string.
     */
    @FormUrlEncoded
    @POST("group/addUserOfGroup")
    Call<RespWrapper<String>> addUserOfGroup(@Field("gid") long gid, @Field("account") String account);

    /**
     * Creates a group from form fields and returns its GroupInfo, unlike createGroup, whose reply
     * data is only a string.
     */
    @FormUrlEncoded
    @POST("group/addGroup")
    Call<RespWrapper<GroupInfo>> addGroup(@Field("groupName") String groupName, @Field("desc") String desc,
                                          @Field("creator") String creator, @Field("creatorType") String creatorType);

    /**
     * argv: {creator, accounts, groupname, creatorType, desc, priority, maxSpeech}.
     */
    @POST("group/createGroup")
    Call<RespWrapper<String>> createGroup(@Body HashMap<String, Object> argv);

    @FormUrlEncoded
    @POST("group/deleteGroup")
    Call<RespWrapper<String>> deleteGroup(@Field("gid") String gid);

    @FormUrlEncoded
    @POST("group/deleteUserOfGroup")
    Call<RespWrapper<String>> deleteUserOfGroup(@Field("gid") long gid, @Field("account") String account);

    @FormUrlEncoded
    @POST("group/editGroupName")
    Call<RespWrapper<String>> editGroupName(@Field("gid") String gid, @Field("groupName") String groupName);

    /**
     * The only GET call: the gid goes in the query string rather than a request body.
     */
    @GET("group/getGroupDataById")
    Call<RespWrapper<GroupInfo>> getGroupDataById(@Query("gid") String gid);

    /**
     * Changes name, description and priority in one call; here the gid is an int, so a group id
     * beyond int range cannot be passed.
     */
    @FormUrlEncoded
    @POST("group/modifyGroup")
    Call<RespWrapper<String>> modifyGroup(@Field("gid") int gid, @Field("gName") String gName,
                                          @Field("desc") String desc, @Field("priority") int priority);

    /**
     * body: {gid, groupname}.
     */
    @POST("group/modifyGroupName")
    Call<RespWrapper<String>> modifyGroupName(@Body HashMap<String, Object> body);

    /**
     * Sets the priority of user uid inside group gid, with the gid sent as a string.
     */
    @FormUrlEncoded
    @POST("group/setPriorityOfUser")
    Call<RespWrapper<String>> setPriorityOfUser(@Field("gid") String gid, @Field("priority") int priority,
                                                @Field("uid") long uid);

    @FormUrlEncoded
    @POST("group/undoRemoveUser")
    Call<RespWrapper<String>> undoRemoveUser(@Field("supper") String supper, @Field("uid") long uid);
}
