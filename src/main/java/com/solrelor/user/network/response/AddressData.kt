/*
 * A parcelable holder for one optional Address. writeToParcel and the Parcel constructor must stay
 * in step: each handles first an int flag, 0 for null and 1 for present, and then the Address's
 * own fields only when the flag is 1.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The address that the server answers with after adding one.
 */
data class AddressData(
    @SerializedName("address")
    var address: Address? = Address()
) : Parcelable {
    // The address is stored as a presence flag followed by its fields
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Copied to a local because address is a var, and only a local can be smart-cast to
        // non-null after the check.
        val address = this.address
        if (address == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            address.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressData> {
        override fun createFromParcel(parcel: Parcel): AddressData {
            return AddressData(parcel)
        }

        override fun newArray(size: Int): Array<AddressData?> {
            return arrayOfNulls(size)
        }
    }
}
