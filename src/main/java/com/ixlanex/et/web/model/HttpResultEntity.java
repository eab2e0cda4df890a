package com.ixlanex.et.web.model;

/**
 * Reply envelope of the pocsdk and TOC login calls: {"success": .., "ret": .., "msg": .., "data": ..}.
 * Filled by Gson only; an absent success flag reads as failure.
 */
public class HttpResultEntity<T> {
    private boolean success;
    private int ret;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public boolean isSuccessful() {
        return success;
    }
}
