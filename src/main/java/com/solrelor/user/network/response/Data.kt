/*
 * Wraps a nullable list of Address entries from JSON and flattens it into a Parcel. writeToParcel
 * fixes the layout, and the Parcel constructor mirrors it element by element, passing each present
 * element to Address.CREATOR.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("address")
    var address: List<Address?>? = emptyList()
): Parcelable {
    // List is stored as a presence flag, its size, then a presence flag per element
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            // This size sets the list's capacity and the loop count. For example, [a, null] is
            // written as 1, 2, 1, a's fields, 0.
            val size = parcel.readInt()
            val list = ArrayList<Address?>(size)
            repeat(size) {
                // A null element still takes up its slot, so positions in the rebuilt list match
                // the original.
                list.add(if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel))
            }
            list
        }
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val address = this.address
        if (address == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes first so that the reader knows how many element flags follow.
            out.writeInt(address.size)
            for (item in address) {
                if (item == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    item.writeToParcel(out, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
