/*
 * Adapts a Retrofit callback to HttpResult. Failures pass straight through, and each response is
 * reduced to its HTTP status, its status text and its parsed body. The body is null when the
 * response has none or the status was unsuccessful.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CallbackWrapper<T> implements Callback<RespWrapper<T>> {
    private final HttpResult<T> httpResult;

    public CallbackWrapper(@NonNull HttpResult<T> result) {
        httpResult = result;
    }

    @Override
    public void onFailure(Call<RespWrapper<T>> call, Throwable t) {
        httpResult.onFailure(t);
    }

    @Override
    public void onResponse(Call<RespWrapper<T>> call, Response<RespWrapper<T>> response) {
        httpResult.onResponse(response.code(), response.message(), response.body());
    }
}
