package com.ixlanex.et.web.im;

/**
 * Reply envelope of the TOB login and session calls: {"success": .., "code": .., "message": ..,
 * "data": ..}. Filled by Gson only; an absent success flag reads as failure.
 */
public class IMServiceAPIResult<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return success;
    }
}
