/*
 * Holds one shared Retrofit for the current base URL, and callers get service proxies through
 * getInstance().create(...). Changing the base URL drops the instance, so the next getInstance()
 * builds a new client for the new URL. Every request passes through an interceptor that reads the
 * stored token when the request is sent, so logging in or out takes effect without rebuilding the
 * client.
 */
package com.zalrotia.adcommon.http.util;

import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.util.SharedPrefsUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp and Gson for the app's backend. The base URL is a setting: whoever starts
 * the app (or a test) calls setBaseUrl before the first request. The stored login token goes
 * with every request in the "token" header.
 */
public class RetrofitClient {

    /**
     * Shared with instance under the class lock, since setBaseUrl, getBaseUrl and getInstance are
     * all static synchronized.
     */
    private static String baseUrl;

    private static RetrofitClient instance;

    private final Retrofit retrofit;

    /** For example "http://127.0.0.1:PORT/"; the next getInstance() uses it. */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Cleared only here. A RetrofitClient that was already handed out keeps the URL it was
        // built with.
        instance = null;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            // Built lazily on first use. Retrofit rejects a null base URL and one without a
            // trailing slash, so setBaseUrl must come first.
            instance = new RetrofitClient(baseUrl);
        }
        return instance;
    }

    private RetrofitClient(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read on every request, not once when the client is built.
                        String token = (String) SharedPrefsUtils.get(AdConstants.TOKEN, "");
                        // With an empty or null token the request goes out without the header.
                        // header() replaces any "token" header the call already carries.
                        if (token != null && !token.isEmpty()) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
