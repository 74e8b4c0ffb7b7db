/*
 * Keeps one shared OkHttpClient and builds a new Retrofit service from it on each call, either as
 * is or with per-call timeouts; subclasses implement RequestHandler on top of these.
 */
package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the UPI switch. The base URL is read on every call from the
 * system property "upi.switch.url", so it can be pointed at another switch at any time. Replies
 * are delivered on the main thread.
 */
public abstract class BaseRequestAdapter implements RequestHandler {

    public static final String BASE_URL_PROPERTY = "upi.switch.url";
    public static final String DEFAULT_BASE_URL = "https://upi-switch.payapp.example/";

    /**
     * Default Gson instances for subclasses; unlike the converter in buildService, they keep HTML
     * escaping on.
     */
    public static Gson requestGson = new GsonBuilder().create();
    public static Gson logGson = new GsonBuilder().create();
    private static final OkHttpClient httpClient = new OkHttpClient();

    public static UltraSDKApiService apiService() {
        return buildService(httpClient);
    }

    /**
     * Timeouts are in seconds: connect, read, write.
     */
    public static UltraSDKApiService apiServiceWithTimeouts(int connectTimeout, int readTimeout, int writeTimeout) {
        // newBuilder shares the base client's connection pool and dispatcher. For example, (10,
        // 30, 30) allows 10 seconds to connect and 30 each to read and write, and 0 means no
        // timeout.
        return buildService(httpClient.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build());
    }

    private static UltraSDKApiService buildService(OkHttpClient client) {
        // Retrofit rejects a base URL whose path does not end in a slash, so any value set in the
        // property must keep one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().create()))
                .build();
        return retrofit.create(UltraSDKApiService.class);
    }
}
