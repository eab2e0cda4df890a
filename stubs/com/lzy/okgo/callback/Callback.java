// Small working replacement of OkGo 3.x's Callback (not on Maven Central): what request.base.Request
// calls while it executes.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /**
     * Called on OkHttp's thread for a reply that is not 404 or 5xx; an exception here goes to
     * onError.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
