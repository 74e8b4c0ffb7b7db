/*
 * Calls the security module through the app's React instance and checks the JSON its promise
 * resolves with. That JSON has isAuthenticated and isLockPresent. Without a secure lock,
 * authenticateUser answers at once and setUpDeviceLock opens the system's lock set-up. With a
 * secure lock, the prompt starts the confirm-credential screen for a result, and its result code
 * decides isAuthenticated. With fingerprint hardware enrolled, the prompt stays open across a
 * failed match until a later match settles the promise.
 */
package com.solrelor.user.security

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import com.facebook.react.bridge.PromiseImpl
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class SecurityModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun call(method: String) =
        app.reactNativeHost.reactInstanceManager.callNativeMethod("SecurityModule", method, "[]")

    /**
     * Builds the exact JSON string the promise's value prints, e.g. answer(true, true) gives
     * {"isAuthenticated":true,"isLockPresent":true}.
     */
    private fun answer(authenticated: Boolean, lockPresent: Boolean) =
        """{"isAuthenticated":$authenticated,"isLockPresent":$lockPresent}"""

    /** The system's confirm-credential screen, asked for by the prompt, answers the result code. */
    private fun confirm(promise: PromiseImpl, resultCode: Int): String {
        // The prompt starts the credential screen from posted work, so the looper is run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, screen.action)
        assertEquals("Authorize Solrelor", screen.getCharSequenceExtra(KeyguardManager.EXTRA_TITLE))
        shadowOf(activity).receiveResult(screen, resultCode, Intent())
        // Runs the work that settles the promise after the result is delivered.
        shadowOf(Looper.getMainLooper()).idle()
        return promise.value.toString()
    }

    @Test
    fun withoutASecureLockAnswersNoLockOrOpensTheLockSetUp() {
        // With no secure lock, the module answers without showing any prompt.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(false)
        assertEquals(answer(false, false), call("authenticateUser").value.toString())
        val setUp = call("setUpDeviceLock")
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(activity).nextStartedActivity.action)
        // Opening the lock set-up leaves the promise pending, since no answer comes back from that
        // screen.
        assertFalse(setUp.isSettled)
    }

    @Test
    fun confirmsTheUserWithTheDeviceCredential() {
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        assertEquals(answer(true, true), confirm(call("authenticateUser"), Activity.RESULT_OK))
        // A cancelled confirmation still reports the lock as present; only isAuthenticated turns
        // false.
        assertEquals(answer(false, true), confirm(call("authenticateUser"), Activity.RESULT_CANCELED))
        // When a lock already exists, setUpDeviceLock goes through the same confirmation as
        // authenticateUser.
        assertEquals(answer(true, true), confirm(call("setUpDeviceLock"), Activity.RESULT_OK))
    }

    @Test
    fun aFingerNotRecognisedLeavesThePromptOpenForTheNextTry() {
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        // One enrolled fingerprint and detected hardware make the prompt listen on the sensor.
        val sensor = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        val promise = call("authenticateUser")
        shadowOf(Looper.getMainLooper()).idle()
        sensor.authenticationFails()
        shadowOf(Looper.getMainLooper()).idle()
        // A failed match neither resolves nor rejects, so the same promise settles on the next
        // success.
        assertFalse(promise.isSettled)
        sensor.authenticationSucceeds()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(answer(true, true), promise.value.toString())
    }
}
