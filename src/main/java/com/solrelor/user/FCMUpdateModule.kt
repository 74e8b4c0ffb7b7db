/*
 * Registers a React Native module named FCMUpdateModule that listens for activity events. It holds
 * a promise slot, an API gateway taken from APIClient and a request code, but exposes no React
 * methods and both event callbacks have empty bodies.
 */
package com.solrelor.user

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.solrelor.user.network.APIClient
import com.solrelor.user.network.APIInterface

class FCMUpdateModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {
    var promise: Promise? = null
    private val reactContext: ReactApplicationContext = reactContext
    val mServiceGateway: APIInterface = APIClient.apiServiceGateway
    private val AUTH_VERIFICATION = 241

    init {
        // Attaching in init registers the listener as soon as the bridge constructs the module.
        reactContext.addActivityEventListener(this)
    }

    override fun getName(): String {
        return "FCMUpdateModule"
    }

    override fun onNewIntent(intent: Intent?) {}
    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

    }



}
