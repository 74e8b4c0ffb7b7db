/*
 * Boots the app under Robolectric and calls UpiCapabilitiesModule methods by name, with the
 * arguments encoded as JSON. Each call returns the promise, and the helpers turn its resolved map
 * into a Kotlin map. call does not wait, so a test can act while a promise is still pending, for
 * example by sending an SMS or typing an OTP. settle then waits, and ask does both in one step.
 * bind has to run before the account and payment calls, and linkByOtp and typeOtp set the typed
 * credentials through CLServices while those calls wait for them.
 */
package com.solrelor.user.upi

import android.app.Activity
import android.os.Looper
import com.cyralia.ultrasdk.NpciUtils.UpiSessionManager
import com.cyralia.ultrasdk.UpiTestDevice
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.WritableMap
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.npci.upi.security.services.CLServices
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app as booted, on a phone with a SIM in slot 0, and the JavaScript side's calls to
 * UpiCapabilitiesModule through the bridge; each test binds its own mobile number, as the switch
 * stand-in keeps its accounts for the whole run.
 */
class UpiBridge(val mobile: String) {
    /**
     * This is the application Robolectric created for the current test.
     */
    val app = RuntimeEnvironment.getApplication() as MainApplication

    init {
        // The device is set up first, so the activity that setup() creates and resumes comes up on
        // it.
        UpiTestDevice.setUp(app)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * This is a getter, so every read looks the module up again from the current React instance.
     */
    val module get() = app.reactNativeHost.reactInstanceManager.getNativeModule("UpiCapabilitiesModule") as UpiCapabilitiesModule

    /**
     * The arguments go in as one JSON array in the module method's order, which lets strings,
     * numbers and booleans mix. The promise comes back without waiting and may not be settled yet.
     */
    fun call(method: String, vararg arguments: Any): PromiseImpl =
        app.reactNativeHost.reactInstanceManager.callNativeMethod("UpiCapabilitiesModule", method, JSONArray(arguments).toString())

    /** What the promise resolved with, once the main looper has brought the answer. */
    fun settle(promise: PromiseImpl): Map<String, Any?> {
        UpiTestDevice.waitFor { promise.isSettled }
        // This only works for promises that resolve with a WritableMap. A plain value, such as
        // saveSelectedProvider's true, fails this cast, so tests read promise.value for those
        // calls instead.
        return (promise.value as WritableMap).toHashMap()
    }

    fun ask(method: String, vararg arguments: Any) = settle(call(method, *arguments))

    /**
     * getUpiSdk for slot 1, then device binding by SMS, the phone sending it and, once the
     * JavaScript side waits on the binding, delivering it.
     */
    fun bind() {
        // Slot 1 holds the SIM. UpiDeviceBindingTest shows that slot 2 leaves the SDK unset.
        assertEquals(true, ask("getUpiSdk", mobile, "1", "Carrier", "APP", "api-key-1")["sdk_manger_init"])
        val sent = call("invokeSdk", "UPIBIND", UpiTestDevice.VMN)
        // The main looper is idled so that the module's queued work runs before the last SMS is
        // taken.
        shadowOf(Looper.getMainLooper()).idle()
        val sms = UpiTestDevice.sendLastSms(app, Activity.RESULT_OK, null)
        assertEquals(true, settle(sent)["is_sms_success"])
        // The binding promise is registered before the delivery report is sent, so the report
        // finds a promise to resolve. UpiDeviceBindingTest covers the case where no report
        // arrives.
        val bound = call("setPromiseForSimBinding")
        sms.deliveryIntent.send(Activity.RESULT_OK)
        assertEquals(true, settle(bound)["device_binding"])
        // device_binding resolves before the keys are stored, so bind waits until the stored keys
        // XML is non-empty before any later call uses it.
        UpiTestDevice.waitFor { UpiSessionManager.getStoredKeysXml().isNotEmpty() }
    }

    /** selectBank on the OTP path, the user typing MPIN 123456 and the bank's OTP; what it resolved. */
    fun linkByOtp(bank: String, account: String, vpa: String, name: String): Map<String, Any?> {
        // The MPIN can be typed before selectBank starts, but the OTP can only be typed after the
        // bank has sent it, so the call is left pending in between.
        CLServices.setTypedCredential("MPIN", "123456")
        val linking = call("selectBank", bank, account, vpa, name, "123456", "1230")
        typeOtp()
        return settle(linking)
    }

    /** The user types the OTP that the bank texted, once it is there. */
    fun typeOtp() {
        // lastOtp is kept per mobile number, which is one reason each test binds its own number.
        UpiTestDevice.waitFor { UpiTestDevice.server().lastOtp(mobile) != null }
        CLServices.setTypedCredential("SMS", UpiTestDevice.server().lastOtp(mobile))
    }
}
