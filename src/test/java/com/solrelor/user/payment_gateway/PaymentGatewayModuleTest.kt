/*
 * Drives the React Native payment module through the app's real React instance under Robolectric.
 * Each test calls a module method by name with JSON-encoded arguments and reads the value its
 * promise was settled with. A payment starts with handleInitiateResponse. The test then takes the
 * intent the module launched for a result and hands a result code and data back through the shadow
 * activity, which settles the promise. The one initiate payload carries both the UPI intent data,
 * keyed by app name, and the paynimo checkout block, so every mode reads it.
 */
package com.solrelor.user.payment_gateway

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.WritableMap
import com.paynimo.android.payment.PaymentModesActivity
import com.paynimo.android.payment.model.Checkout
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentGatewayModuleTest {
    /**
     * The application must be MainApplication for its reactNativeHost. JUnit builds a fresh test
     * instance per test, so each test also gets its own set-up MainActivity below.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * JSONArray serialises the varargs positionally, so a Kotlin Int reaches the module as a JSON
     * number and a String as a JSON string. The returned PromiseImpl is inspected afterwards
     * through value and isSettled.
     */
    private fun call(method: String, vararg arguments: Any): PromiseImpl =
        app.reactNativeHost.reactInstanceManager.callNativeMethod("PaymentGatewayModule", method, JSONArray(arguments).toString())

    private val upi = """{"pa":"shop@bank","pn":"Shop","mc":"5411","tr":"TR9","tn":"Bill","am":"10.00","cu":"INR"}"""
    /**
     * The same upi object is reused under two app names, so the mode name picks which entry is
     * read. The paynimo items amount 10.0 reaches the checkout as the string "10.0".
     */
    private val initiate = """{"data":{"payment":{"payment_reference_number":"PRN1","intent_data":{"gpay":$upi,"bhim":$upi}},
        "paynimo":{"merchant_identifier":"M1","txn_id":"T1","txn_type":"SALE","consumer_id":"C42","currency":"INR",
        "consumer_mobile_no":"9876543210","consumer_email_id":"a@b.in","items":{"itemId":"FIRST","amount":10.0}}}}"""

    /** Starts the payment in the mode, returns the intent it started for a result and its promise. */
    private fun pay(mode: Int, name: String): Pair<Intent, PromiseImpl> {
        // Arguments are the raw response string, the numeric mode and the app name that later
        // appears as gateway and payment_receipt_source.
        val promise = call("handleInitiateResponse", initiate, mode, name)
        // nextStartedActivityForResult removes the start it returns. Repeated pay calls therefore
        // each get their own intent, and a call that started nothing would fail here with a null.
        return shadowOf(activity).nextStartedActivityForResult.intent to promise
    }

    @Test
    fun paysThroughAUpiAppAndReadsEachResultBack() {
        val (intent, paid) = pay(2, "gpay")
        assertEquals("upi://pay?pa=shop%40bank&pn=Shop&mc=5411&tr=TR9&tn=Bill&am=10.00&cu=INR", intent.dataString)
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK,
            Intent().putExtra("txnId", "UPI77").putExtra("response", "txnId=UPI77&Status=SUCCESS"))
        // Status=SUCCESS is read from the response extra, the txnId extra becomes partner_txn_id,
        // and the PRN comes from the initiate payload.
        assertEquals("""{"payment_status":"success","gateway":"gpay","payment_receipt_source":"gpay",""" +
            """"partner_txn_id":"UPI77","payment_reference_number":"PRN1"}""", paid.value.toString())

        // Paired in order with the expected statuses: a Status=FAILURE extra with RESULT_OK yields
        // "dismiss", RESULT_OK with no data yields "failure", and a cancel with an empty intent
        // yields "failure".
        val results = listOf(
            Activity.RESULT_OK to Intent().putExtra("txnId", "UPI78").putExtra("Status", "FAILURE"),
            Activity.RESULT_OK to null,
            Activity.RESULT_CANCELED to Intent()
        )
        val statuses = results.map { (code, data) ->
            val (sent, promise) = pay(2, "gpay")
            shadowOf(activity).receiveResult(sent, code, data)
            promise.value.toString()
        }
        assertEquals(listOf("dismiss", "failure", "failure").map { """{"payment_status":"$it"}""" }, statuses)

        // Mode 5 reads its status from a response carrying txnRef instead of txnId; only
        // payment_status is compared here.
        val (bhim, bhimPaid) = pay(5, "bhim")
        shadowOf(activity).receiveResult(bhim, Activity.RESULT_OK, Intent().putExtra("response", "Status=SUCCESS&txnRef=TR9"))
        assertEquals("success", (bhimPaid.value as WritableMap).toHashMap()["payment_status"])
        val (backedOut, backedOutPaid) = pay(5, "bhim")
        // A cancel with null data still resolves, with "failure", rather than leaving the promise
        // pending.
        shadowOf(activity).receiveResult(backedOut, Activity.RESULT_CANCELED, null)
        assertEquals("""{"payment_status":"failure"}""", backedOutPaid.value.toString())
    }

    @Test
    fun opensTheUpiAppOfEachModeForItsResult() {
        // Mode number to the package the launched intent must target. The list is not in mode
        // order.
        val apps = listOf(2 to "com.google.android.apps.nbu.paisa.user", 4 to "net.one97.paytm", 3 to "com.phonepe.app",
            5 to "in.org.npci.upiapp", 7 to "in.amazon.mShop.android.shopping")
        val opened = apps.map { (mode, _) ->
            call("handleInitiateResponse", initiate, mode, "upi")
            shadowOf(activity).nextStartedActivityForResult.run { intent.`package` to requestCode }
        }
        // Request codes pair with the list order: mode 2 → 123, 4 → 124, 3 → 125, 5 → 126 and 7 →
        // 127.
        assertEquals(apps.map { it.second }.zip(123..127), opened)
    }

    @Test
    fun paysThroughTheCheckoutWhichAnswersUnpaidUnlessSetOtherwise() {
        // Each triple is the result code queued for the checkout screen, its response code, and
        // the expected status. A null skips queuing, so the screen answers with its default, which
        // yields "failure" and a "Transaction Failed" toast.
        val answers = listOf<Triple<Int?, String, String>>(
            Triple(null, "", "failure"), Triple(Activity.RESULT_OK, "0300", "success"), Triple(-4, "", "failure"),
            Triple(Activity.RESULT_CANCELED, "", "cancelled"),
            // a digital mandate without its registration id, and a bank's failure code
            Triple(Activity.RESULT_OK, "0398", "failure"), Triple(Activity.RESULT_OK, "0399", "failure")
        )
        for ((answer, code, status) in answers) {
            // Queues the answer before the screen is created, because creating it below is what
            // sets its result.
            if (answer != null) PaymentModesActivity.setNextAnswer(answer, code)
            val (intent, promise) = pay(6, "paynimo")
            // The checkout travels as a Serializable extra under "checkoutData". Its consumer id
            // and amount are copied from the paynimo block.
            val checkout = intent.getSerializableExtra("checkoutData") as Checkout
            assertEquals("C42", checkout.consumerIdentifier)
            assertEquals("10.0", checkout.transactionAmount)
            // Only create() is run; the screen's result code and intent are then read from its
            // shadow and routed back to MainActivity.
            val checkoutScreen = Robolectric.buildActivity(PaymentModesActivity::class.java, intent).create().get()
            shadowOf(activity).receiveResult(intent, shadowOf(checkoutScreen).resultCode, shadowOf(checkoutScreen).resultIntent)
            // Runs work posted to the main looper before the promise's value is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(status, (promise.value as WritableMap).toHashMap()["payment_status"])
            if (answer == null) assertEquals("Transaction Failed", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun answersAppNotFoundForAUpiAppThatIsNotInstalled() {
        // With activity checking on, a start whose package has no installed activity fails. Only
        // the first package is installed.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.phonepe.app" })
        // availableUpi answers a map from each upiName to "Yes" or "No" by whether its key package
        // is installed.
        assertEquals("""{"PhonePe":"Yes","Paytm":"No"}""", call("availableUpi",
            """[{"key":"com.phonepe.app","upiName":"PhonePe"},{"key":"net.one97.paytm","upiName":"Paytm"}]""").value.toString())
        // Mode 4 targets the package that is not installed, so the start fails and the module
        // answers app_not_found instead of leaving the promise open.
        assertEquals("""{"payment_status":"app_not_found"}""", call("handleInitiateResponse", initiate, 4, "paytm").value.toString())
    }

    @Test
    fun answersFailureForAnInitiateResponseItCannotRead() {
        // Covers malformed JSON, a null paynimo block and a null data object; each resolves
        // "failure".
        for ((response, mode) in listOf("{" to 2, """{"data":{"paynimo":null}}""" to 6, """{"data":null}""" to 6)) {
            assertEquals("""{"payment_status":"failure"}""", call("handleInitiateResponse", response, mode, "upi").value.toString())
        }
        // None of the unreadable payloads launched anything.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun startsNothingWithoutACurrentActivity() {
        // Destroying the only activity leaves the module without a current activity. A UPI mode
        // then leaves its promise unsettled, while the checkout mode resolves "failure", and
        // neither starts anything.
        controller.pause().stop().destroy()
        assertFalse(call("handleInitiateResponse", initiate, 2, "gpay").isSettled)
        assertEquals("""{"payment_status":"failure"}""", call("handleInitiateResponse", initiate, 6, "paynimo").value.toString())
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
