/*
 * Declares the Retrofit endpoints for the user wallet API. The three suspend POST calls send a
 * login token, nonce and timestamp as headers with a JSON body and return a nullable model.
 * updateUser sends only a body and emits its result through an RxJava Single.
 */
package com.solrelor.user.network

import com.google.gson.JsonObject
import com.solrelor.user.network.response.CcEcomerceLimitResponse
import com.solrelor.user.network.response.CcEcomerceToggleResponse
import com.solrelor.user.network.response.SetOTPRespModel
import com.solrelor.user.worker.UpdateUserModel
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST

/**
 * updateUser's path starts with a slash, so Retrofit resolves it from the host root instead of
 * appending it to the base URL path as the other three do.
 */
interface APIInterface {
    /**
     * Suspending call. The return type allows a null body.
     */
    @POST("api/v1/user-wallets/auth-otp/send")
    suspend fun setOtp(
        @Header("x-login-token") token: String, @Header("x-login-nonce") nonce: String,
        @Header(
            "x-login-timestamp"
        ) timestamp: String, @Body body: JsonObject
    ): SetOTPRespModel?

    @PATCH("/api/v1/users")
    fun updateUser(@Body body: JsonObject): Single<UpdateUserModel>

    /**
     * Both card calls add an x-request-id header to the login headers that setOtp uses.
     */
    @POST("api/v1/user-wallets/card/update-ecom-txn-status")
    suspend fun ccEcomerceToggle(
        @Header("x-login-token") token: String, @Header("x-login-nonce") nonce: String,
        @Header(
            "x-login-timestamp"
        ) timestamp: String, @Header("x-request-id") requestId: String, @Body body: JsonObject
    ): CcEcomerceToggleResponse?

    @POST("api/v1/user-wallets/card/set-txn-limit")
    suspend fun ccEcomerceLimit(
        @Header("x-login-token") token: String, @Header("x-login-nonce") nonce: String,
        @Header(
            "x-login-timestamp"
        ) timestamp: String, @Header("x-request-id") requestId: String, @Body body: JsonObject
    ): CcEcomerceLimitResponse?

}
