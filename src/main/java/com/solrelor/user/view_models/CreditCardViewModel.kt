/*
 * Calls three card endpoints (OTP, e-commerce toggle and e-commerce limit) and reports each
 * through its own LiveData as loading, then success or error, and drives the inherited
 * loading-dialog state with a timeout. Each API method posts loading, reads the login values from
 * the bundle, calls ApiHelperImpl over the inherited mServiceGateway and posts the result. All
 * three turn a failure into an error message the same way. showDialog and dismissDialog share
 * dialogVisibility with the timeout handler and set it directly, so they must run on the main
 * thread.
 */
package com.solrelor.user.view_models

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.solrelor.user.base.BaseViewModel
import com.solrelor.user.network.ApiHelperImpl
import com.solrelor.user.network.Resource
import com.solrelor.user.network.response.CcEcomerceLimitResponse
import com.solrelor.user.network.response.CcEcomerceToggleResponse
import com.solrelor.user.network.response.SetOTPRespModel
import com.solrelor.user.utils.Util
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

class CreditCardViewModel : BaseViewModel() {

    /**
     * Posted by ccEcomerceToggleApi and exposed read-only through getCCEcomerceToggle.
     */
    var ccEcomerceToggle = MutableLiveData<Resource<CcEcomerceToggleResponse>>()

    /**
     * Posted by ccEcomerceLimitApi; it has no getter, so observers read this field directly.
     */
    var ccEcomerceLimit = MutableLiveData<Resource<CcEcomerceLimitResponse>>()

    val setOTPRespModel = MutableLiveData<Resource<SetOTPRespModel>>()

    /**
     * In this class only the card-dialog timeout writes to this, and it only ever writes false.
     */
    val saveCardErrorEvent = MutableLiveData<Boolean>()

    // Holds the card dialog's pending timeout, so showing a dialog again drops an earlier one.
    private val dialogTimeout = Handler(Looper.getMainLooper())

    /**
     * Posts loading, then success with the parsed response or error with a message; the data is
     * null in both the loading and error states.
     */
    fun retrofitSetOTPApiCall(body: JsonObject, bundle: Bundle?) {
        viewModelScope.launch {
            setOTPRespModel.postValue(Resource.loading(null))
            coroutineScope {
                try {
                    // A null bundle or a missing key gives an empty string, so the request is
                    // still sent with blank login values.
                    val loginToken = bundle?.getString("loginToken", "") ?: ""
                    val loginNonce = bundle?.getString("loginNonce", "") ?: ""
                    val loginTimeStamp = bundle?.getString("loginTimeStamp", "") ?: ""
                    val response =
                        ApiHelperImpl(mServiceGateway).setOtp(loginToken, loginNonce, loginTimeStamp, body)
                    setOTPRespModel.postValue(Resource.success(response))

                } catch (e: Exception) {
                    // An HTTP status other than 200 takes the message parsed from the error body;
                    // any other exception, such as a network failure, gets the fixed generic text.
                    val errorMessage = if (e is HttpException) {
                        if (e.code() != 200) {
                            Util.getErrorMessage(e.response()?.errorBody()!!)?.message.toString()
                        } else "Something went wrong"
                    } else "Something went wrong"
                    setOTPRespModel.postValue(Resource.error(errorMessage, null))
                }
            }
        }
    }

    /**
     * Gives observers a read-only view of setOTPRespModel so only this class posts to it.
     */
    fun getSetOtpResponse(): LiveData<Resource<SetOTPRespModel>> {
        return setOTPRespModel
    }

    /**
     * Works like retrofitSetOTPApiCall but also sends xRequestId, which must not be null.
     */
    fun ccEcomerceToggleApi(body: JsonObject, bundle: Bundle?, xRequestId: String?) {
        viewModelScope.launch {
            ccEcomerceToggle.postValue(Resource.loading(null))
            coroutineScope {
                try {
                    val loginToken = bundle?.getString("loginToken", "") ?: ""
                    val loginNonce = bundle?.getString("loginNonce", "") ?: ""
                    val loginTimeStamp = bundle?.getString("loginTimeStamp", "") ?: ""
                    // A null xRequestId throws inside the try, so it is reported as the generic
                    // error rather than crashing.
                    val response = ApiHelperImpl(mServiceGateway).ccEcomerceToggle(
                        loginToken, loginNonce, loginTimeStamp, xRequestId!!, body
                    )
                    ccEcomerceToggle.postValue(Resource.success(response))

                } catch (e: Exception) {
                    val errorMessage = if (e is HttpException) {
                        if (e.code() != 200) {
                            Util.getErrorMessage(e.response()?.errorBody()!!)?.message.toString()
                        } else "Something went wrong"
                    } else "Something went wrong"
                    ccEcomerceToggle.postValue(Resource.error(errorMessage, null))
                }
            }
        }
    }

    fun getCCEcomerceToggle(): LiveData<Resource<CcEcomerceToggleResponse>> {
        return ccEcomerceToggle
    }

    /**
     * Works like ccEcomerceToggleApi, with the same xRequestId rule, but posts to ccEcomerceLimit.
     */
    fun ccEcomerceLimitApi(body: JsonObject, bundle: Bundle?, xRequestId: String?) {
        viewModelScope.launch {
            ccEcomerceLimit.postValue(Resource.loading(null))
            coroutineScope {
                try {
                    val loginToken = bundle?.getString("loginToken", "") ?: ""
                    val loginNonce = bundle?.getString("loginNonce", "") ?: ""
                    val loginTimeStamp = bundle?.getString("loginTimeStamp", "") ?: ""
                    val response = ApiHelperImpl(mServiceGateway).ccEcomerceLimit(
                        loginToken, loginNonce, loginTimeStamp, xRequestId!!, body
                    )
                    ccEcomerceLimit.postValue(Resource.success(response))

                } catch (e: Exception) {
                    val errorMessage = if (e is HttpException) {
                        if (e.code() != 200) {
                            Util.getErrorMessage(e.response()?.errorBody()!!)?.message.toString()
                        } else "Something went wrong"
                    } else "Something went wrong"
                    ccEcomerceLimit.postValue(Resource.error(errorMessage, null))
                }
            }
        }
    }

    fun showDialog(str: String) {
        dialogTimeout.removeCallbacksAndMessages(null)
        // Only the exact string "card" sets the card message and the timeout; any other value
        // shows the generic message with no timeout.
        if (str.equals("card")) {
            dialogMessage.postValue("Loading card...!")
            // Unlike the message, which is posted, visibility is set at once, so the timeout check
            // below reads true.
            dialogVisibility.value = true

            // After 45000 ms (45 s) this hides the dialog and reports false on saveCardErrorEvent,
            // but only if the dialog is still showing; an earlier dismissDialog() makes the timeout
            // a no-op, and a later showDialog() cancels it.
            dialogTimeout.postDelayed({
                if (dialogVisibility.value == true) {
                    dialogVisibility.value = false
                    saveCardErrorEvent.value = false
                }
            }, 45000)
        } else {
            dialogMessage.postValue("Loading...!")
            dialogVisibility.value = true
        }
    }

    /**
     * Does not remove the pending timeout, which still runs later but finds the dialog hidden.
     */
    fun dismissDialog() {
        dialogVisibility.value = false
    }
}
