/*
 * Models a pincode lookup reply that Gson maps into a nested CheckPincodeResponse, PincodeData and
 * PincodeDetails tree, with every level Parcelable. When writing, a presence flag comes first and
 * then the child's own writeToParcel output follows in the same parcel. When reading, the child's
 * CREATOR rebuilds it at that same point. Changing the field order on either side breaks the other
 * side.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckPincodeResponse(
    @SerializedName("data")
    var data: PincodeData? = PincodeData(),
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("request_id")
    var requestId: String? = "",
    @SerializedName("response_code")
    var responseCode: Int? = 0,
    @SerializedName("success")
    var success: Boolean? = false
) : Parcelable {
    // Nullable values are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else PincodeData.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        val data = this.data
        if (data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The child is written inline rather than as a tagged Parcelable, so
            // PincodeData.CREATOR must read exactly what this call writes and nothing more.
            data.writeToParcel(out, flags)
        }
        out.writeString(message)
        out.writeString(requestId)
        val responseCode = this.responseCode
        if (responseCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // For example, responseCode=200 is written as 1 then 200, and null is written only as
            // 0.
            out.writeInt(responseCode)
        }
        val success = this.success
        if (success == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A Boolean is stored as an int after its flag, so true becomes 1, 1 and false becomes
            // 1, 0.
            out.writeInt(if (success) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<CheckPincodeResponse> {
        override fun createFromParcel(parcel: Parcel): CheckPincodeResponse {
            return CheckPincodeResponse(parcel)
        }

        override fun newArray(size: Int): Array<CheckPincodeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
