/*
 * Maps a JSON response through Gson field names and hand-writes Android Parcelable support for it
 * and its nested CardDetails and Wallet types. Each writeToParcel emits fields in a fixed order,
 * and the matching CREATOR reads them back positionally, so any field added, removed or reordered
 * must change both sides together. Nullable Booleans and the optional wallet use an int presence
 * flag. Nested objects are written inline into the same Parcel, not as tagged parcelables, so
 * readers call the nested creators directly.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * user_info and super_property are non-null, so they are written with no presence flag and are
 * always rebuilt when reading.
 */
data class CCReadableDataFromReact(
    @SerializedName("success")
    var success: Boolean?,
    @SerializedName("userToken")
    var userToken: String?,
    @SerializedName("user_info")
    var user_info: UserInfo,
    @SerializedName("super_property")
    var super_property: SuperProperty
): Parcelable {

    /**
     * Because every parameter has a default, Kotlin also generates a no-argument constructor, and
     * JSON fields that are missing keep these defaults.
     */
    data class CardDetails(
       @SerializedName("card_id")
        var card_id: String? = "",
        @SerializedName("card_reference_number")
        var card_reference_number: String? = "",
        @SerializedName("expiry_date")
        var expiry_date: String? = "",
        @SerializedName("status")
        var status: String? = "",
        @SerializedName("blocked_at")
        var blocked_at: String? = "",
        @SerializedName("blocked_reason")
        var blocked_reason: String? = "",
        @SerializedName("created_at")
        var created_at: String? = "",
        @SerializedName("updated_at")
        var updated_at: String? = "",
        @SerializedName("is_ecom_txn_enabled")
        var is_ecom_txn_enabled: Boolean? = false,
        @SerializedName("min_txn_limit")
        var min_txn_limit: String? = "",
        @SerializedName("max_txn_limit")
        var max_txn_limit: String? = "",
        @SerializedName("token")
        var token: String? = "",
        @SerializedName("wallet")
        var wallet: Wallet? = Wallet()
        ):Parcelable {

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes eight strings, the Boolean flag, three strings and the wallet, which is the exact
         * order createFromParcel passes to the constructor's thirteen parameters.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeString(card_id)
                writeString(card_reference_number)
                writeString(expiry_date)
                writeString(status)
                writeString(blocked_at)
                writeString(blocked_reason)
                writeString(created_at)
                writeString(updated_at)
                // Nullable values are preceded by a presence flag (0 = null, 1 = present)
                val isEcomTxnEnabled = this@CardDetails.is_ecom_txn_enabled
                if (isEcomTxnEnabled == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // Worked values: true writes 1 then 1, false writes 1 then 0, and null writes
                    // only 0.
                    writeInt(if (isEcomTxnEnabled) 1 else 0)
                }
                writeString(min_txn_limit)
                writeString(max_txn_limit)
                writeString(token)
                val wallet = this@CardDetails.wallet
                if (wallet == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // The wallet is written inline with no class name, so the reader must call
                    // Wallet.CREATOR directly once it sees the flag 1.
                    wallet.writeToParcel(out, flags)
                }
            }
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
         * unparcel this type.
         */
        companion object CREATOR : Parcelable.Creator<CardDetails> {
            override fun createFromParcel(parcel: Parcel): CardDetails {
                // Kotlin evaluates arguments left to right, so reads happen in write order. The
                // Boolean and wallet expressions read the flag first and read the payload only
                // when the flag is nonzero.
                return CardDetails(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) Wallet.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<CardDetails?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Wallet has only strings, which writeString and readString carry including null, so it
         * needs no presence flags.
         */
        data class Wallet(
           @SerializedName("user_wallet_reference_number")
            var user_wallet_reference_number: String? = "",
            @SerializedName("partner")
            var partner: String? = "",
            @SerializedName("partner_user_id")
            var partner_user_id: String? = "",
            @SerializedName("status")
            var status: String? = ""
        ):Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            /**
             * These four strings must stay in the same order as the reads in createFromParcel
             * below.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.apply {
                    writeString(user_wallet_reference_number)
                    writeString(partner)
                    writeString(partner_user_id)
                    writeString(status)
                }
            }

            companion object CREATOR : Parcelable.Creator<Wallet> {
                override fun createFromParcel(parcel: Parcel): Wallet {
                    return Wallet(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Wallet?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here is a Boolean flag and value, the token, then the inline contents of user_info and
     * super_property. createFromParcel reads in that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
       out.apply {
           // Nullable flag: 0 = null, otherwise 1 followed by the value
           val success = this@CCReadableDataFromReact.success
           if (success == null) {
               writeInt(0)
           } else {
               writeInt(1)
               writeInt(if (success) 1 else 0)
           }
           writeString(this@CCReadableDataFromReact.userToken)
           // Nested objects write straight into the same Parcel, so their bytes follow the token
           // with no length or type marker.
           this@CCReadableDataFromReact.user_info.writeToParcel(out, flags)
           this@CCReadableDataFromReact.super_property.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CCReadableDataFromReact> {
        override fun createFromParcel(parcel: Parcel): CCReadableDataFromReact {
            // SuperProperty's creator is obtained through the kotlinx.parcelize parcelableCreator
            // helper, while UserInfo's CREATOR is referenced directly. Either way, each consumes
            // exactly what its own writeToParcel wrote.
            return CCReadableDataFromReact(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                UserInfo.CREATOR.createFromParcel(parcel),
                parcelableCreator<SuperProperty>().createFromParcel(parcel)
            )
        }

        /**
         * newArray returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<CCReadableDataFromReact?> {
            return arrayOfNulls(size)
        }
    }


}
