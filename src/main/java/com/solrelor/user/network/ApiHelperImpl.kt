package com.solrelor.user.network

import com.google.gson.JsonObject
import com.solrelor.user.network.response.CcEcomerceLimitResponse
import com.solrelor.user.network.response.CcEcomerceToggleResponse
import com.solrelor.user.network.response.SetOTPRespModel

/**
 * Pass-through over APIInterface. Each method forwards its arguments in the same order and returns
 * the service result unchanged, null included.
 */
class ApiHelperImpl(private val apiService: APIInterface) {


    suspend fun setOtp(
        userEmail: String,
        password: String,
        timestamp: String,
        body: JsonObject
    ): SetOTPRespModel? {
        // Argument order matters here: userEmail becomes the x-login-token header and password the
        // x-login-nonce header.
        return apiService.setOtp(userEmail,password, timestamp, body)
    }

    suspend fun ccEcomerceToggle(
        token: String,
        nonce: String,
        timestamp: String,
        requestId: String,
        body: JsonObject
    ): CcEcomerceToggleResponse? {
        return apiService.ccEcomerceToggle(token,nonce,timestamp, requestId,body = body)
    }

    suspend fun ccEcomerceLimit(
        token: String,
        nonce: String,
        timestamp: String,
        requestId: String,
        body: JsonObject
    ): CcEcomerceLimitResponse? {
        return apiService.ccEcomerceLimit(token,nonce,timestamp, requestId,body = body)
    }

}
