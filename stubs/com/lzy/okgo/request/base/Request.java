// Small working replacement of OkGo 3.x's request base (com.lzy.okgo.request.base.Request, not on
// Maven Central): headers, params and an asynchronous execute on OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    private static Handler mainHandler;

    private final String url;
    private final String method;
    private HttpHeaders headers = new HttpHeaders();
    private HttpParams params = new HttpParams();
    /** Set by PostRequest.upRequestBody; when set it is sent instead of the params. */
    protected RequestBody requestBody;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        // Replaces the held headers outright, unlike OkGo, whose headers() merges the given
        // entries into those already set.
        if (headers != null) this.headers = headers;
        return (R) this;
    }

    /**
     * A null argument is a no-op.
     */
    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        // Replaces the held params outright, unlike OkGo, whose params() merges them into the
        // params already set.
        if (params != null) this.params = params;
        return (R) this;
    }

    /**
     * Runs the call on OkHttp's own thread and posts the callbacks to the main looper, in the
     * order onStart, then onSuccess or onError, then onFinish. A 404 or 5xx reply goes to onError
     * with its raw body left unread.
     */
    public void execute(final Callback<T> callback) {
        final okhttp3.Request request = buildRequest();
        post(() -> callback.onStart(this));
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Response<T> response = Response.error(null, e);
                post(() -> {
                    callback.onError(response);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                int code = rawResponse.code();
                Response<T> response;
                boolean converted = false;
                if (code == 404 || code >= 500) {
                    // The error carries a null exception in this stub, unlike OkGo, which reports
                    // an HttpException for a 404 or 5xx reply.
                    response = Response.error(rawResponse, null);
                } else {
                    try {
                        response = Response.success(callback.convertResponse(rawResponse), rawResponse);
                        converted = true;
                    } catch (Throwable t) {
                        response = Response.error(rawResponse, t);
                    }
                }
                final Response<T> result = response;
                final boolean success = converted;
                post(() -> {
                    if (success) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                    callback.onFinish();
                });
            }
        });
    }

    private okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
        }
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        return builder.url(url).method(method, requestBody != null ? requestBody : paramsBody()).build();
    }

    /**
     * Form-urlencoded, or multipart when a file param is present.
     */
    private RequestBody paramsBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> param : params.fileParamsMap.entrySet()) {
            File file = param.getValue();
            multipart.addFormDataPart(param.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multipart.build();
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
}
