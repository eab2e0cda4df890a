// Small working replacement of OkGo 3.x's PostRequest (not on Maven Central): a POST built by
// request.base.Request, whose body can be given directly.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }

    /**
     * Sends this body instead of the params.
     */
    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }
}
