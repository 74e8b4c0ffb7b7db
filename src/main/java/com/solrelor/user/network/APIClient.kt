/*
 * Builds the Retrofit services the app uses to call its backends. Each service joins a base URL, a
 * shared lenient Gson converter, an RxJava2 call adapter and an OkHttpClient. A service resolves
 * its builder, the builder reads a client getter, and the client adds a header interceptor, all on
 * first use of the service, so loading the object builds no network stack. The clients differ only
 * in which header interceptor they add and in their timeouts, and every one adds the same logging
 * interceptor. Only the user gateway interceptor reads saved preferences, fetching the user token
 * on each request.
 */
package com.solrelor.user.network

import android.os.Build
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solrelor.user.utils.PreferencesHelper
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {

    /**
     * Each service is created once, on first access, from its builder. Kotlin's default lazy is
     * synchronized, so threads racing on first use get the same instance.
     */
    val apiServiceClient: APIInterface by lazy {
        retrofitBuilderForClient.build().create(APIInterface::class.java)
    }

    val apiServiceClientWithTxnToken: APIInterface by lazy {
        retrofitBuilderForClientWithTxnToken.build().create(APIInterface::class.java)
    }

    /**
     * Sends the same headers as apiServiceClientWithTxnToken. Only its client's connect, read and
     * write timeouts differ: 45 seconds instead of 20.
     */
    val apiServiceClientWithTxnTokenThirty: APIInterface by lazy {
        retrofitBuilderForClientWithTxnTokenThirty.build().create(APIInterface::class.java)
    }

    val apiServiceGateway: APIInterface by lazy {
        retrofitBuilderForGateway.build().create(APIInterface::class.java)
    }

    val apiServiceTXNGateway: APIInterface by lazy {
        retrofitBuilderForTXNGateway.build().create(APIInterface::class.java)
    }

    val apiServiceBigdata: APIInterface by lazy {
        retrofitBuilderForBigData.build().create(APIInterface::class.java)
    }

    /**
     * Points at the external host but reuses the general client, so it carries the same headers
     * and 20-second timeouts as apiServiceClient.
     */
    val apiExtApi: APIInterface by lazy {
        retrofitBuilderForExtClient.build().create(APIInterface::class.java)
    }

    /**
     * Lenient parsing accepts slightly malformed JSON, such as unquoted names or single-quoted
     * strings, instead of throwing. Every converter factory below holds this instance from when
     * its builder is first initialized. The private setter keeps reassignment inside this object.
     */
    var gson: Gson = GsonBuilder().setLenient().create()
        private set

    /**
     * The user gateway's host: the system property gateway.url where it is set (a stand-in on
     * this machine), else the production host.
     */
    private val userGatewayUrl: String =
        System.getProperty("gateway.url", "https://user-gateway.payapp.example/")

    /**
     * Builders are exposed as well as services, and a Retrofit.Builder is mutable: anything a
     * caller adds to one carries into every later build() from it. The base URL must end with a
     * slash or baseUrl throws, and this also applies to a gateway.url property value.
     */
    val retrofitBuilderForClient: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl(userGatewayUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
    }

    val retrofitBuilderForClientWithTxnToken: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl(userGatewayUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClientWithTxnToken)
    }

    val retrofitBuilderForClientWithTxnTokenThirty: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl(userGatewayUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClientWithTxnTokenThirty)
    }

    /**
     * Shares the host with the three builders above but uses the client that sends the bearer
     * token and a JSON content type.
     */
    val retrofitBuilderForGateway: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl(userGatewayUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClientGateway)
    }


    val retrofitBuilderForTXNGateway: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://txn-gateway.payapp.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClientTxnGateway)
    }

    val retrofitBuilderForBigData: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://py-data.payapp.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClientBigData)
    }

    /**
     * Calling .client(okHttpClient) runs the getter, so this builder gets its own OkHttpClient
     * instance, separate from the one retrofitBuilderForClient received.
     */
    val retrofitBuilderForExtClient: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://external-gateway.partner.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
    }

    private val interceptorOld: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    /**
     * This one instance is added as a network interceptor to every client below, and at Level.NONE
     * it passes requests through without logging. It is eager, unlike the lazy members that use
     * it. Any of those made into an eager val declared above this line would find it not yet
     * initialized.
     */
    private val interceptor: Interceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    // Headers Client Big Data
    val headerInterceptorClientBigData: Interceptor by lazy {
        // addHeader appends rather than replaces, so a header of the same name declared on an
        // APIInterface method could be sent twice. Connection: close asks the server to end the
        // connection after each response, so connections are not kept for reuse.
        Interceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader(
                    "Authorization",
                    "client_id=YOUR_CLIENT_ID," + ""
                )
                .addHeader("Content-Type", "")
                .addHeader("Connection", "close")
                .addHeader("X-Client-Version", "1.3.7")
                .addHeader("X-Client-OS-Version",Build.VERSION.SDK_INT.toString())
                .build()
            // The rebuilt request, not the original, must be passed on, or the added headers are
            // dropped.
            chain.proceed(request)
        }
    }

    // Headers Client General Work
    val headerInterceptorClient: Interceptor by lazy {
        Interceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Authorization", "")
                .addHeader("Content-Type", "")
                .addHeader("Connection", "close")
                .addHeader("X-Client-Version", "1.3.7")
                .addHeader("X-Client-OS-Version",Build.VERSION.SDK_INT.toString())
                .build()
            chain.proceed(request)
        }
    }

    // Headers Client General Work With Txn Token
    val headerInterceptorClientWithTxnToken: Interceptor by lazy {
        Interceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Authorization", "")
                .addHeader("Content-Type", "")
                .addHeader("Connection", "close")
                .addHeader("X-Client-Version", "1.3.7")
                .addHeader("X-Client-OS-Version",Build.VERSION.SDK_INT.toString())
                .build()
            chain.proceed(request)
        }
    }


    // Headers for the user gateway, authorized with the stored user token
    val headerInterceptorUserGateway: Interceptor by lazy {
        // The token is read on every request rather than when the client is built, so a token
        // saved after login applies to the next call without rebuilding anything. With a saved
        // token abc, the header is Bearer abc.
        Interceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Authorization",
                    "Bearer " + PreferencesHelper.getStringPreference(
                        "UserToken","")!!)
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("x-client-app-type","RING_USER")
                .addHeader("Connection", "close")
                .addHeader("X-Client-App", "android")
                .addHeader("X-Client-Version", "1.3.7")
                .addHeader("X-Client-OS-Type", "android")
                .addHeader("X-Client-OS-Version",Build.VERSION.SDK_INT.toString())
                .build()
            chain.proceed(request)
        }
    }

    /**
     * Unlike the other interceptors, it sets no Content-Type, leaving OkHttp to take it from the
     * request body's media type.
     */
    val headerInterceptorUserTXNGateway: Interceptor by lazy {
        Interceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Authorization",
                    "")
                .addHeader("Connection", "close")
                .addHeader("X-Client-Version", "1.3.7")
                .addHeader("X-Client-OS-Version",Build.VERSION.SDK_INT.toString())
                .build()
            chain.proceed(request)
        }
    }

    /**
     * A getter, not a stored value: every read builds a new OkHttpClient with its own connection
     * pool and dispatcher, so each builder that reads it keeps a separate client. callTimeout caps
     * the whole call at one minute, including connecting, redirects and retries, above the
     * 20-second per-phase limits.
     */
    val okHttpClient: OkHttpClient
        get() {
            return OkHttpClient.Builder()
                .addInterceptor(headerInterceptorClient)
                .addNetworkInterceptor(interceptor)
                .callTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
        }

    /**
     * The 60-second phase timeouts equal the one-minute call timeout, so the call limit can end a
     * slow call first. For example, a 50-second connect leaves at most 10 seconds to write and
     * read.
     */
    val okHttpClientBigData: OkHttpClient
        get() {
            return OkHttpClient.Builder()
                .addInterceptor(headerInterceptorClientBigData)
                .addNetworkInterceptor(interceptor)
                .callTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
        }

    val okHttpClientWithTxnToken: OkHttpClient
        get() {
            return OkHttpClient.Builder()
                .addInterceptor(headerInterceptorClientWithTxnToken)
                .addNetworkInterceptor(interceptor)
                .callTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
        }

    /**
     * Reuses the txn-token header interceptor, with 45-second phases under the 60-second call
     * limit.
     */
    val okHttpClientWithTxnTokenThirty: OkHttpClient
        get() {
            return OkHttpClient.Builder()
                .addInterceptor(headerInterceptorClientWithTxnToken)
                .addNetworkInterceptor(interceptor)
                .callTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .build()
        }

    /**
     * The only client whose interceptor carries the stored user token.
     */
    val okHttpClientGateway: OkHttpClient
        get() {
            return OkHttpClient.Builder()
                .addInterceptor(headerInterceptorUserGateway)
                .addNetworkInterceptor(interceptor)
                .callTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
        }

    /**
     * retryOnConnectionFailure(false) stops OkHttp from silently resending a request after a
     * connection fails, so such failures reach the caller as errors. Every limit here, including
     * the call limit, is 120 seconds.
     */
    val okHttpClientTxnGateway: OkHttpClient
        get() {
            return OkHttpClient.Builder()
                .addInterceptor(headerInterceptorUserTXNGateway)
                .addNetworkInterceptor(interceptor)
                .callTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build()
        }
}
