/*
 * Holds app-wide helpers in a companion object: random identifiers, parsing of API error bodies
 * and reading the device's Android ID. The var fields are process-wide state that any caller can
 * read or overwrite.
 */
package com.solrelor.user.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.solrelor.user.network.APIClient
import com.solrelor.user.network.response.ErrorBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.SecureRandom

class Util {

    companion object {

        const val tutorial = "tutorial_sceen"
        const val limit_assigned = "cc_limit_assign"

        var aadhaar_transaction_id = ""
        var fb_transactionID = ""
        var aadhaar_dob = ""
        var source = ""
        var transactionId = ""
        var dob: String? = ""
        var isSafetyNetEnabled: Boolean? = false

        /**
         * Draws each of len characters from 0-9 and A-Z with SecureRandom, so randomString(4)
         * might give "7QX2". A len of 0 gives an empty string, and an exception inside the loop
         * yields "" rather than a partial result.
         */
        fun randomString(len: Int): String? {
            val AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            val sb = StringBuilder(len)
            try {
                for (i in 0 until len) sb.append(AB[SecureRandom().nextInt(AB.length)])
            } catch (e: java.lang.Exception) {
                LogUtils.logE("Exception", e)
                return ""
            }
            return sb.toString()
        }

        /**
         * Converts an error response body into ErrorBody with Gson through a locally built
         * Retrofit. When APIClient.apiServiceGateway is null, the body is null or conversion
         * throws, it returns the placeholder ErrorBody("", "", 0, true) instead of failing.
         */
        fun getErrorMessage(responseBody: ResponseBody?): ErrorBody? {
            return try {

                val apiServiceGateway = APIClient.apiServiceGateway

                val retrofit = Retrofit.Builder()
                    .baseUrl("https://user-gateway.service.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

                if (apiServiceGateway != null) {

                    val converter = retrofit.responseBodyConverter<ErrorBody>(
                        ErrorBody::class.java, arrayOfNulls<Annotation>(0)
                    )


                    if(responseBody != null){
                        converter.convert(responseBody)
                    }else{
                        ErrorBody("", "", 0, true)
                    }
                } else {
                    ErrorBody("", "", 0, true)
                }
            } catch (e: java.lang.Exception) {
                val errorBody = ErrorBody("", "", 0, true)
                LogUtils.logE("Exception", e)
                errorBody
            }
        }

        @SuppressLint("HardwareIds")
        fun getSSID(context: Context): String {
            val android_id: String
            try {
                android_id = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                LogUtils.logE("ADDDDD android_id ", android_id)
                return android_id
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }


    }

}
