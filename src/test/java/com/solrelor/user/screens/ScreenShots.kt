/*
 * Opens native screens through their full lifecycle and draws each window's decor view into an
 * ARGB bitmap saved as PNG. The OTP screen runs against the in-process gateway. Its card is
 * registered first, the test waits for the timer row that follows a sent OTP, and then fills the
 * boxes from the gateway's last OTP. Dialogs are captured through ShadowDialog's latest dialog, so
 * each must be shown just before its shot.
 */
package com.solrelor.user.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.solrelor.user.MediatorActivity
import com.solrelor.user.ui.OtpForCrediCardActivity
import com.solrelor.user.Gateway.server as gateway
import com.solrelor.user.Gateway.waitUntil
import com.solrelor.user.ui.eligibility.NoInternetActivity
import com.solrelor.user.upi.VpaProvidersListActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The native screens and their dialogs drawn with Robolectric's native graphics, each written to
 * target/screenshots/<name>.png to look at: `mvn -o test -Dtest=ScreenShots`. Its name is outside
 * surefire's test patterns, as the native graphics have no Linux Arm build.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenShots {

    /**
     * setup() runs create, start, resume and visible, so the window is attached and laid out
     * before any shot. The extras are copied onto an explicit intent for the screen.
     */
    private fun <T : Activity> open(screen: Class<T>, extras: Intent = Intent()): T =
        Robolectric.buildActivity(screen, Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)).setup().get()

    private fun shot(decorView: View, name: String) {
        // Runs posted layout and binding work first; otherwise the decor view may be unmeasured,
        // and a zero width or height makes createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        decorView.draw(Canvas(bitmap))
        // The screenshotDir system property overrides the output directory. mkdirs creates it on
        // first use and does nothing if it already exists.
        val directory = File(System.getProperty("screenshotDir", "target/screenshots")).apply { mkdirs() }
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        File(directory, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun run() {
        // Registering the card first lets the screen's OTP request succeed and start its timer.
        gateway.addCard("CARD-SHOT", 9876543210)
        val card = open(OtpForCrediCardActivity::class.java,
            Intent().putExtra("cc_action", "card_on").putExtra("cardReferenceNumber", "CARD-SHOT"))
        waitUntil { card.mBinding.timerLL.visibility == View.VISIBLE }
        // zip stops at the shorter list, so an OTP longer than four digits would fill only the
        // four boxes.
        listOf(card.mBinding.pinEditBox1, card.mBinding.pinEditBox2, card.mBinding.pinEditBox3, card.mBinding.pinEditBox4)
            .zip(gateway.lastOtp("CARD-SHOT").toList()) { box, digit -> box.setText(digit.toString()) }
        shot(card.window.decorView, "otp_credit_card")
        // The progress dialog is dismissed before the alert is built, so the alert is the latest
        // dialog for the next shot.
        card.mViewModel.showDialog("api")
        shot(ShadowDialog.getLatestDialog().window!!.decorView, "dialog_progress")
        card.mViewModel.dismissDialog()
        card.bottomAlertDil("error", "Something wrong!", "Invalid OTP")
        shot(ShadowDialog.getLatestDialog().window!!.decorView, "alert_confirmation_dil")
        shot(open(NoInternetActivity::class.java).window.decorView, "no_internet")
        // An empty JSON array lets the providers screen open with no entries.
        shot(open(VpaProvidersListActivity::class.java, Intent().putExtra("list", "[]")).window.decorView, "vpa_providers_list")
        shot(open(MediatorActivity::class.java).window.decorView, "mediator")
    }
}
