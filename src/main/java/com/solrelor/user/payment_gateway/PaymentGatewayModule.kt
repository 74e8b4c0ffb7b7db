package com.solrelor.user.payment_gateway

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.solrelor.user.utils.Constant
import com.paynimo.android.payment.PaymentModesActivity
import com.paynimo.android.payment.model.Checkout
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A single instance serves every call from JavaScript. The fields below carry state from the
 * launch call to the later activity result, so they hold only one payment in flight at a time.
 */
class PaymentGatewayModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    /**
     * Starts as an empty response, so a result that arrives before any handleInitiateResponse call
     * reads null nested fields and sends a null payment_reference_number.
     */
    var mPaymentInitiateResponse: PaymentInitiateResponse = PaymentInitiateResponse()
    /**
     * Set by handleInitiateResponse and availableUpi and resolved later by onActivityResult or a
     * failure path. It stays null until the first of those calls.
     */
    var promise: Promise? = null
    /**
     * The mode string passed from JavaScript, echoed back unchanged as both gateway and
     * payment_receipt_source on success.
     */
    var paymentMode: String? = null

    init {
        // Registering here makes the bridge deliver onActivityResult for results of activities
        // started from the current React activity, which is how every launch below reports back.
        reactContext.addActivityEventListener(this)
    }

    /**
     * JavaScript looks the module up under this name, so changing it breaks the JS side.
     */
    override fun getName(): String {
        return "PaymentGatewayModule"
    }

    /**
     * Nothing is done with new intents; every payment outcome arrives through onActivityResult.
     */
    override fun onNewIntent(intent: Intent?) {

    }

    /**
     * Called from JavaScript with the raw initiation JSON, a mode constant that chooses the launch
     * path, and a mode label. The promise resolves right away only on failure or a missing app;
     * otherwise it waits for the activity result. A paymentModeValue that matches no branch
     * launches nothing and leaves the promise unresolved.
     */
    @ReactMethod
    fun handleInitiateResponse(
        response: String,
        paymentModeValue: Int,
        mode: String,
        promise: Promise
    ) {
        this.promise = promise
        try {
            // Parsing with JSONObject first makes malformed text throw here and land in the catch
            // below, before Gson sees it. The object is then serialized again for Gson.
            var jsonObject: JSONObject = JSONObject(response)
            val defaultGson = Gson()
            var responseModel = defaultGson.fromJson(
                jsonObject.toString(),
                PaymentInitiateResponse::class.java
            )

            Log.e("Data", "$jsonObject")
            Log.e("Data", "${defaultGson.toJson(responseModel)}\nPaymentModeValue: $paymentModeValue, Mode$mode")

            // Stored before any app is launched because onActivityResult reads the reference
            // number from this field, not from the local copy.
            mPaymentInitiateResponse = responseModel
            paymentMode = mode


            if (paymentModeValue == Constant.PAYMENT_MODE_G_PAY) {
                val uri = Uri.Builder()
                    .scheme("upi")
                    .authority("pay")
                    .appendQueryParameter("pa", responseModel.data?.payment?.intentData?.gpay?.pa ?: "")
                    .appendQueryParameter("pn", responseModel.data?.payment?.intentData?.gpay?.pn ?: "")
                    .appendQueryParameter("mc", responseModel.data?.payment?.intentData?.gpay?.mc ?: "")
                    .appendQueryParameter("tr", responseModel.data?.payment?.intentData?.gpay?.tr ?: "")
                    .appendQueryParameter("tn", responseModel.data?.payment?.intentData?.gpay?.tn ?: "")
                    .appendQueryParameter("am", responseModel.data?.payment?.intentData?.gpay?.am ?: "")
                    .appendQueryParameter("cu", responseModel.data?.payment?.intentData?.gpay?.cu ?: "")
                    .build()

                // Request code 123, like 124, 125 and 127 below, is routed to the txnId/Status
                // parser in onActivityResult.
                callUPIAppIntent(uri, "com.google.android.apps.nbu.paisa.user", 123)
            } else if (paymentModeValue == Constant.PAYMENT_MODE_PAYTM) {
                // Unlike the other UPI branches, this one also sends tid and always sends an empty
                // tn, whatever intentData holds.
                val uri = Uri.Builder()
                    .scheme("upi")
                    .authority("pay")
                    .appendQueryParameter(
                        "pa",
                        responseModel.data?.payment?.intentData?.paytm?.pa ?: ""
                    )
                    .appendQueryParameter(
                        "pn",
                        responseModel.data?.payment?.intentData?.paytm?.pn ?: ""
                    )
                    .appendQueryParameter(
                        "mc",
                        responseModel.data?.payment?.intentData?.paytm?.mc ?: ""
                    )
                    .appendQueryParameter(
                        "tr",
                        responseModel.data?.payment?.intentData?.paytm?.tr ?: ""
                    )
                    .appendQueryParameter(
                        "tid",
                        responseModel.data?.payment?.intentData?.paytm?.tid ?: ""
                    )
                    .appendQueryParameter("tn", "")
                    .appendQueryParameter(
                        "am",
                        responseModel.data?.payment?.intentData?.paytm?.am ?: ""
                    )
                    .appendQueryParameter(
                        "cu",
                        responseModel.data?.payment?.intentData?.paytm?.cu ?: ""
                    )
                    .build()

                // Request code 124 shares the txnId/Status result handling with 123, 125 and 127.
                callUPIAppIntent(uri, "net.one97.paytm", 124)
            } else if (paymentModeValue == Constant.PAYMENT_MODE_PHONE_PE) {
                val uri = Uri.Builder()
                    .scheme("upi")
                    .authority("pay")
                    .appendQueryParameter(
                        "pa",
                        responseModel.data?.payment?.intentData?.phonepe?.pa ?: ""
                    )
                    .appendQueryParameter(
                        "pn",
                        responseModel.data?.payment?.intentData?.phonepe?.pn ?: ""
                    )
                    .appendQueryParameter(
                        "mc",
                        responseModel.data?.payment?.intentData?.phonepe?.mc ?: ""
                    )
                    .appendQueryParameter(
                        "tr",
                        responseModel.data?.payment?.intentData?.phonepe?.tr ?: ""
                    )
                    .appendQueryParameter(
                        "tn",
                        responseModel.data?.payment?.intentData?.phonepe?.tn ?: ""
                    )
                    .appendQueryParameter(
                        "am",
                        responseModel.data?.payment?.intentData?.phonepe?.am ?: ""
                    )
                    .appendQueryParameter(
                        "cu",
                        responseModel.data?.payment?.intentData?.phonepe?.cu ?: ""
                    )
                    .build()

                // Request code 125 shares the txnId/Status result handling with the other UPI
                // apps.
                callUPIAppIntent(uri, "com.phonepe.app", 125)
            } else if (paymentModeValue == Constant.PAYMENT_MODE_BHIM) {
                val uri = Uri.Builder()
                    .scheme("upi")
                    .authority("pay")
                    .appendQueryParameter(
                        "pa",
                        responseModel.data?.payment?.intentData?.bhim?.pa ?: ""
                    )
                    .appendQueryParameter(
                        "pn",
                        responseModel.data?.payment?.intentData?.bhim?.pn ?: ""
                    )
                    .appendQueryParameter(
                        "mc",
                        responseModel.data?.payment?.intentData?.bhim?.mc ?: ""
                    )
                    .appendQueryParameter(
                        "tr",
                        responseModel.data?.payment?.intentData?.bhim?.tr ?: ""
                    )
                    .appendQueryParameter(
                        "tn",
                        responseModel.data?.payment?.intentData?.bhim?.tn ?: ""
                    )
                    .appendQueryParameter(
                        "am",
                        responseModel.data?.payment?.intentData?.bhim?.am ?: ""
                    )
                    .appendQueryParameter(
                        "cu",
                        responseModel.data?.payment?.intentData?.bhim?.cu ?: ""
                    )
                    .build()

                // Request code 126 gets its own parser in onActivityResult, which reads only the
                // response string and never reads a txnId extra.
                callUPIAppIntent(uri, "in.org.npci.upiapp", 126)
            } else if (paymentModeValue == Constant.PAYMENT_MODE_AMAZON_PAY) {
                val uri = Uri.Builder()
                    .scheme("upi")
                    .authority("pay")
                    .appendQueryParameter(
                        "pa",
                        responseModel.data?.payment?.intentData?.amazonpay?.pa ?: ""
                    )
                    .appendQueryParameter(
                        "pn",
                        responseModel.data?.payment?.intentData?.amazonpay?.pn ?: ""
                    )
                    .appendQueryParameter(
                        "mc",
                        responseModel.data?.payment?.intentData?.amazonpay?.mc ?: ""
                    )
                    .appendQueryParameter(
                        "tr",
                        responseModel.data?.payment?.intentData?.amazonpay?.tr ?: ""
                    )
                    .appendQueryParameter(
                        "tn",
                        responseModel.data?.payment?.intentData?.amazonpay?.tn ?: ""
                    )
                    .appendQueryParameter(
                        "am",
                        responseModel.data?.payment?.intentData?.amazonpay?.am ?: ""
                    )
                    .appendQueryParameter(
                        "cu",
                        responseModel.data?.payment?.intentData?.amazonpay?.cu ?: ""
                    )
                    .build()

                // Request code 127 shares the txnId/Status result handling with 123 to 125.
                callUPIAppIntent(uri, "in.amazon.mShop.android.shopping", 127)
            } else if (paymentModeValue == Constant.PAYMENT_MODE_PAYMENT_GATEWAY) {
                // The gateway path needs the data block to fill Checkout. Without it the call
                // fails at once instead of launching, and with it the promise waits for the result
                // under request code 7281.
                val data = mPaymentInitiateResponse.data
                if (data != null) {
                    creatingCheckOutObjects(data)

                } else {
                    val map = Arguments.createMap()
                    map.putString("payment_status", "failure")
                    promise.resolve(map)
                }
            }
        } catch (ex: Throwable) {
            // Any Throwable, including JSON and Gson errors, becomes a resolved failure map rather
            // than a rejection, so JavaScript always gets a payment_status.
            Log.e("Data", "Error : ${ex.message}")
            val map = Arguments.createMap()
            map.putString("payment_status", "failure")
            promise.resolve(map)
        }
    }


    private fun sendEvent(eventName: String, params: WritableMap?) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    /**
     * setPackage limits the VIEW intent to the given app. If that app is absent,
     * startActivityForResult throws ActivityNotFoundException, which the inner catch turns into
     * payment_status app_not_found. If there is no current activity, nothing starts and the
     * promise stays pending.
     */
    private fun callUPIAppIntent(uri: Uri, packageName: String, requestCode: Int) {
        try {
            Log.e("URL FORMED ", uri.toString())
            val upiPayIntent = Intent(Intent.ACTION_VIEW)
            upiPayIntent.data = uri
            upiPayIntent.setPackage(packageName)
            try {
                reactContext.currentActivity?.startActivityForResult(
                    upiPayIntent,
                    requestCode
                )
            } catch (e: Exception) {
                try {
                    val map = Arguments.createMap()
                    map.putString("payment_status", "app_not_found")
                    // promise was set by handleInitiateResponse before this method was called, so
                    // it is non-null on this path.
                    promise!!.resolve(map)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }


    /**
     * The listener sees every activity result in the app, so each block below tests its own
     * request code and ignores the rest. The codes are distinct, so at most one block builds a map
     * for a given result.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            // Code 126 is left out here on purpose and parsed by the block further down.
            123, 124, 125, 127 -> {
                // UPI app result carrying a txnId
                var map = Arguments.createMap()
                // A successful result needs RESULT_OK, a non-blank txnId and a Status of SUCCESS
                // in any case. For example, txnId "T1" with response "Status=success" succeeds,
                // while RESULT_OK with Status "FAILURE" gives dismiss.
                if (resultCode == Activity.RESULT_OK) {
                    intent?.let {
                        val txnId = it.getStringExtra("txnId")
                        val status = upiResultStatus(it)
                        if (txnId?.isNotBlank()==true && status.equals("SUCCESS", ignoreCase = true)){
                            map.putString("payment_status","success")
                            map.putString("gateway", paymentMode)
                            map.putString("payment_receipt_source", paymentMode)
                            map.putString("partner_txn_id", txnId)
                            map.putString(
                                "payment_reference_number",
                                mPaymentInitiateResponse.data?.payment?.paymentReferenceNumber
                            )
                        }else{
                            map.putString("payment_status","dismiss")
                        }
                    } ?: run {
                        // RESULT_OK with no intent at all counts as failure, not dismiss.
                        map.putString("payment_status","failure")

                    }
                } else {
                    map.putString("payment_status","failure")
                }
                // The resolve is wrapped so that an exception thrown while settling the promise is
                // only printed and never escapes the result callback.
                try {
                    promise?.resolve(map)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Only the response extra is read here. It is split on "&" and each token must match
        // exactly, so "txnId=1&Status=SUCCESS" succeeds but "status=SUCCESS" does not. If both
        // SUCCESS and FAILURE tokens appear, the later token wins.
        if (requestCode == 126) {
            var map = Arguments.createMap()
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val response = intent.getStringExtra("response")
                if (response != null) {
                    Log.e(" 2---- ", response)
                }
                try {
                    // If RESULT_OK arrives without a response extra, this block is skipped and the
                    // promise resolves with an empty map that has no payment_status.
                    if (intent.hasExtra("response")) {
                        var str = intent.getStringExtra("response")!!
                        var paymentStatus = ""
                        val response = str.split("&")
                        for (i in response.indices) {
                            if (response[i] == "Status=SUCCESS") {
                                paymentStatus = "SUCCESS"
                            }
                            if (response[i] == "Status=FAILURE" || response[i] == "Status=FAIL") {
                                paymentStatus = "FAILURE"
                            }
                        }

                        if (paymentStatus == "SUCCESS") {
                            map.putString("payment_status","success")
                            map.putString("gateway", paymentMode)
                            map.putString("payment_receipt_source", paymentMode)
                            // This path has no transaction id from the app, so partner_txn_id is
                            // always sent as an empty string.
                            map.putString("partner_txn_id", "")
                            map.putString(
                                "payment_reference_number",
                                mPaymentInitiateResponse.data?.payment?.paymentReferenceNumber
                            )

                        } else {
                            map.putString("payment_status","dismiss")
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    map.putString("payment_status","failure")

                }

            } else {
                map.putString("payment_status","failure")
            }
            try {
                promise?.resolve(map)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (requestCode == Constant.PAYMENT_MODE_PAYTM && intent != null) {
            val response = intent.getStringExtra("response")
            if (response != null) {
                Log.e(" 2---- ", response)
            }
            try {
                if (intent.hasExtra("response")) {
                    var res = JSONObject(intent.getStringExtra("response"))
                    if (
                        mPaymentInitiateResponse != null &&
                        !mPaymentInitiateResponse.data?.payment?.paymentReferenceNumber.isNullOrBlank() &&
                        !mPaymentInitiateResponse.data?.paytmData?.orderId.isNullOrBlank() &&
                        res.has("STATUS") && res.optString("STATUS") == "TXN_SUCCESS"
                    ) {
                        var obj = HashMap<String, String>()
                        if (mPaymentInitiateResponse.data?.payment?.paymentReferenceNumber != null) {
                            // Pass with Payment Ref Number
                            obj.put(
                                "payment_reference_number",
                                mPaymentInitiateResponse.data?.payment?.paymentReferenceNumber ?: ""
                            )
                        } else {
                            // Pass Empty Value
                            obj.put("payment_reference_number", "")
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Request code 7281 is the one callingPaymentActivity uses for the Checkout screen. The
        // map is built by resultCode, and any code not listed below resolves an empty map.
        if (requestCode == 7281) {
            var map = Arguments.createMap()
            val txnId = intent?.getStringExtra("txnId")

            // The -4 and -2 codes both map to failure. -2 also shows a toast, but only when both
            // error extras are present.
            when (resultCode) {
                -4 -> {
                    map.putString("payment_status", "failure")
                }
                -2 -> {
                    map.putString("payment_status", "failure")

                    Log.e("RING PAYMENT", "got an error")
                    // intent is unwrapped with !! on this path, so a -2 result without an intent
                    // throws out of onActivityResult before the promise is resolved.
                    if (intent!!.hasExtra("error_code") && intent.hasExtra("error_description")) {
                        var errorCode = intent.getStringExtra("error_code")
                        var errorDesc = intent.getStringExtra("error_description")
                        Toast.makeText(
                            reactContext.currentActivity,
                            "Transaction Failed",
                            Toast.LENGTH_SHORT
                        ).show()
                        Log.e(" Code=>", "" + errorCode)
                        Log.e(" Desc=>", "" + errorDesc)
                    }
                }
                Activity.RESULT_OK -> {
                    // operation succeed
                    if (intent != null) {

                        try {
                            // The Checkout echoed back in checkoutData carries the outcome. A
                            // missing extra makes the !! below throw into the catch, which leaves
                            // the map empty while it is still resolved.
                            val checkOutObj =
                                intent.getSerializableExtra("checkoutData") as Checkout?

                            System.out.println(
                                "Payment type => " + checkOutObj!!.merchantRequestPayload.transaction.subType
                            )

                            // Status code "0300" counts as success outright. The two instruction
                            // id checks that follow only log and do not change the map.
                            if (checkOutObj.merchantResponsePayload.paymentMethod.paymentTransaction.statusCode == "0300") {
                                Log.v("TRANSACTION STATUS=>", "SUCCESS - 1")
                                System.out.println("TRANSACTION_STATUS_SALES_DEBIT_SUCCESS")
                                map.putString("payment_status", "success")
                                map.putString("gateway", paymentMode)
                                map.putString("payment_receipt_source", paymentMode)
                                map.putString("partner_txn_id", txnId)
                                map.putString(
                                    "payment_reference_number",
                                    mPaymentInitiateResponse.data?.payment?.paymentReferenceNumber
                                )
                                if (checkOutObj.merchantResponsePayload.paymentMethod.paymentTransaction.instruction.id != null) {
                                    var siRegistrationNumber =
                                        checkOutObj.merchantResponsePayload.paymentMethod.paymentTransaction.instruction.id

                                    if (siRegistrationNumber?.isEmpty() == true) {
                                        Log.v("TRANSACTION SI STATUS=>", "SI Transaction Not Initiated")
                                        System.out.println("TRANSACTION SI  SI Transaction Not Initiated")
                                    }
                                }
                                if (checkOutObj.merchantResponsePayload.paymentMethod.paymentTransaction.instruction.id != null) {

                                    var siRegistrationNumber =
                                        checkOutObj.merchantResponsePayload.paymentMethod.paymentTransaction.instruction.id

                                    if (siRegistrationNumber?.isNotEmpty() == true) {
                                        System.out.println(
                                            "TRANSACTION SI SUCCESS (Mandate  Registration ID received means success)"
                                        )
                                        Log.v("TRANSACTION SI STATUS=>", "SUCCESS")
                                    }
                                }
                            } else if (checkOutObj.merchantResponsePayload.paymentMethod.paymentTransaction.statusCode.equals("0398")) {
                                Log.v("TRANSACTION STATUS=>", "SUCCESS")
                                System.out.println("TRANSACTION_STATUS_DIGITAL_MANDATE_SUCCESS")

                                if (checkOutObj.merchantResponsePayload.paymentMethod.paymentTransaction.instruction.id != null) {

                                    var siRegistrationNumber =
                                        checkOutObj.merchantResponsePayload.paymentMethod.paymentTransaction.instruction.id

                                    if (siRegistrationNumber?.isNotEmpty() == true) {

                                        Log.v("TRANSACTION SI STATUS=>", "INITIATED")
                                        System.out.println("Transaction Digital Mandate Success")
                                        map.putString("payment_status", "success")
                                        map.putString("gateway", paymentMode)
                                        map.putString("payment_receipt_source", paymentMode)
                                        map.putString("partner_txn_id", txnId)
                                        map.putString(
                                            "payment_reference_number",
                                            mPaymentInitiateResponse.data?.payment?.paymentReferenceNumber
                                        )

                                    } else {
                                        System.out.println("Transaction Digital Mandate Failure")

                                        Log.v("TRANSACTION SI STATUS=>", "FAILURE")
                                        map.putString("payment_status", "failure")
                                    }


                                } else {
                                    System.out.println("Transaction Digital Mandate Failure")

                                    Log.v("TRANSACTION SI STATUS=>", "FAILURE")
                                    map.putString("payment_status", "failure")
                                }
                            } else {
                                System.out.println("Bank Error Failure")

                                Log.v("TRANSACTION STATUS=>", "FAILURE")
                                map.putString("payment_status", "failure")

                                Toast.makeText(
                                    reactContext.currentActivity,
                                    "Transaction Failed",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // A cancelled result reports cancelled rather than failure, so JavaScript can tell
                // the two apart.
                Activity.RESULT_CANCELED -> {
                    // operation cancel
                    map.putString("payment_status", "cancelled")
                    Toast.makeText(
                        reactContext.currentActivity,
                        "Transaction Cancelled",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }


            // The map is resolved whatever happened above, even when it is empty because parsing
            // threw.
            try {
                promise?.resolve(map)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * A Status extra is preferred when present. Otherwise the response string is split into
     * key=value pairs, the key is matched in any case, and the first match is returned. limit = 2
     * keeps any "=" inside the value, so "txnId=9&status=SUCCESS" gives "SUCCESS". The result is
     * null when neither extra exists or no pair matches.
     */
    private fun upiResultStatus(intent: Intent): String? {
        intent.getStringExtra("Status")?.let { return it }
        val response = intent.getStringExtra("response") ?: return null
        return response.split("&")
            .map { it.split("=", limit = 2) }
            .firstOrNull { it.size == 2 && it[0].equals("Status", ignoreCase = true) }
            ?.get(1)
    }

    /**
     * Copies paynimoData into a Checkout and then launches the gateway screen. txnId fills both
     * transactionIdentifier and transactionReference, the sub type is fixed to DEBIT, and the
     * amount is turned into text by string concatenation. The first five calls only log the
     * values.
     */
    private fun creatingCheckOutObjects(responseModel: PaymentInitiateResponse.Data) {
        val checkOutObj = Checkout()
        Log.e("merchantIdentifier", responseModel.paynimoData.merchantIdentifier)
        Log.e("txnId", responseModel.paynimoData.txnId)
        Log.e("txnType", responseModel.paynimoData.txnType)
        Log.e("consumerId", responseModel.paynimoData.consumerId)
        Log.e("amount","${responseModel.paynimoData.items.amount}")


        // setting the merchant identifier
        checkOutObj.merchantIdentifier = responseModel.paynimoData.merchantIdentifier

        // setting the transaction identifier
        checkOutObj.transactionIdentifier = responseModel.paynimoData.txnId

        // setting the transaction reference
        checkOutObj.transactionReference = responseModel.paynimoData.txnId

        // setting the transaction type
        checkOutObj.transactionType = responseModel.paynimoData.txnType

        // setting the transaction sub type
        checkOutObj.transactionSubType = "DEBIT"

        // setting the transaction currency
        checkOutObj.transactionCurrency = responseModel.paynimoData.currency

        // setting the transaction amount
        checkOutObj.transactionAmount = "" + responseModel.paynimoData.items.amount

        // setting the transaction date
        checkOutObj.transactionDateTime = getCurrentDate()

        // setting the consumer identifier
        checkOutObj.consumerIdentifier = responseModel.paynimoData.consumerId

        // setting the consumer account number (optional)
        checkOutObj.consumerAccountNo = ""

        // The arguments are positional: item id, then the amount as text, two "0.0" values, and
        // empty strings for the slots the trailing comments label.
        checkOutObj.addCartItem(
            responseModel.paynimoData.items.itemId,
            "" + responseModel.paynimoData.items.amount, "0.0", "0.0", "",  // merchReferenceNumber
            "",  // description
            "",  // price1
            "" // price2
        )


        checkOutObj.consumerEmailID = responseModel.paynimoData.consumerEmailId

        checkOutObj.consumerMobileNumber = responseModel.paynimoData.consumerMobileNo

        // The promise stays pending from here until the 7281 result arrives in onActivityResult.
        callingPaymentActivity(checkOutObj)
    }

    /**
     * Checkout goes into the intent as a Serializable under checkoutData, the key the 7281 handler
     * reads back. With no current activity nothing starts and the promise stays pending.
     */
    private fun callingPaymentActivity(checkOutObj: Checkout) {

        // creating an intent of type PaymentModesActivity.class which is provided by libary
        val paymentIntent = Intent(reactContext.currentActivity, PaymentModesActivity::class.java)

        //object of Checkout class need to pass using intent which contains transaction details for your single transaction
        paymentIntent.putExtra("checkoutData", checkOutObj as Serializable)

        paymentIntent.putExtra("paynimo.payment.publicKey", "PAYNIMO_PUBLIC_KEY_PLACEHOLDER")

        // Asks the checkout screen to offer all of its payment modes.
        paymentIntent.putExtra(
            "paynimo.payment.requestedPaymentMode",
            "All"
        )

        // 7281 must match the request code tested in onActivityResult, or the result is never
        // resolved.
        reactContext.currentActivity
            ?.startActivityForResult(paymentIntent, 7281)


    }



    /**
     * Formats the current day as a zero-padded day-month-year with a four-digit year and dashes,
     * in the default time zone. Locale.US keeps the digits ASCII whatever the device language is.
     */
    fun getCurrentDate(): String? {
        val c: Calendar = Calendar.getInstance()
        val df = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        return df.format(c.getTime())
    }


    /**
     * data is a JSON array of objects with key, a package name, and upiName, a label. The promise
     * resolves with label to "Yes"/"No", so [{"key":"p.q","upiName":"X"}] gives {X: "Yes"} when
     * p.q is installed. A repeated label keeps the last answer.
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun availableUpi(data: String, promise: Promise) {

        this.promise = promise
        // This parse sits outside the try, so text that is not an array throws JSONException out
        // of the method and the promise is never resolved.
        val jsonArray = JSONArray(data)
        val map = Arguments.createMap()

        // A missing key or upiName in an entry stops the loop, and the map built so far is still
        // resolved.
        try {
            for (i in 0 until jsonArray.length()) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                val key = jsonObject.getString("key")
                val appInstalledOrNot = appInstalledOrNot(key)
                if (appInstalledOrNot) {
                    map?.putString(jsonObject.getString("upiName"), "Yes")
                } else {
                    map?.putString(jsonObject.getString("upiName"), "No")
                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        this.promise!!.resolve(map)
    }

    /**
     * getPackageInfo throws when the package is unknown to the PackageManager, and every exception
     * is treated as not installed.
     */
    @ReactMethod
    private fun appInstalledOrNot(uri: String): Boolean {
        val packageManager: PackageManager = reactContext.getPackageManager()
        return try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: Exception) {
            false
        }
    }

}
