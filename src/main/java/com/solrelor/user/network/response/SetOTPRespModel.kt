/*
 * Parcelable reply to an OTP set request, carrying the mobile number in a nested payload; all
 * fields have defaults.
 */
package com.solrelor.user.network.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SetOTPRespModel(
	var data: SetOTPRespData? = SetOTPRespData(),
	var message: String? = "",
	var request_id: String? = "",
	var response_code: Int? = 0,
	var success: Boolean? = false
) : Parcelable {

	@Parcelize
	data class SetOTPRespData(
		var mobile_number: Long? = 0
	) : Parcelable
}
