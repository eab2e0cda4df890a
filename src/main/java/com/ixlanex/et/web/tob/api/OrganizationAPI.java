package com.ixlanex.et.web.tob.api;

import com.ixlanex.et.web.tob.api.model.AccountInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Organization service. Paths are relative to the SERVER_ORG base URL.
 */
public interface OrganizationAPI {

    @GET("org/getAccountInformation")
    Call<RespWrapper<AccountInfo>> getAccountInformation(@Query("uid") long uid);
}
