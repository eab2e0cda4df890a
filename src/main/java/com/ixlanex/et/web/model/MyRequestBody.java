/*
 * Pairs a code string with a map of data and turns the pair into an OkHttp JSON RequestBody
 * through Gson. Callers build one with a static setBody factory, then call toRequestBody.
 */
package com.ixlanex.et.web.model;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyRequestBody {

    private String code;
    private HashMap<String, Object> data;

    @Override
    public String toString() {
        return "MyRequestBody{" +
                "code='" + code + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Convenience form that builds a two-entry map keyed phone and type.
     */
    public static MyRequestBody setBody(String code, String phone, String type) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("phone", phone);
        data.put("type", type);
        MyRequestBody rb = new MyRequestBody();
        rb.setCode(code);
        rb.setData(data);
        return rb;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show up in the body.
     */
    public static MyRequestBody setBody(String code, HashMap<String, Object> data) {
        MyRequestBody rb = new MyRequestBody();
        rb.setCode(code);
        rb.setData(data);
        return rb;
    }

    public String getCode() {
        return code;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    /**
     * Serializes the whole object, so the JSON keys are the field names code and data.
     */
    public RequestBody toRequestBody() {
        final String mediaType = "application/json; charset=utf-8";
        return RequestBody.create(MediaType.parse(mediaType), GsonUtils.toJson(this));
    }
}
