// Small working replacement of OkGo 3.x's PutRequest (not on Maven Central): a PUT built by
// request.base.Request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PutRequest<T> extends Request<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
