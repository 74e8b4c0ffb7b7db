package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PincodeDetails(
    @SerializedName("city_name")
    var cityName: String? = "",
    @SerializedName("state_name")
    var stateName: String? = ""
) : Parcelable {
    /**
     * No presence flags are needed because readString and writeString handle null strings
     * themselves. Swapping these two reads would exchange city and state.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes the fields in constructor order; a reader built from the same class stays in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cityName)
        out.writeString(stateName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PincodeDetails> {
        override fun createFromParcel(parcel: Parcel): PincodeDetails {
            return PincodeDetails(parcel)
        }

        override fun newArray(size: Int): Array<PincodeDetails?> {
            return arrayOfNulls(size)
        }
    }
}
