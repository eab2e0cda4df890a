// Small working replacement of OkGo 3.x's HttpHeaders (not on Maven Central): headers sent as given.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
