/*
 * Holds one address record as parsed from JSON by Gson, where each property's key comes from its
 * SerializedName, and lets it travel between Android components as a Parcelable. writeToParcel
 * flattens the fields into a Parcel, and the secondary constructor rebuilds them by reading in
 * exactly the same order. CREATOR is the entry point Android uses to start that rebuild. A field
 * that is added or reordered must be changed in both places at the same position, or every later
 * value is read from the wrong bytes.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. isVerified and
 * the four coordinates are non-null primitives, while the other numbers are nullable and need the
 * flagged encoding.
 */
data class Address(

    @SerializedName("address_id")
    var addressId: Int? = 0,

    @SerializedName("address_reference_number")
    var addressReferenceNumber: String? = "",

    @SerializedName("room_number")
    var roomNumber: String? = "",

    @SerializedName("line_1")
    var line1: String? = "",

    @SerializedName("line_2")
    var line2: String? = "",

    @SerializedName("landmark")
    var landmark: String? = "",

    @SerializedName("pincode")
    var pincode: String? = "",

    @SerializedName("city")
    var city: String? = "",

    @SerializedName("city_id")
    var cityId: String? = "",

    @SerializedName("state")
    var state: String? = "",

    @SerializedName("state_id")
    var stateId: String? = "",

    @SerializedName("tag")
    var tag: String? = "",

    @SerializedName("label")
    var label: String? = "",

    @SerializedName("source")
    var source: String? = "",

    @SerializedName("residence_type")
    var residenceType: String? = "",

    @SerializedName("residing_since")
    var residingSince: String? = "",

    @SerializedName("residing_since_date")
    var residingSinceDate: String? = "",

    @SerializedName("address_verification_status")
    var addressVerificationStatus: String? = "",

    @SerializedName("is_verified")
    var isVerified: Int = 0,

    @SerializedName("is_active")
    var isActive: String? = "",

    @SerializedName("latitude")
    var latitude: Double = 0.0,

    @SerializedName("longitude")
    var longitude: Double = 0.0,

    @SerializedName("geolocation_latitude")
    var geolocationLatitude: Double = 0.0,

    @SerializedName("geolocation_longitude")
    var geolocationLongitude: Double = 0.0,

    @SerializedName("associated_name")
    var associatedName: String? = "",

    @SerializedName("associated_phone_number")
    var associatedPhoneNumber: String? = "",

    @SerializedName("is_pickup_available")
    var isPickupAvailable: Int? = 0,

    @SerializedName("address_rank")
    var addressRank: String? = ""
): Parcelable {
    // Parcelable looks for a static field called CREATOR, and naming the companion object CREATOR
    // produces that field on the JVM.
    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        override fun newArray(size: Int): Array<Address?> {
            // Slots start as null and are filled by the caller with instances from
            // createFromParcel.
            return arrayOfNulls(size)
        }
    }

    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The property is copied into a local val so the null check can smart-cast it, which a
        // mutable var does not allow.
        val addressId = addressId
        if (addressId == null) {
            // Only the flag is written here. The reader sees 0 and returns null without consuming
            // a second int. For an id of 42, the ints 1 and 42 are written and both are read back.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(addressId)
        }
        // writeString accepts null and readString returns it, so nullable strings need no flag.
        parcel.writeString(addressReferenceNumber)
        parcel.writeString(roomNumber)
        parcel.writeString(line1)
        parcel.writeString(line2)
        parcel.writeString(landmark)
        parcel.writeString(pincode)
        parcel.writeString(city)

        parcel.writeString(cityId)
        parcel.writeString(state)
        parcel.writeString(stateId)
        parcel.writeString(tag)
        parcel.writeString(label)
        parcel.writeString(source)
        parcel.writeString(residenceType)
        parcel.writeString(residingSince)
        parcel.writeString(residingSinceDate)
        parcel.writeString(addressVerificationStatus)
        // isVerified cannot be null, so it is written bare and matches the plain readInt at the
        // same position.
        parcel.writeInt(isVerified)
        parcel.writeString(isActive)
        // The four coordinates go in the same order as the four readDouble calls.
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeDouble(geolocationLatitude)
        parcel.writeDouble(geolocationLongitude)
        parcel.writeString(associatedName)
        parcel.writeString(associatedPhoneNumber)
        // This uses the same local copy and presence flag as addressId.
        val isPickupAvailable = isPickupAvailable
        if (isPickupAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isPickupAvailable)
        }
        // This is the last write, and it matches the final readString in the parcel constructor.
        parcel.writeString(addressRank)
    }

    override fun describeContents(): Int {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0
    }
}
