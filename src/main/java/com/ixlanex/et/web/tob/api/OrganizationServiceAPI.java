/*
 * Eagerly created singleton that looks up account details through the OrganizationAPI interface
 * built in onCreateService. queryAccountInfo forwards a user id and wraps the caller's HttpResult
 * to receive an AccountInfo body.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlanex.et.web.tob.api.model.AccountInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;

public class OrganizationServiceAPI extends BaseServiceAPI {
    private static final String TAG = "OrganizationServiceAPI";
    private static final OrganizationServiceAPI instance = new OrganizationServiceAPI();

    public static OrganizationServiceAPI get() {
        return instance;
    }

    @Nullable
    private OrganizationAPI organizationAPI;

    private final ExecutorService ioExecutors = Executors.newSingleThreadExecutor();

    private OrganizationServiceAPI() {

    }

    @NonNull
    private OrganizationAPI getOrgAPI() {
        // Throws until initService has run and onCreateService has stored the API, so a lookup
        // made too early fails at once on the calling thread rather than through the callback.
        if (organizationAPI == null) throw new IllegalStateException("call initService");
        return organizationAPI;
    }

    @Override
    public void onCreateService(Retrofit retrofit) {
        this.organizationAPI = retrofit.create(OrganizationAPI.class);
    }

    public void queryAccountInfo(long uid, HttpResult<AccountInfo> result) {
        getOrgAPI().getAccountInformation(uid).enqueue(new CallbackWrapper<>(result));
    }
}
