/*
 * Parcelable envelope for a user address reply, with @SerializedName binding snake_case JSON keys
 * to camelCase properties.
 */
package com.solrelor.user.network.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * All properties default, so an empty instance needs no arguments.
 */
@Parcelize
data class UserAddressResponse(
	@SerializedName("data")
	var data: Data? = Data(),
	@SerializedName("message")
	var message: String? = "",
	@SerializedName("request_id")
	var requestId: String? = "",
	@SerializedName("response_code")
	var responseCode: Int? = 0,
	@SerializedName("success")
	var success: Boolean? = false
):Parcelable
