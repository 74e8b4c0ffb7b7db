/*
 * Holds the shared error reply fields that Gson parses from a JSON body and makes them Parcelable.
 * writeString stores the strings and handles null by itself. The Int and Boolean each need an
 * extra presence int, and the Parcel constructor reads all of them back in the same order.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ErrorBody(
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("request_id")
    var requestId: String? = "",
    @SerializedName("response_code")
    var responseCode: Int? = 0,
    @SerializedName("success")
    var success: Boolean? = false
): Parcelable {
    // Nullable boxed values are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message)
        out.writeString(requestId)
        // A local copy gives a value that smart-casts to non-null. For example, responseCode=404
        // writes 1 then 404, while null writes only 0.
        val responseCode = this.responseCode
        if (responseCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(responseCode)
        }
        val success = this.success
        if (success == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is encoded as int 1 or 0 because the reader turns any nonzero value into
            // true.
            out.writeInt(if (success) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErrorBody> {
        override fun createFromParcel(parcel: Parcel): ErrorBody {
            return ErrorBody(parcel)
        }

        override fun newArray(size: Int): Array<ErrorBody?> {
            return arrayOfNulls(size)
        }
    }
}
