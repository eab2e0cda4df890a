// Small working replacement of OkGo 3.x's DeleteRequest (not on Maven Central): a DELETE built by
// request.base.Request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
