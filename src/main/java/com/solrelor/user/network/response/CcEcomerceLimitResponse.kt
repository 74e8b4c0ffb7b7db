/*
 * Holds the server's reply about a card's e-commerce limits as a tree of nested data classes: the
 * response wrapper, then CCData, then CardDetails, then Wallet. Gson fills each level from the
 * JSON keys named in @SerializedName. Each level also implements Parcelable so the parsed tree can
 * travel inside an Android Parcel. Every writeToParcel emits its fields in a fixed order, and the
 * matching Parcel constructor must read them back in exactly that order. Adding or moving a field
 * therefore means changing both methods at the same position, at that class's level.
 */
package com.solrelor.user.network.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Top-level wrapper that holds the status fields and the message, with the card payload in data.
 */
data class CcEcomerceLimitResponse(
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
        @SerializedName("data")
        var data: CCData?,
        @SerializedName("message")
        var message: String?
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag in the parcel.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else CCData.CREATOR.createFromParcel(parcel),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errorCode)
        parcel.writeString(errorDescription)
        parcel.writeString(requestId)
        // The property is copied to a local first because a mutable var cannot be smart-cast after
        // the null check. For example, success=false writes 1 then 0, while null writes a single
        // 0, and the reader then skips the second read.
        val success = this.success
        if (success == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (success) 1 else 0)
        }
        // A response code of 200 is written as the two ints 1 and 200, and null is written as the
        // single int 0.
        val responseCode = this.responseCode
        if (responseCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(responseCode)
        }
        val data = this.data
        // When data is null, only the flag is written, so the reader moves straight on to message.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object is written inline into the same parcel, so its whole layout sits
            // between responseCode and message in the read order.
            data.writeToParcel(parcel, flags)
        }
        // The message goes last, so the reader must consume the whole inline CCData block before
        // reading it.
        parcel.writeString(message)
    }

    /**
     * Returns 0 because none of these fields carry file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR shows up as the static CREATOR field that the Android
     * framework looks up to rebuild the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<CcEcomerceLimitResponse> {
        override fun createFromParcel(parcel: Parcel): CcEcomerceLimitResponse {
            return CcEcomerceLimitResponse(parcel)
        }

        /**
         * Gives the framework an array of nulls to fill when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<CcEcomerceLimitResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Middle layer that only wraps card_details. The default CardDetails() applies only when that
     * argument is omitted.
     */
    data class CCData(
            @SerializedName("card_details")
            var card_details: CardDetails? = CardDetails()
    ) : Parcelable {
        /**
         * When the flag is 0, null is passed in explicitly, so a round trip through a parcel keeps
         * null rather than restoring the default instance.
         */
        constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else CardDetails.CREATOR.createFromParcel(parcel)) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val card_details = this.card_details
            if (card_details == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                card_details.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CCData> {
            override fun createFromParcel(parcel: Parcel): CCData {
                return CCData(parcel)
            }

            override fun newArray(size: Int): Array<CCData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Every card attribute is kept as a nullable String, including the limits and the
         * e-commerce flag, and none of them is parsed here. Parcel writes "" and null differently,
         * so the two stay distinct after a round trip.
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
                var is_ecom_txn_enabled: String? = "",
                @SerializedName("min_txn_limit")
                var min_txn_limit: String? = "",
                @SerializedName("max_txn_limit")
                var max_txn_limit: String? = "",
                @SerializedName("token")
                var token: String? = "",
                @SerializedName("wallet")
                var wallet: Wallet? = Wallet()
        ) : Parcelable {
            /**
             * Reads the twelve strings in declaration order, then the presence flag for wallet
             * and, when that flag is nonzero, the wallet's own four strings inline.
             */
            constructor(parcel: Parcel) : this(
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
                    if (parcel.readInt() == 0) null else Wallet.CREATOR.createFromParcel(parcel)) {
            }

            /**
             * This order must match the constructor above string for string. If two entries are
             * swapped, the values land in the wrong fields without any error.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(card_id)
                parcel.writeString(card_reference_number)
                parcel.writeString(expiry_date)
                parcel.writeString(status)
                parcel.writeString(blocked_at)
                parcel.writeString(blocked_reason)
                parcel.writeString(created_at)
                parcel.writeString(updated_at)
                parcel.writeString(is_ecom_txn_enabled)
                parcel.writeString(min_txn_limit)
                parcel.writeString(max_txn_limit)
                parcel.writeString(token)
                // Follows the same pattern of a local copy plus a presence flag as the outer
                // class, and the wallet is written inline right after the token.
                val wallet = this.wallet
                if (wallet == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    wallet.writeToParcel(parcel, flags)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<CardDetails> {
                override fun createFromParcel(parcel: Parcel): CardDetails {
                    return CardDetails(parcel)
                }

                override fun newArray(size: Int): Array<CardDetails?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * The innermost level holds four strings and no nested objects, so its layout needs no
             * presence flags.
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
            ) : Parcelable {
                /**
                 * Reads the four strings in the same order that writeToParcel writes them.
                 */
                constructor(parcel: Parcel) : this(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()) {
                }

                /**
                 * Each writeString also records whether the value was null, so no separate flag is
                 * needed here.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(user_wallet_reference_number)
                    parcel.writeString(partner)
                    parcel.writeString(partner_user_id)
                    parcel.writeString(status)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Wallet> {
                    override fun createFromParcel(parcel: Parcel): Wallet {
                        return Wallet(parcel)
                    }

                    override fun newArray(size: Int): Array<Wallet?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
