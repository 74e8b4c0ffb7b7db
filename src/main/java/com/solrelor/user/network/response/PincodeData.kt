/*
 * Wraps the PincodeDetails object found under the JSON key pincode_details. It is parcelled as a
 * presence flag followed by the fields that PincodeDetails writes into the same parcel, and the
 * Parcel constructor reverses this in the same order.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PincodeData(
    @SerializedName("pincode_details")
    var pincode: PincodeDetails? = PincodeDetails()
) : Parcelable {
    // Details are stored as a presence flag followed by their own fields
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else PincodeDetails.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val pincode = this.pincode
        if (pincode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The parent's flags are passed through, so the nested write uses the same parcelable
            // flags.
            pincode.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<PincodeData> {
        override fun createFromParcel(parcel: Parcel): PincodeData {
            return PincodeData(parcel)
        }

        override fun newArray(size: Int): Array<PincodeData?> {
            return arrayOfNulls(size)
        }
    }
}
