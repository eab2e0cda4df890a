// Small working replacement of OkGo 3.x's GetRequest (not on Maven Central): a GET built by
// request.base.Request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
