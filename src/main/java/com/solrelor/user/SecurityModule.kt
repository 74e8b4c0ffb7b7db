/*
 * Exposes device-lock authentication and FCM token sync to React Native JavaScript.
 * authenticateUser and setUpDeviceLock store the caller's promise in one shared field, then either
 * answer from the keyguard state or show a BiometricPrompt whose callback resolves that stored
 * promise with isAuthenticated and isLockPresent flags. Because one field holds the promise, a
 * second request started before the first prompt ends replaces the promise the callback resolves.
 * updateFcmIdToServer caches the user token, gets the FCM token from preferences or Firebase, then
 * setWorkerForFcmUpdate enqueues a network-constrained WorkManager job carrying it.
 */
package com.solrelor.user

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.solrelor.user.fcm.worker.SendFCMToSeverWorker
import com.solrelor.user.utils.PreferencesHelper
import com.webengage.sdk.android.WebEngage

class SecurityModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {
    /**
     * Set by each prompting method and read later by the biometric callback, so it must be
     * assigned before authenticate is called.
     */
    var promise: Promise? = null
    private val AUTH_VERIFICATION = 241

    init {
        reactContext.addActivityEventListener(this)
    }

    override fun getName(): String {
        return "SecurityModule"
    }

    override fun onNewIntent(intent: Intent?) {
    }

    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        result: Intent?
    ) {

    }

    @ReactMethod
    fun authenticateUser(promise: Promise) {
        this.promise = promise
        val manager = reactContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // With no PIN, pattern or password set, the promise resolves at once with both flags false
        // and no prompt is shown.
        if (!manager.isKeyguardSecure) {
            val arguments = Arguments.createMap()
            arguments.putBoolean("isAuthenticated", false)
            arguments.putBoolean("isLockPresent", false)
            this.promise!!.resolve(arguments)
        } else {
            val biometricPrompt = createBiometricPrompt()
            val promptInfo = createPromptInfo()
            // The prompt is shown on the current activity's UI thread; with no current activity
            // nothing is shown and the promise stays pending.
            reactContext.currentActivity?.runOnUiThread {

                biometricPrompt.authenticate(promptInfo)
            }

        }
    }

    @ReactMethod
    private fun updateFcmIdToServer(gcmId: String, userReferenceNumber: String) {
        // An empty gcmId returns before anything is stored or scheduled.
        if (TextUtils.isEmpty(gcmId)) {
            return
        }
        val mPref = PreferencesHelper
        mPref.setPreferences("UserToken", gcmId)
        val fcmTokenFromSharedPreference =
            mPref.getStringPreference("fcm_token", "")
        // A cached fcm_token skips Firebase and schedules at once; otherwise scheduling waits for
        // the asynchronous token fetch to succeed.
        if (!TextUtils.isEmpty(fcmTokenFromSharedPreference)) {
            setWorkerForFcmUpdate(userReferenceNumber)
        } else {
            // FirebaseMessaging needs a default FirebaseApp, so one is initialized before the
            // token is requested.
            FirebaseApp.initializeApp(reactContext)
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { fcmToken ->
                    WebEngage.get().setRegistrationID(fcmToken)
                    val mPref = PreferencesHelper
                    // The token must be cached before scheduling, because setWorkerForFcmUpdate
                    // rereads it from preferences.
                    mPref.setPreferences("fcm_token", fcmToken)
                    setWorkerForFcmUpdate(userReferenceNumber)
                }
        }

    }

    /**
     * Reads the token back from preferences rather than taking it as an argument, and uses it as
     * both the work tag and the input data.
     */
    private fun setWorkerForFcmUpdate(
        userReferenceNumber: String?,
    ) {
        val mPref = PreferencesHelper
        val fcmTokenFromSharedPreference =
            mPref.getStringPreference("fcm_token", "")

        val inputData = androidx.work.Data.Builder()
        inputData.putString(
            "fcm_token",
            fcmTokenFromSharedPreference
        )
        // NETWORK CONNECTED makes WorkManager hold the job until the device is online, so
        // scheduling while offline still delivers later.
        val constraintFSendFcm = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val workRequestSendFcm = OneTimeWorkRequest.Builder(SendFCMToSeverWorker::class.java)
        // The let chain builds and enqueues the request only when the stored token is non-null.
        fcmTokenFromSharedPreference?.let {
            workRequestSendFcm.addTag(it)
                .setConstraints(constraintFSendFcm)
                .setInputData(inputData.build())
                .build()
        }?.let {
            WorkManager.getInstance().enqueue(it)
        }
    }

    @ReactMethod
    fun setUpDeviceLock(promise: Promise) {
        this.promise = promise
        val manager = reactContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Without a secure lock, the system screen for setting a new lock is opened and nothing
        // resolves the promise on this path.
        if (!manager.isKeyguardSecure) {
            val intent = Intent("android.app.action.SET_NEW_PASSWORD")
            reactContext.currentActivity?.startActivity(intent)
        } else {
            // With a lock present, this follows the same prompt flow as authenticateUser.
            val biometricPrompt = createBiometricPrompt()
            val promptInfo = createPromptInfo()
            reactContext.currentActivity?.runOnUiThread {

                biometricPrompt.authenticate(promptInfo)
            }

        }
    }


    /**
     * Callbacks run on the main executor and resolve whichever promise is stored when they fire.
     */
    private fun createBiometricPrompt(): BiometricPrompt {
        val executor = ContextCompat.getMainExecutor(reactContext)
        val callback: BiometricPrompt.AuthenticationCallback = object :
            BiometricPrompt.AuthenticationCallback() {
            // Any terminal error, such as the user cancelling, reports isAuthenticated false with
            // isLockPresent true.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                val arguments = Arguments.createMap()
                arguments.putBoolean("isAuthenticated", false)
                arguments.putBoolean("isLockPresent", true)
                promise!!.resolve(arguments)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                val arguments = Arguments.createMap()
                arguments.putBoolean("isAuthenticated", true)
                arguments.putBoolean("isLockPresent", true)
                promise!!.resolve(arguments)
            }

            // Fires for each rejected attempt while the prompt stays open, so the promise waits
            // for the success or error that ends the prompt.
            override fun onAuthenticationFailed() {
            }
        }
        // The cast requires the current activity to be an AppCompatActivity; a null or different
        // activity throws here.
        return BiometricPrompt(reactContext.currentActivity as AppCompatActivity, executor, callback)
    }

    private fun createPromptInfo(): BiometricPrompt.PromptInfo {
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(reactContext.getString(R.string.authorize_ring))
            .setSubtitle("Unlock your screen with Pin, Pattern, Password, Face or Fingerprint")
            .setDeviceCredentialAllowed(true)
            .build()
    }
}
