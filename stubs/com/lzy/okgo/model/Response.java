// Small working replacement of OkGo 3.x's Response (not on Maven Central): the converted body and
// the raw OkHttp reply (null after a transport error).
package com.lzy.okgo.model;

public final class Response<T> {

    private T body;
    private okhttp3.Response rawResponse;
    private Throwable exception;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    /**
     * For a 404/5xx reply the raw body is left unread; exception is null then.
     */
    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    /**
     * -1 when no reply arrived.
     */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /**
     * null when no reply arrived.
     */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return "Response{code=" + code() + ", message=" + message() + ", body=" + body
                + (exception != null ? ", exception=" + exception : "") + '}';
    }
}
