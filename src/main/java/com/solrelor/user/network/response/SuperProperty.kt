/*
 * Parcelable holder of two boolean flags and two strings, each bound to a JSON key by
 * @SerializedName and defaulting to false or empty.
 */
package com.solrelor.user.network.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperProperty(
    @SerializedName("credit_activated")
    var credit_activated:Boolean? =false,
    @SerializedName("is_delinquent")
    var is_delinquent:Boolean? = false,
    @SerializedName("r_userid")
    var r_userid:String? = "",
    @SerializedName("source")
    var source:String? = ""
) : Parcelable
