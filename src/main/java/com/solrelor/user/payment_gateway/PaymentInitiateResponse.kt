/*
 * Models the JSON reply to a payment-initiation request and lets the whole object tree travel
 * between Android components as a Parcelable. Gson maps the JSON using the @SerializedName keys.
 * The top-level response wraps a Data object, which holds the per-gateway blocks: Payment with its
 * IntentData of per-app entries, Razorpay with Notes, PaytmData, and PaynimoData with Items. Each
 * writeToParcel writes its fields in declaration order and hands nested objects to their own
 * writeToParcel. Each Parcel constructor or CREATOR reads them back in exactly that order.
 * Nullable non-string fields carry a leading int marker (0 for null, 1 followed by the value),
 * while non-null fields are written bare, so the writer and the reader must always change
 * together.
 */
package com.solrelor.user.payment_gateway

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor property has a default, so Kotlin also emits a no-argument constructor. Gson
 * can then keep the defaults for keys absent from the JSON, but a key sent as JSON null still sets
 * a nullable property to null.
 */
data class PaymentInitiateResponse(
    @SerializedName("data")
    var `data`: Data? = Data(),
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("request_id")
    var requestId: String? = "",
    @SerializedName("response_code")
    var responseCode: Int? = 0,
    @SerializedName("success")
    var success: Boolean = false,
) : Parcelable {
    /**
     * Groups the gateway-specific blocks. payment, razorpay and paytmData are nullable and are
     * parcelled behind a marker. paynimoData is non-null and is parcelled with no marker. Every
     * Data therefore writes exactly three marker ints plus whatever the present blocks and the
     * PaynimoData fields write.
     */
    data class Data(
        @SerializedName("payment")
        var payment: Payment? = Payment(),
        @SerializedName("razorpay")
        var razorpay: Razorpay? = Razorpay(),
        @SerializedName("paytm_data")
        var paytmData: PaytmData? = PaytmData(),
        @SerializedName("paynimo")
        var paynimoData: PaynimoData = PaynimoData(),
    ) : Parcelable {
        /**
         * Reads in the order writeToParcel wrote. For each nullable block it reads a marker int,
         * then the block only if the marker was nonzero. PaynimoData is read unconditionally
         * because no marker precedes it. Kotlin evaluates these constructor arguments left to
         * right, which is what keeps the reads in sequence.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else Payment.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Razorpay.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else PaytmData.CREATOR.createFromParcel(parcel),
            PaynimoData.CREATOR.createFromParcel(parcel)
        ) {
        }

        /**
         * Each nested block writes itself into the same parcel right after its marker, so Payment,
         * Razorpay and PaytmData lie inline one after another, with PaynimoData last.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Nullable members are preceded by a marker: 0 for null, 1 for a written value
            val payment = this.payment
            if (payment == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                payment.writeToParcel(parcel, flags)
            }
            val razorpay = this.razorpay
            if (razorpay == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                razorpay.writeToParcel(parcel, flags)
            }
            val paytmData = this.paytmData
            if (paytmData == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                paytmData.writeToParcel(parcel, flags)
            }
            // No marker is written here because the reader calls PaynimoData.CREATOR directly; a
            // marker added on only one side would shift every later read by one int.
            paynimoData.writeToParcel(parcel, flags)
        }

        /**
         * Returning 0 declares that no file descriptors are written, which holds across this tree
         * since only strings, numbers, ints and nested objects go into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        data class Payment(
            @SerializedName("payment_reference_number")
            var paymentReferenceNumber: String? = "",
            @SerializedName("amount")
            var amount: Double? = 0.0,
            @SerializedName("payment_receipt_mode")
            var paymentReceiptMode: String? = "",
            @SerializedName("payment_receipt_source")
            var paymentReceiptSource: String? = "",
            @SerializedName("reason")
            var reason: String? = "",
            @SerializedName("status")
            var status: String? = "",
            @SerializedName("surcharge_amount")
            var surchargeAmount: Double? = 0.0,
            @SerializedName("user_reference_number")
            var userReferenceNumber: String? = "",
            var totalPaymentAmount : Double? = 0.0,
            var paymentMode : Int? = 0,
            @SerializedName("intent_data")
            var intentData: IntentData? = IntentData(),
            @SerializedName("paytm_data")
            var paytmData: PaytmData? = PaytmData(),
        ) : Parcelable {
            /**
             * Reads twelve values in writeToParcel's order. The nullable Double and Int properties
             * and the two nested objects each consume a marker first; the strings need none,
             * because readString returns null for a string written as null. Example: amount = null
             * is written as the single int 0, so the reader sees 0, yields null and moves straight
             * on to paymentReceiptMode without consuming a double.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else IntentData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PaytmData.CREATOR.createFromParcel(parcel)
            ) {
            }

            /**
             * Strings go through writeString, which accepts null, but writeDouble and writeInt
             * take primitives. Each nullable number is therefore preceded by a 0/1 marker and
             * written only when present.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(paymentReferenceNumber)
                val amount = this.amount
                if (amount == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(amount)
                }
                parcel.writeString(paymentReceiptMode)
                parcel.writeString(paymentReceiptSource)
                parcel.writeString(reason)
                parcel.writeString(status)
                val surchargeAmount = this.surchargeAmount
                if (surchargeAmount == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(surchargeAmount)
                }
                parcel.writeString(userReferenceNumber)
                val totalPaymentAmount = this.totalPaymentAmount
                if (totalPaymentAmount == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(totalPaymentAmount)
                }
                // A present paymentMode takes two ints in the parcel, the marker and then the
                // value. For example, mode 3 is written as 1, 3, while null is written as 0 alone.
                val paymentMode = this.paymentMode
                if (paymentMode == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(paymentMode)
                }
                // IntentData and PaytmData write their own fields inline after their markers.
                // Their readers must consume exactly what they write, or every field read after
                // them lands on the wrong bytes.
                val intentData = this.intentData
                if (intentData == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    intentData.writeToParcel(parcel, flags)
                }
                val paytmData = this.paytmData
                if (paytmData == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    paytmData.writeToParcel(parcel, flags)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Naming the companion object CREATOR gives Payment the static CREATOR field that
             * Android's Parcelable contract looks up when rebuilding the object.
             */
            companion object CREATOR : Parcelable.Creator<Payment> {
                override fun createFromParcel(parcel: Parcel): Payment {
                    return Payment(parcel)
                }

                /**
                 * Returns an array of the requested size with every slot null, for Parcel to fill
                 * when it reads a typed array of this class.
                 */
                override fun newArray(size: Int): Array<Payment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Holds one entry per payment app. gpay defaults to null while the other four default to
         * empty instances. A default IntentData therefore parcels 0 for gpay, then 1 followed by
         * seven empty strings for each of paytm, phonepe, amazonpay and bhim.
         */
        data class IntentData(
            @SerializedName("gpay")
            val gpay: Gpay? = null,
            @SerializedName("paytm")
            var paytm: Paytm? = Paytm(),
            @SerializedName("phonepe")
            var phonepe: Phonepe? = Phonepe(),
            @SerializedName("amazonpay")
            var amazonpay: Amazon? = Amazon(),
            @SerializedName("bhim")
            var bhim: Bhim? = Bhim(),
        ) : Parcelable {
            /**
             * Five marker-guarded reads in the order gpay, paytm, phonepe, amazonpay, bhim.
             * Phonepe and Amazon have no Parcel constructor, so they are read only through their
             * CREATOR.createFromParcel, which builds them from seven strings.
             */
            constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else Gpay.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Paytm.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Phonepe.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Amazon.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Bhim.CREATOR.createFromParcel(parcel),
            ) {
            }

            /**
             * The write order must stay gpay, paytm, phonepe, amazonpay, bhim to match the
             * constructor above; every block is seven strings, so a swap would go unnoticed and
             * silently move values between apps.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                val gpay = this.gpay
                if (gpay == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    gpay.writeToParcel(parcel, flags)
                }
                val paytm = this.paytm
                if (paytm == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    paytm.writeToParcel(parcel, flags)
                }
                val phonepe = this.phonepe
                if (phonepe == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    phonepe.writeToParcel(parcel, flags)
                }
                val amazonpay = this.amazonpay
                if (amazonpay == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    amazonpay.writeToParcel(parcel, flags)
                }
                val bhim = this.bhim
                if (bhim == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    bhim.writeToParcel(parcel, flags)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<IntentData> {
                override fun createFromParcel(parcel: Parcel): IntentData {
                    return IntentData(parcel)
                }

                override fun newArray(size: Int): Array<IntentData?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * A five-string block whose read-only nullable properties are written with writeString and
         * read back with readString, so no markers are needed. The same type is used both in Data
         * and inside Payment.
         */
        data class PaytmData(
            @SerializedName("mid")
            val mid: String? = "",
            @SerializedName("order_id")
            val orderId: String? = "",
            @SerializedName("txn_token")
            val txnToken: String? = "",
            @SerializedName("merchant_name")
            val merchantName: String? = "",
            @SerializedName("callback_url")
            val callbackUrl: String? = "",
        ) : Parcelable {
            /**
             * Reads mid, orderId, txnToken, merchantName and callbackUrl in that order; any string
             * written as null comes back as null.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(mid)
                parcel.writeString(orderId)
                parcel.writeString(txnToken)
                parcel.writeString(merchantName)
                parcel.writeString(callbackUrl)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<PaytmData> {
                override fun createFromParcel(parcel: Parcel): PaytmData {
                    return PaytmData(parcel)
                }

                override fun newArray(size: Int): Array<PaytmData?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Seven nullable strings that default to null rather than to empty strings, unlike the
         * other per-app blocks. They are parcelled in declaration order.
         */
        data class Gpay(
            @SerializedName("pa")
            val pa: String? = null,
            @SerializedName("cu")
            val cu: String? = null,
            @SerializedName("mc")
            val mc: String? = null,
            @SerializedName("tn")
            val tn: String? = null,
            @SerializedName("am")
            val am: String? = null,
            @SerializedName("pn")
            val pn: String? = null,
            @SerializedName("tr")
            val tr: String? = null,
        ) : Parcelable {
            /**
             * The positional reads map to pa, cu, mc, tn, am, pn, tr. Paytm below orders its seven
             * strings differently (am first), so the two classes cannot read each other's parcel
             * data even though they share property names.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(pa)
                parcel.writeString(cu)
                parcel.writeString(mc)
                parcel.writeString(tn)
                parcel.writeString(am)
                parcel.writeString(pn)
                parcel.writeString(tr)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Gpay> {
                override fun createFromParcel(parcel: Parcel): Gpay {
                    return Gpay(parcel)
                }

                override fun newArray(size: Int): Array<Gpay?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Six strings plus an optional Notes block, of which only notes carries a marker in the
         * parcel.
         */
        data class Razorpay(
            @SerializedName("description")
            var description: String? = "",
            @SerializedName("key")
            var key: String? = "",
            @SerializedName("name")
            var name: String? = "",
            @SerializedName("notes")
            var notes: Notes? = Notes(),
            @SerializedName("razorpay_order_id")
            var razorpayOrderId: String? = "",
            @SerializedName("razorpay_reference_number")
            var razorpayReferenceNumber: String? = "",
            @SerializedName("intent_link")
            var intentLink: String? = "",
        ) : Parcelable {
            /**
             * Notes sits fourth in both read and write order, between name and razorpayOrderId.
             * Its marker is read first, and its three strings are read only when the marker is
             * nonzero.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Notes.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(description)
                parcel.writeString(key)
                parcel.writeString(name)
                // A null notes is written as the single int 0, and the following razorpayOrderId
                // string starts immediately after it.
                val notes = this.notes
                if (notes == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    notes.writeToParcel(parcel, flags)
                }
                parcel.writeString(razorpayOrderId)
                parcel.writeString(razorpayReferenceNumber)
                parcel.writeString(intentLink)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Three strings, including paymentReferenceNumber and razorpayReferenceNumber
             * properties separate from the same-named properties of Payment and Razorpay; each is
             * parcelled independently.
             */
            data class Notes(
                @SerializedName("payment_reason")
                var paymentReason: String? = "",
                @SerializedName("payment_reference_number")
                var paymentReferenceNumber: String? = "",
                @SerializedName("razorpay_reference_number")
                var razorpayReferenceNumber: String? = "",
            ) : Parcelable {
                /**
                 * Reads paymentReason, paymentReferenceNumber and razorpayReferenceNumber in the
                 * same order writeToParcel writes them.
                 */
                constructor(parcel: Parcel) : this(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                ) {
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(paymentReason)
                    parcel.writeString(paymentReferenceNumber)
                    parcel.writeString(razorpayReferenceNumber)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Notes> {
                    override fun createFromParcel(parcel: Parcel): Notes {
                        return Notes(parcel)
                    }

                    override fun newArray(size: Int): Array<Notes?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            companion object CREATOR : Parcelable.Creator<Razorpay> {
                override fun createFromParcel(parcel: Parcel): Razorpay {
                    return Razorpay(parcel)
                }

                override fun newArray(size: Int): Array<Razorpay?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The suppression only silences a lint check; the class still declares both a CREATOR
         * companion and a Parcel constructor.
         */
        @SuppressLint("ParcelCreator")
        data class Paytm(
            @SerializedName("am")
            var am: String? = "",
            @SerializedName("cu")
            var cu: String? = "",
            @SerializedName("mc")
            var mc: String? = "",
            @SerializedName("pa")
            var pa: String? = "",
            @SerializedName("pn")
            var pn: String? = "",
            @SerializedName("tid")
            var tid: String? = "",
            @SerializedName("tr")
            var tr: String? = "",
        ) : Parcelable {
            /**
             * Reads am, cu, mc, pa, pn, tid, tr, the same seven-slot order writeToParcel uses. tid
             * occupies the slot where Bhim, Phonepe and Amazon have tn.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(am)
                parcel.writeString(cu)
                parcel.writeString(mc)
                parcel.writeString(pa)
                parcel.writeString(pn)
                parcel.writeString(tid)
                parcel.writeString(tr)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Paytm> {
                override fun createFromParcel(parcel: Parcel): Paytm {
                    return Paytm(parcel)
                }

                override fun newArray(size: Int): Array<Paytm?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Shares its seven-string layout (am, cu, mc, pa, pn, tn, tr) with Phonepe and Amazon, but
         * reads through a Parcel constructor rather than inside CREATOR.
         */
        @SuppressLint("ParcelCreator")
        data class Bhim(
            @SerializedName("am")
            var am: String? = "",
            @SerializedName("cu")
            var cu: String? = "",
            @SerializedName("mc")
            var mc: String? = "",
            @SerializedName("pa")
            var pa: String? = "",
            @SerializedName("pn")
            var pn: String? = "",
            @SerializedName("tn")
            var tn: String? = "",
            @SerializedName("tr")
            var tr: String? = "",
        ) : Parcelable {
            /**
             * Seven positional readString calls matching writeToParcel's order. Any null string
             * written comes back as null.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(am)
                parcel.writeString(cu)
                parcel.writeString(mc)
                parcel.writeString(pa)
                parcel.writeString(pn)
                parcel.writeString(tn)
                parcel.writeString(tr)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Bhim> {
                override fun createFromParcel(parcel: Parcel): Bhim {
                    return Bhim(parcel)
                }

                override fun newArray(size: Int): Array<Bhim?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Has no Parcel constructor. Reconstruction happens inside CREATOR.createFromParcel
         * instead, which is what IntentData's constructor calls.
         */
        @SuppressLint("ParcelCreator")
        data class Phonepe(
            @SerializedName("am")
            var am: String? = "",
            @SerializedName("cu")
            var cu: String? = "",
            @SerializedName("mc")
            var mc: String? = "",
            @SerializedName("pa")
            var pa: String? = "",
            @SerializedName("pn")
            var pn: String? = "",
            @SerializedName("tn")
            var tn: String? = "",
            @SerializedName("tr")
            var tr: String? = "",
        ) : Parcelable {

            /**
             * Writes seven strings in the order createFromParcel reads them. Because every slot is
             * a string, reordering only one side swaps values between properties without raising
             * any error.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(am)
                parcel.writeString(cu)
                parcel.writeString(mc)
                parcel.writeString(pa)
                parcel.writeString(pn)
                parcel.writeString(tn)
                parcel.writeString(tr)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Phonepe> {
                /**
                 * The seven reads are passed as positional primary-constructor arguments,
                 * evaluated left to right, so they land on am through tr in declaration order.
                 */
                override fun createFromParcel(parcel: Parcel): Phonepe {
                    val phonepe = Phonepe(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                    return phonepe
                }

                override fun newArray(size: Int): Array<Phonepe?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Uses the same seven-string layout and CREATOR-based reading as Phonepe; IntentData holds
         * it under amazonpay.
         */
        @SuppressLint("ParcelCreator")
        data class Amazon(
            @SerializedName("am")
            var am: String? = "",
            @SerializedName("cu")
            var cu: String? = "",
            @SerializedName("mc")
            var mc: String? = "",
            @SerializedName("pa")
            var pa: String? = "",
            @SerializedName("pn")
            var pn: String? = "",
            @SerializedName("tn")
            var tn: String? = "",
            @SerializedName("tr")
            var tr: String? = "",
        ) : Parcelable {

            /**
             * The order here must match the positional reads in CREATOR.createFromParcel below.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(am)
                parcel.writeString(cu)
                parcel.writeString(mc)
                parcel.writeString(pa)
                parcel.writeString(pn)
                parcel.writeString(tn)
                parcel.writeString(tr)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Amazon> {
                /**
                 * Builds the object directly from seven reads through the primary constructor, in
                 * am, cu, mc, pa, pn, tn, tr order.
                 */
                override fun createFromParcel(parcel: Parcel): Amazon {
                    val amazon = Amazon(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                    return amazon
                }

                override fun newArray(size: Int): Array<Amazon?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Every property is non-null with an empty-string or empty-object default, so neither
         * writeToParcel nor the Parcel constructor uses null markers.
         */
        data class PaynimoData(
            @SerializedName("device_id")
            var deviceId: String = "",
            @SerializedName("token")
            var token: String = "",
            @SerializedName("allowed_payment_modes")
            var allowedPaymentModes: String = "",
            @SerializedName("currency")
            var currency: String = "",
            @SerializedName("merchant_identifier")
            var merchantIdentifier: String = "",
            @SerializedName("txn_id")
            var txnId: String = "",
            @SerializedName("txn_type")
            var txnType: String = "",
            @SerializedName("consumer_id")
            var consumerId: String = "",
            @SerializedName("consumer_mobile_no")
            var consumerMobileNo: String = "",
            @SerializedName("consumer_email_id")
            var consumerEmailId: String = "",
            @SerializedName("items")
            var items: Items = Items(),
        ) : Parcelable {
            /**
             * Ten readString calls followed by Items. Each !! throws NullPointerException if the
             * parcel holds a null string in that slot. Items is read without a marker because
             * writeToParcel writes it unconditionally.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                Items.CREATOR.createFromParcel(parcel)
            ) {
            }

            /**
             * Writes the ten strings in declaration order, with items last, matching the
             * constructor's reads one for one.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(deviceId)
                parcel.writeString(token)
                parcel.writeString(allowedPaymentModes)
                parcel.writeString(currency)
                parcel.writeString(merchantIdentifier)
                parcel.writeString(txnId)
                parcel.writeString(txnType)
                parcel.writeString(consumerId)
                parcel.writeString(consumerMobileNo)
                parcel.writeString(consumerEmailId)
                items.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * A single item whose amount is a non-null Double, written with writeDouble and read
             * with readDouble, so it has no marker and no null case.
             */
            data class Items(
                @SerializedName("itemId")
                var itemId: String = "",
                @SerializedName("amount")
                var amount: Double = 0.0,
                @SerializedName("comAmt")
                var comAmt: String = "",
            ) : Parcelable {
                /**
                 * Reads itemId, then amount as a bare double, then comAmt. For example, amount
                 * 250.0 occupies exactly one double between the two strings.
                 */
                constructor(parcel: Parcel) : this(
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readString()!!
                ) {
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(itemId)
                    parcel.writeDouble(amount)
                    parcel.writeString(comAmt)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Items> {
                    override fun createFromParcel(parcel: Parcel): Items {
                        return Items(parcel)
                    }

                    override fun newArray(size: Int): Array<Items?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            companion object CREATOR : Parcelable.Creator<PaynimoData> {
                override fun createFromParcel(parcel: Parcel): PaynimoData {
                    return PaynimoData(parcel)
                }

                override fun newArray(size: Int): Array<PaynimoData?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The creator Data's parent calls once it has read a marker of 1; it delegates to the
         * Parcel constructor, which in turn calls the nested creators.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads data behind its marker, then message and requestId, then responseCode behind its
     * marker, then success as an int. Because the check is != 0, the 1 written for true and the 0
     * written for false round-trip unchanged.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt()!= 0
    ) {
    }

    /**
     * The top-level write order is data, message, requestId, responseCode, success, and it must
     * mirror the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val data = this.data
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeString(message)
        parcel.writeString(requestId)
        // A null responseCode becomes a single 0. A present one, for example 200, becomes 1
        // followed by 200.
        val responseCode = this.responseCode
        if (responseCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(responseCode)
        }
        // success is a non-null Boolean, so no marker is written; it is stored as the int 1 or 0
        // and always occupies the last slot.
        parcel.writeInt(if (success) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Starts rebuilding the whole tree: the Parcel constructor reads the top-level fields and
     * recursively calls Data's creator and, through it, every nested creator.
     */
    companion object CREATOR : Parcelable.Creator<PaymentInitiateResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentInitiateResponse {
            return PaymentInitiateResponse(parcel)
        }

        override fun newArray(size: Int): Array<PaymentInitiateResponse?> {
            return arrayOfNulls(size)
        }
    }
}
