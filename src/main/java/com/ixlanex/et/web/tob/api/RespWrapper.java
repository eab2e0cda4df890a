package com.ixlanex.et.web.tob.api;

/**
 * Reply envelope of the Retrofit services: {"code": .., "message": .., "data": ..}. Success is code
 * 200, the same value the SDK puts into the wrappers it builds itself (AccountToBMethod).
 */
public class RespWrapper<T> {
    private int code;
    private String message;
    private T data;

    public RespWrapper(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "RespWrapper{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
