/*
 * Parcelable reply to an OTP send request; every field has a default, so SendOTPRespModel() builds
 * an empty instance.
 */
package com.solrelor.user.network.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SendOTPRespModel(
	var data: SendOTPRespData? = SendOTPRespData(),
	var message: String? = "",
	var request_id: String? = "",
	var response_code: Int? = 0,
	var success: Boolean? = false
) : Parcelable {

	@Parcelize
	data class SendOTPRespData(
		var user_exists: Boolean? = false
	) : Parcelable
}
