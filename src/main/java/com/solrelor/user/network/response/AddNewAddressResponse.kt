/*
 * Models the add-address reply. Gson fills it through the SerializedName keys, and it is made
 * Parcelable by hand. writeToParcel and the private Parcel constructor must handle data, message,
 * requestId, responseCode and success in exactly this order.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddNewAddressResponse(

	@field:SerializedName("data")
	var data: AddressData? = AddressData(),

	@field:SerializedName("message")
	var message: String? = "",

	@field:SerializedName("request_id")
	var requestId: String? = "",

	@field:SerializedName("response_code")
	var responseCode: Int? = 0,

	@field:SerializedName("success")
	var success: Boolean? = false
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<AddNewAddressResponse> {
			override fun createFromParcel(parcel: Parcel) = AddNewAddressResponse(parcel)
			override fun newArray(size: Int): Array<AddNewAddressResponse?> = arrayOfNulls(size)
		}
	}

	/**
	 * Each nullable non-string field is read after a 0/1 flag, and a 0 means null with no value
	 * following. For example, a responseCode of 200 is stored as 1 then 200.
	 */
	private constructor(parcel: Parcel) : this(
			if (parcel.readInt() == 0) null else AddressData.CREATOR.createFromParcel(parcel),
			parcel.readString(),
			parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readInt(),
			if (parcel.readInt() == 0) null else parcel.readInt()!= 0)



	override fun describeContents(): Int = 0


	override fun writeToParcel(out: Parcel, flags: Int) {
		// A null data writes only the 0 flag and skips AddressData's own writeToParcel, which
		// matches the constructor's check before it calls AddressData.CREATOR.
		data.let {
			if(it == null) out.writeInt(0)
			else {
				out.writeInt(1)
				it.writeToParcel(out, flags)
			}
		}

		out.writeString(message)

		out.writeString(requestId)

		responseCode.let {
			if (it == null) {
				out.writeInt(0)
			} else {
				out.writeInt(1)
				out.writeInt(it)
			}
		}

		// success takes two ints, the flag and then 1 for true or 0 for false, so null, false and
		// true stay distinct.
		success.let {
			if (it == null) {
				out.writeInt(0)
			} else {
				out.writeInt(1)
				out.writeInt(if(it) 1 else 0)
			}
		}
	}




}
