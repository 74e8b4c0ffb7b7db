/*
 * Carries a user's email, names, reference number, token and mobile number, filled from JSON keys
 * by Gson, and lets the object pass between Android components as a Parcelable. writeToParcel and
 * createFromParcel move the six strings in one fixed order.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("email") var email: String? = "",
    @SerializedName("first_name") var first_name: String? = "",
    @SerializedName("last_name") var last_name: String? = "",
    @SerializedName("user_reference_number") var user_reference_number: String? = "",
    @SerializedName("token") var token: String? = "",
    @SerializedName("mobile_number") var mobile_number: String? = ""
                    ):Parcelable{

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // Reads are positional and must follow writeToParcel's order; a null written there
            // comes back as null, not the "" default.
            return UserInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
        out.writeString(first_name)
        out.writeString(last_name)
        out.writeString(user_reference_number)
        out.writeString(token)
        out.writeString(mobile_number)
    }
}
