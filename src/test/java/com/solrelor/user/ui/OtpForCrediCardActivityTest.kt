/*
 * Runs the card OTP screen against the in-process gateway. The screen asks the gateway to send an
 * OTP for the card, and the test waits for the timer row as the sign it was sent. It then types
 * the gateway's last OTP into the four boxes and confirms. For "card_on" and "card_off" the screen
 * confirms with the server and finishes with a status. For "cc_limit" it hands the OTP back
 * unconfirmed for a later limit call. Server failures, wrong OTPs, short entries, resend and the
 * dialog timeout are covered too.
 */
package com.solrelor.user.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.solrelor.user.R
import com.solrelor.user.Status
import com.solrelor.user.Gateway.server as gateway
import com.solrelor.user.ui.ScreenTestSupport.tap
import com.solrelor.user.view_models.CreditCardViewModel
import com.solrelor.user.Gateway.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OtpForCrediCardActivityTest {

    /**
     * Runs before every test so that the screen's requests go to the in-process gateway.
     */
    @Before
    fun pointTheAppAtTheGateway() {
        gateway.url()
    }

    /**
     * map_data carries the super properties the screen copies into its bundle.
     */
    private fun open(action: String, card: String): OtpForCrediCardActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), OtpForCrediCardActivity::class.java)
            .putExtra("cc_action", action).putExtra("cardReferenceNumber", card)
            .putExtra("map_data", """{"success":true,"super_property":{"r_userid":"u-1","first_name":"Asha","is_delinquent":true,"source":"app"}}""")
        return Robolectric.buildActivity(OtpForCrediCardActivity::class.java, intent).setup().get()
    }

    /**
     * Fills boxes from the first one on; a shorter code leaves the remaining boxes untouched.
     */
    private fun OtpForCrediCardActivity.type(code: String) {
        val boxes = listOf(mBinding.pinEditBox1, mBinding.pinEditBox2, mBinding.pinEditBox3, mBinding.pinEditBox4)
        code.forEachIndexed { i, digit -> boxes[i].setText(digit.toString()) }
    }

    @Test
    fun sendsTheOtpTakesFourDigitsAndSwitchesOnlineTransactionsOn() {
        gateway.addCard("CARD-ON", 9876543210)
        val activity = open("card_on", "CARD-ON")
        waitUntil { activity.mBinding.timerLL.visibility == View.VISIBLE }
        // Only the first two and last two digits of the registered number are shown.
        assertEquals("Enter OTP sent to +91-98******10 \nto enable online transaction", activity.mBinding.mobileNumber.text.toString())
        // The JSON boolean is kept as a Boolean in the bundle, not as a string.
        assertEquals(true, activity.superPropertyBundle!!.get("is_delinquent"))
        activity.type(gateway.lastOtp("CARD-ON"))
        tap(activity.mBinding.btnConfirm)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("card_on", result.getStringExtra("cc_action"))
        assertEquals(true, result.getBooleanExtra("status", false))
        // Confirming uses up the OTP, so the gateway holds none for the card afterwards.
        assertNull(gateway.lastOtp("CARD-ON"))
    }

    /**
     * Counts only a showing AlertDialog, so progress dialogs and a cancelled alert are ignored.
     */
    private fun alertShown(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it is AlertDialog && it.isShowing }

    @Test
    fun aWrongOtpClearsTheBoxesShowsTheErrorAndTheRightOneStillSwitchesOff() {
        gateway.addCard("CARD-OFF", 9876543210)
        val activity = open("card_off", "CARD-OFF")
        waitUntil { activity.mBinding.timerLL.visibility == View.VISIBLE }
        val otp = gateway.lastOtp("CARD-OFF")
        // Adding one modulo 10000 and padding to four digits always gives a different valid code,
        // e.g. "9999" becomes "0000".
        activity.type("%04d".format((otp.toInt() + 1) % 10000))
        tap(activity.mBinding.btnConfirm)
        waitUntil { alertShown() != null }
        assertEquals("Something wrong!", alertShown()!!.findViewById<TextView>(R.id.tv_permission_title).text.toString())
        // Both the first and last box must be empty after the error.
        assertEquals("", activity.mBinding.pinEditBox1.text.toString() + activity.mBinding.pinEditBox4.text)
        assertFalse(activity.isFinishing)
        // The alert is cancelled so that the retry's outcome is not confused with this one.
        alertShown()!!.cancel()
        activity.type(otp)
        tap(activity.mBinding.btnConfirm)
        waitUntil { activity.isFinishing }
        assertEquals(true, shadowOf(activity).resultIntent.getBooleanExtra("status", false))
    }

    @Test
    fun aServerErrorOnSendingShowsTheErrorWhoseButtonReturnsStatusFalse() {
        // No card is registered under this reference, so sending the OTP fails and the timer never
        // shows.
        val activity = open("card_on", "CARD-NOT-ISSUED")
        waitUntil { alertShown() != null }
        assertEquals(View.GONE, activity.mBinding.timerLL.visibility)
        // The alert's button finishes the screen with status false and the original action.
        tap(alertShown()!!.findViewById(R.id.btnProceed))
        assertTrue(activity.isFinishing)
        assertEquals("card_on", shadowOf(activity).resultIntent.getStringExtra("cc_action"))
        assertEquals(false, shadowOf(activity).resultIntent.getBooleanExtra("status", true))
    }

    @Test
    fun fewerThanFourDigitsSendNothing() {
        gateway.addCard("CARD-SHORT", 9876543210)
        val activity = open("card_on", "CARD-SHORT")
        waitUntil { activity.mBinding.timerLL.visibility == View.VISIBLE }
        val otp = gateway.lastOtp("CARD-SHORT")
        activity.type(otp.take(3))
        // With three digits both buttons stay disabled.
        assertFalse(activity.mBinding.btnConfirm.isEnabled || activity.mBinding.btnPay.isEnabled)
        // The IME done action on the fourth box also sends nothing: the toggle result stays unset
        // and the gateway keeps the same OTP.
        activity.mBinding.pinEditBox4.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertNull(activity.mViewModel.getCCEcomerceToggle().value)
        assertEquals(otp, gateway.lastOtp("CARD-SHORT"))
    }

    @Test
    fun afterTheTimerResendingClearsTheBoxesAndSendsAnotherOtp() {
        gateway.addCard("CARD-RESEND", 9876543210)
        val activity = open("card_on", "CARD-RESEND")
        waitUntil { activity.mBinding.timerLL.visibility == View.VISIBLE }
        activity.type("12")
        // Twenty seconds ends the resend timer and hides its row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(View.GONE, activity.mBinding.timerLL.visibility)
        // Resending clears the partly typed boxes before the new OTP is requested.
        tap(activity.mBinding.resendOtp)
        assertEquals("", activity.mBinding.pinEditBox1.text.toString() + activity.mBinding.pinEditBox2.text)
        waitUntil { activity.mBinding.timerLL.visibility == View.VISIBLE }
        activity.type(gateway.lastOtp("CARD-RESEND"))
        tap(activity.mBinding.btnConfirm)
        waitUntil { activity.isFinishing }
        assertEquals(true, shadowOf(activity).resultIntent.getBooleanExtra("status", false))
    }

    @Test
    fun aCardDialogShownAgainKeepsItsOwnTimeout() {
        // A view model on its own, with no screen, tests only the dialog's timeout.
        val model = CreditCardViewModel()
        model.showDialog("card")
        model.dismissDialog()
        // Thirty seconds after the first dialog, its timeout must not act on the dialog shown
        // next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        model.showDialog("card")
        // Twenty seconds into the second dialog it is still visible and no error has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(true, model.dialogVisibility.value)
        assertNull(model.saveCardErrorEvent.value)
        // By 45 seconds in, the timeout has hidden the dialog and posted false to
        // saveCardErrorEvent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        assertEquals(false, model.dialogVisibility.value)
        assertEquals(false, model.saveCardErrorEvent.value)
    }

    @Test
    fun theLimitActionHandsTheOtpBackAndTheLimitCallTakesIt() {
        gateway.addCard("CARD-LIMIT", 9123456780)
        val activity = open("cc_limit", "CARD-LIMIT")
        waitUntil { activity.mBinding.timerLL.visibility == View.VISIBLE }
        assertEquals("Enter OTP sent to +91-91******80\nto update Ring Card limit", activity.mBinding.mobileNumber.text.toString())
        val otp = gateway.lastOtp("CARD-LIMIT")
        activity.type(otp)
        tap(activity.mBinding.btnConfirm)
        // The limit action finishes as soon as the OTP is confirmed, with no wait, and returns the
        // OTP itself as an extra.
        assertTrue(activity.isFinishing)
        assertEquals(otp, shadowOf(activity).resultIntent.getStringExtra("otp"))
        val body = JsonObject().apply {
            addProperty("otp", otp); addProperty("card_reference_number", "CARD-LIMIT"); addProperty("max_txn_limit", "5000")
        }
        // The request id passed in is echoed in the response, and the limit set in the body comes
        // back in the card details.
        activity.mViewModel.ccEcomerceLimitApi(body, Bundle(), "request-7")
        waitUntil { activity.mViewModel.ccEcomerceLimit.value?.status == Status.SUCCESS }
        val response = activity.mViewModel.ccEcomerceLimit.value!!.data!!
        assertEquals("request-7", response.requestId)
        assertEquals("5000", response.data!!.card_details!!.max_txn_limit)
    }
}
