/*
 * Builds the app's Retrofit service proxies for several backends, each pairing a base URL with an
 * OkHttpClient whose application interceptor stamps fixed client headers and whose network
 * interceptor logs traffic. A client factory function feeds a lazily created Retrofit.Builder,
 * which the private service properties build into APIInterface proxies on first access. Every
 * builder shares the lenient gson instance and an RxJava 2 call adapter, so interface methods can
 * return Rx types. The lazy blocks read gson and interceptor, which are safe to use because lazy
 * blocks only run after the object's initializer has set those vals.
 */
package com.solrelor.user.network

import android.os.Build
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.solrelor.user.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * As a Kotlin object there is one instance per process, and each lazy uses the default
 * synchronized mode, so concurrent first reads still create a single client or proxy.
 */
object RetrofitBuilder {
    /**
     * build() makes a fresh Retrofit from the shared builder, and the delegate caches the
     * resulting proxy, so later reads reuse it.
     */
    private val apiServiceClient: APIInterface by lazy {
        retrofitBuilderForClient.build().create(APIInterface::class.java)
    }
    private val apiServiceClientWithTxnToken: APIInterface by lazy {
        retrofitBuilderForClientWithTxnToken.build().create(APIInterface::class.java)
    }
    private val apiServiceClientWithTxnTokenThirty: APIInterface by lazy {
        retrofitBuilderForClientWithTxnTokenThirty.build().create(APIInterface::class.java)
    }
    private val apiServiceGateway: APIInterface by lazy {
        retrofitBuilderForGateway.build().create(APIInterface::class.java)
    }

    private val apiServiceTXNGateway: APIInterface by lazy {
        retrofitBuilderForTXNGateway.build().create(APIInterface::class.java)
    }
    private val apiServiceBigdata: APIInterface by lazy {
        retrofitBuilderForBigData.build().create(APIInterface::class.java)
    }
    private val apiExtApi: APIInterface by lazy {
        retrofitBuilderForExtClient.build().create(APIInterface::class.java)
    }

 /**
  * Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names or
  * single-quoted strings, in every response these builders convert.
  */
 val gson: Gson = GsonBuilder()
        .setLenient()
        .create()

  /**
   * Retrofit requires a base URL ending in a slash, and relative endpoint paths in APIInterface
   * resolve against it.
   */
  val retrofitBuilderForClient: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://user-gateway.payapp.example/")
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClient())
    }

    val retrofitBuilderForClientWithTxnToken: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://user-gateway.payapp.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClientWithTxnToken())
    }

    /**
     * This uses the same host and headers as retrofitBuilderForClientWithTxnToken, and only its
     * client differs, allowing 45 seconds per phase.
     */
    val retrofitBuilderForClientWithTxnTokenThirty: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://user-gateway.payapp.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClientWithTxnTokenThirty())
    }
    val retrofitBuilderForGateway: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://user-gateway.payapp.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClientGateway())
    }
    val retrofitBuilderForTXNGateway: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://txn-gateway.payapp.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClientTxnGateway())
    }

    val retrofitBuilderForBigData: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://py-data.payapp.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClientBigData())
    }

    /**
     * getOkHttpClient() returns a new client on each call, so this builder and
     * retrofitBuilderForClient hold separate OkHttpClient instances, each with its own connection
     * pool, despite identical settings.
     */
    val retrofitBuilderForExtClient: Retrofit.Builder by lazy {
        Retrofit.Builder()
            .baseUrl("https://external-gateway.partner.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getOkHttpClient())

    }
    val interceptorOld: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * In a debug build (LogUtils.isDebug), at BODY level, the request and response lines, headers
     * and full bodies of every call through these clients are logged; otherwise nothing is.
     */
    val interceptor: Interceptor = HttpLoggingInterceptor().apply {
        // LogUtils.isDebug is read once when the object initializes, so changing it later leaves
        // the level as it was. As a network interceptor it runs after the header interceptor, so
        // the logs show the headers actually sent.
        level = if (LogUtils.isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }
    /**
     * Each request passes through here first. addHeader appends rather than replaces, so a header
     * already set on the request, for instance by an APIInterface annotation, gets a second value
     * alongside it. Connection: close asks the server to close the socket after the response, so
     * connections are not reused.
     */
    val headerInterceptorClient: Interceptor by lazy {
        Interceptor { chain ->
            val newRequest = chain.request().newBuilder()
                .addHeader("Authorization", "")
                .addHeader("Content-Type", "")
                .addHeader("Connection", "close")
                .addHeader("X-Client-Version", "1.3.7")
                .addHeader("X-Client-OS-Version", Build.VERSION.SDK_INT.toString())
                .build()
            val response = chain.proceed(newRequest)

            return@Interceptor response
        }
    }
    /**
     * This currently adds the same headers as headerInterceptorClient, and editing either one
     * affects only the clients that use it.
     */
    val headerInterceptorClientWithTxnToken: Interceptor by lazy {
        Interceptor { chain ->
            val newRequest = chain.request().newBuilder()
                .addHeader("Authorization", "")
                .addHeader("Content-Type", "")
                .addHeader("Connection", "close")
                .addHeader("X-Client-Version", "1.3.7")
                .addHeader("X-Client-OS-Version", Build.VERSION.SDK_INT.toString())
                .build()
            val response = chain.proceed(newRequest)

            return@Interceptor response
        }
    }
    /**
     * Unlike the client interceptors, this one sets a JSON content type and adds app and OS type
     * headers, and only getOkHttpClientGateway uses it.
     */
    val headerInterceptorUserGateway: Interceptor by lazy {
        Interceptor { chain ->
            val newRequest = chain.request().newBuilder()
                .addHeader("Authorization", "")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("Connection", "close")
                .addHeader("X-Client-App", "android")
                .addHeader("X-Client-Version", "1.3.7")
                .addHeader("X-Client-OS-Type", "android")
                .addHeader("X-Client-OS-Version", Build.VERSION.SDK_INT.toString())
                .build()
            val response = chain.proceed(newRequest)

            return@Interceptor response
        }
    }
    /**
     * This sends a reduced set of headers, with no Content-Type, app or OS type header.
     */
    val headerInterceptorUserTXNGateway: Interceptor by lazy {
        Interceptor { chain ->
            val newRequest = chain.request().newBuilder()
                .addHeader("Authorization", "")
                .addHeader("Connection", "close")
                .addHeader("X-Client-Version", "1.3.7")
                .addHeader("X-Client-OS-Version", Build.VERSION.SDK_INT.toString())
                .build()
            val response = chain.proceed(newRequest)

            return@Interceptor response
        }
    }
  /**
   * callTimeout bounds the whole call, from DNS through reading the body, while the other three
   * each bound a single phase. For example, a 15 second connect followed by a 50 second read
   * passes every per-phase limit yet fails at the 60 second call limit.
   */
  fun  getOkHttpClient(): OkHttpClient {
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
    * Each phase may take 60 seconds, but the whole call is still capped at one minute, so a 30
    * second connect leaves at most 30 seconds for sending and reading.
    */
   fun  getOkHttpClientBigData(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(headerInterceptorClient)
            .addNetworkInterceptor(interceptor)
            .callTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }
    fun  getOkHttpClientWithTxnToken(): OkHttpClient {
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
     * This client shares headerInterceptorClientWithTxnToken with getOkHttpClientWithTxnToken, and
     * only the longer 45 second per-phase limits differ.
     */
    fun  getOkHttpClientWithTxnTokenThirty(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(headerInterceptorClientWithTxnToken)
            .addNetworkInterceptor(interceptor)
            .callTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .build()
    }
   fun  getOkHttpClientGateway(): OkHttpClient {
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
     * A single stalled phase can use up the whole 120 second call budget.
     * retryOnConnectionFailure(false) stops OkHttp from quietly retrying after a connection
     * problem, so the failure reaches the caller rather than the request being sent again.
     */
    fun  getOkHttpClientTxnGateway(): OkHttpClient {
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
