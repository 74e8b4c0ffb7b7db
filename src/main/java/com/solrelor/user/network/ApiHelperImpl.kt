/*
 * Each suspend method passes its arguments unchanged to the matching APIInterface call and returns
 * its nullable result, so callers can depend on this class instead of the Retrofit interface.
 */
package com.solrelor.user.network

import com.google.gson.JsonObject
import com.solrelor.user.network.response.CcEcomerceLimitResponse
import com.solrelor.user.network.response.CcEcomerceToggleResponse
import com.solrelor.user.network.response.SetOTPRespModel

class ApiHelperImpl(private val apiService: APIInterface) {


    suspend fun setOtp(
        token: String,
        nonce: String,
        timestamp: String,
        body: JsonObject
    ): SetOTPRespModel? {
        return apiService.setOtp(token,nonce, timestamp, body)
    }

    suspend fun ccEcomerceToggle(
        token: String,
        nonce: String,
        timestamp: String,
        requestId: String,
        body: JsonObject
    ): CcEcomerceToggleResponse? {
        // Only body is passed by name. The four String headers rely on position, so swapping two
        // of them would still compile but would send the wrong header values.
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
