/*
 * Holds a JSON reply that Gson fills by the SerializedName keys: an error code and description, a
 * request id, a success flag, a response code and a message. It is Parcelable so Android can carry
 * it between components. The Parcel constructor reads values back by position, so it must match
 * the field order and flag layout that writeToParcel uses.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CcEcomerceToggleResponse(
    @SerializedName("ERROR_CODE")
    var errorCode: String?,
    @SerializedName("ERROR_DESCRIPTION")
    var errorDescription: String?,
    @SerializedName("request_id")
    var requestId: String?,
    @SerializedName("success")
    var success: Boolean?,
    @SerializedName("response_code")
    var responseCode: Int?,
    @SerializedName("message")
    var message: String?
): Parcelable {
    // Nullable boxed values are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(errorCode)
        out.writeString(errorDescription)
        out.writeString(requestId)
        // The property is copied into a local so that Kotlin can smart-cast it to a non-null
        // Boolean, which it cannot do for a mutable property.
        val success = this.success
        if (success == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // For example, success=false is written as 1 then 0, while null is written as a single
            // 0, so each case writes a different number of ints.
            out.writeInt(if (success) 1 else 0)
        }
        val responseCode = this.responseCode
        if (responseCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(responseCode)
        }
        out.writeString(message)
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CcEcomerceToggleResponse> {
        override fun createFromParcel(parcel: Parcel): CcEcomerceToggleResponse {
            return CcEcomerceToggleResponse(parcel)
        }

        override fun newArray(size: Int): Array<CcEcomerceToggleResponse?> {
            return arrayOfNulls(size)
        }
    }
}
