package com.solrelor.user.worker

import com.google.gson.annotations.SerializedName

/**
 * The gateway's answer to updateUser. A responseCode of 0 means the user was updated.
 */
data class UpdateUserModel(
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("request_id")
    var requestId: String? = "",
    @SerializedName("response_code")
    var responseCode: Int? = null,
    @SerializedName("success")
    var success: Boolean? = false
)
