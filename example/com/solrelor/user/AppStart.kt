/*
 * Prepares the device and launches MainActivity, then reads the calls property one call at a time
 * and hands each call to the React instance manager. Between calls, settle pumps the main looper
 * while acting as phone and user, and userActs answers date dialogs and screens started for a
 * result. typedOtp and undelivered carry state from one settle into the next, so the order of
 * calls matters.
 */
package com.solrelor.user

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.telephony.SmsManager
import com.cyralia.ultrasdk.UpiTestDevice
import com.cyralia.ultrasdk.util.Cache
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.solrelor.user.Gateway
import org.json.JSONArray
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.npci.upi.security.services.CLServices
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSmsManager

/**
 * The JavaScript side's part, for a try from the command line: starts the stand-in servers on
 * loopback, boots the app under Robolectric with a SIM in slot 0, launches MainActivity and calls
 * the native modules' @ReactMethods named in the system property `calls`, printing what each
 * promise settles with. A call is `Module.method` followed by its arguments as a JSON array
 * (none: no array), e.g. `CommonModule.availableApps[[{"key":"com.solrelor.user","appName":"Solrelor"}]]`.
 * The phone sends and delivers each SMS the app hands it and plays any sound; the user types each
 * OTP the bank texts, and on the PIN pad what a `type["MPIN","123456"]` call names.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * Set in run before any call is made; userActs reads its shadow to find screens started for a
     * result.
     */
    private lateinit var activity: Activity

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        UpiTestDevice.setUp(app)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Read only for what evaluating it does, ahead of the launch; the value is discarded.
        Gateway.server
        // Public directories lie on the external storage, as on a phone (the downloaded PDFs' provider root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = (app as MainApplication).reactNativeHost.reactInstanceManager
        // With no calls property the tokener holds an empty string, so more() is false and nothing
        // runs.
        val calls = JSONTokener(System.getProperty("calls", ""))
        while (calls.more()) {
            val name = StringBuilder()
            var c = calls.next()
            // next() returns the character 0 at the end of input, so a name ends at '[', at
            // whitespace or at the end.
            while (c != '[' && !c.isWhitespace() && c != 0.toChar()) {
                name.append(c)
                c = calls.next()
            }
            if (name.isEmpty()) continue
            // back() puts the '[' back so that nextValue reads the whole array;
            // CommonModule.availableApps[[{...}]] gives one argument, the app list.
            val arguments = if (c == '[') { calls.back(); calls.nextValue() as JSONArray } else JSONArray()
            if (name.toString() == "type") { CLServices.setTypedCredential(arguments.getString(0), arguments.getString(1)); continue }
            // Splits at the first dot only, so a module name must not contain one.
            val (module, method) = name.split('.', limit = 2)
            val promise = try {
                manager.callNativeMethod(module, method, arguments.toString())
            } catch (e: IllegalArgumentException) {
                println("$name -> not called: ${e.message}")
                continue
            }
            // Looks at the first declared method of that name on the module's class. A trailing
            // Promise parameter means a result is awaited for up to 30 seconds. Otherwise the
            // looper gets one second to run what the call posted, and only "called" is printed.
            val takesPromise = manager.getNativeModule(module)!!.javaClass.declaredMethods
                .first { it.name == method }.parameterTypes.lastOrNull() == Promise::class.java
            println("$name -> ${if (takesPromise) settle(promise, 30_000) else "called".also { settle(promise, 1_000) }}")
        }
    }

    /**
     * Last OTP typed, so the same OTP is not typed twice in a row.
     */
    private var typedOtp: String? = null
    /**
     * SMS sent but not yet reported delivered; it is delivered when the next settle starts.
     */
    private var undelivered: ShadowSmsManager.TextSmsParams? = null

    /**
     * Runs the main looper until the promise settles or the time passes (a method that takes no
     * promise gets a second), the phone and user playing their part. The phone sends an SMS at
     * once and reports it delivered when the next call runs, as the JavaScript side waits on the
     * binding (setPromiseForSimBinding) only once the SMS went.
     */
    private fun settle(promise: PromiseImpl, millis: Long): PromiseImpl {
        undelivered?.deliveryIntent?.send(Activity.RESULT_OK)
        undelivered = null
        val sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(UpiTestDevice.SUBSCRIPTION_ID))
        // The deadline is wall-clock time, not looper time, so 30 000 ms are real seconds.
        val end = System.currentTimeMillis() + millis
        while (!promise.isSettled && System.currentTimeMillis() < end) {
            if (sms.lastSentTextMessageParams != null) {
                undelivered = UpiTestDevice.sendLastSms(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null)
                sms.clearLastSentTextMessageParams()
            }
            val otp = UpiTestDevice.server().lastOtp(Cache.mobileNo)
            if (otp != null && otp != typedOtp) { typedOtp = otp; CLServices.setTypedCredential("SMS", otp) }
            // Runs the main-thread tasks posted so far, including Retrofit replies, which
            // BaseRequestAdapter posts to the main looper.
            shadowOf(Looper.getMainLooper()).idle()
            if (!promise.isSettled) userActs()
            Thread.sleep(10)
        }
        return promise
    }

    /**
     * The user's part while a call waits: OK on the date dialog shown, taking the date it offers; a
     * screen started for a result answers: the app's own (the checkout) runs, another app's or the
     * system's answers RESULT_CANCELED, as when the user backs out.
     */
    private fun userActs() {
        (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.takeIf { it.isShowing }
            ?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult ?: return
        // Only an intent naming its component is built and run; one resolved by action alone gets
        // no screen and so gets RESULT_CANCELED.
        val screen = started.intent.component?.let {
            Robolectric.buildActivity(Class.forName(it.className).asSubclass(Activity::class.java), started.intent).setup().get()
        }
        shadowOf(activity).receiveResult(started.intent, screen?.let { shadowOf(it).resultCode } ?: Activity.RESULT_CANCELED,
            screen?.let { shadowOf(it).resultIntent })
    }
}
