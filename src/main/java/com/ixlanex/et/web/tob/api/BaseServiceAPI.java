/*
 * Builds a Retrofit instance for a subclass's endpoint interface and hands it to the subclass
 * through onCreateService. The one-argument initService derives a client from OkGo's shared OkHttp
 * client and adds a header interceptor. The two-argument form uses whatever client it is given.
 * Subclasses must call initService before making requests, and they can override onCreateGSON to
 * change how both converters serialize.
 */
package com.ixlanex.et.web.tob.api;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.ixlanex.et.core.CoreStore;
import com.ixlanex.et.web.http.ReqConverter2;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseServiceAPI {

    public BaseServiceAPI() {

    }

    public void initService(String baseApi) {
        // 具备会话鉴权
        OkHttpClient.Builder builder = OkGo.getInstance().getOkHttpClient().newBuilder();
        // The token is read from CoreStore on every request, not when the client is built, so a
        // login after initService is still picked up. With no stored token, the header is sent
        // empty.
        builder.addInterceptor(chain -> {
            Request.Builder builder1 = chain.request().newBuilder();
            String sessionToken = CoreStore.instance().getString("loginToken", "");
            builder1.header("cm-auth-token", sessionToken);
            return chain.proceed(builder1.build());
        });
        initService(baseApi, builder.build());
    }

    public void initService(String baseApi, OkHttpClient okHttpClient) {
        final Gson gson = onCreateGSON();

        // ReqConverter2 is registered before the Gson factory, so Retrofit asks it first for each
        // body type and falls back to Gson only when it declines.
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(new ReqConverter2(gson))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseApi);

        onCreateService(builder.build());
    }

    public Gson onCreateGSON() {
        return GsonUtils.getGson();
    }

    public abstract void onCreateService(Retrofit retrofit);
}
