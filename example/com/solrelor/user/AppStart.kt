package com.solrelor.user

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import com.cyralia.ultrasdk.UpiTestDevice
import com.facebook.react.bridge.PromiseImpl
import loopback.GatewayServer
import org.json.JSONArray
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/**
 * The JavaScript side's part, for a try from the command line: starts the stand-in servers on
 * loopback, boots the app under Robolectric with a SIM in slot 0, launches MainActivity and calls
 * the native modules' @ReactMethods named in the system property `calls`, printing what each
 * promise settles with. A call is `Module.method` followed by its arguments as a JSON array
 * (none: no array), e.g. `CommonModule.availableApps[[{"key":"com.solrelor.user","appName":"Solrelor"}]]`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private lateinit var activity: Activity

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        UpiTestDevice.setUp(app)
        System.setProperty("gateway.url", GatewayServer.start().url())
        // Public directories lie on the external storage, as on a phone (the downloaded PDFs' provider root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = (app as MainApplication).reactNativeHost.reactInstanceManager
        val calls = JSONTokener(System.getProperty("calls", ""))
        while (calls.more()) {
            val name = StringBuilder()
            var c = calls.next()
            while (c != '[' && !c.isWhitespace() && c != 0.toChar()) {
                name.append(c)
                c = calls.next()
            }
            if (name.isEmpty()) continue
            val arguments = if (c == '[') { calls.back(); calls.nextValue() as JSONArray } else JSONArray()
            val (module, method) = name.split('.', limit = 2)
            val promise = manager.callNativeMethod(module, method, arguments.toString())
            println("$name -> ${settle(promise)}")
        }
    }

    /** Runs the main looper until the promise settles or 30 s pass. */
    private fun settle(promise: PromiseImpl): PromiseImpl {
        val end = System.currentTimeMillis() + 30_000
        while (!promise.isSettled && System.currentTimeMillis() < end) {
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
        val screen = started.intent.component?.let {
            Robolectric.buildActivity(Class.forName(it.className).asSubclass(Activity::class.java), started.intent).setup().get()
        }
        shadowOf(activity).receiveResult(started.intent, screen?.let { shadowOf(it).resultCode } ?: Activity.RESULT_CANCELED,
            screen?.let { shadowOf(it).resultIntent })
    }
}
