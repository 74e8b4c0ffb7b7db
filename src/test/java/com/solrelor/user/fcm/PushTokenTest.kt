/*
 * Checks how the app gets its push token to the gateway. updateFcmIdToServer sends the cached
 * fcm_token when one is stored and marks it as sent. With the cache empty, a token from Firebase
 * is sent and also cached. A worker whose send the gateway refuses sets the sent flag back to
 * false.
 */
package com.solrelor.user.fcm

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.solrelor.user.Gateway
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import com.solrelor.user.fcm.worker.SendFCMToSeverWorker
import com.solrelor.user.utils.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    /**
     * Reading Gateway.server makes sure the server is running before the test uses it.
     */
    private val server = Gateway.server
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Before
    fun boot() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun updateFcmIdToServerSendsTheCachedElseFirebasesPushTokenForTheUser() {
        val bridge = app.reactNativeHost.reactInstanceManager
        // The flag is cleared first, so the later wait proves this send set it.
        PreferencesHelper.setBooleanPreference("is_fcm_token_sent_to_server", false)
        PreferencesHelper.setStringPreference("fcm_token", "cached-token-7")
        bridge.callNativeMethod("SecurityModule", "updateFcmIdToServer", """["user-token-7","ref-7"]""")
        Gateway.waitUntil { server.pushToken("user-token-7") == "cached-token-7" }
        // The flag is read from the raw SharedPreferences the helper writes to.
        Gateway.waitUntil { Gateway.preferences().getBoolean("is_fcm_token_sent_to_server", false) }

        // An empty cache makes the module fetch a token from Firebase instead.
        PreferencesHelper.setStringPreference("fcm_token", "")
        bridge.callNativeMethod("SecurityModule", "updateFcmIdToServer", """["user-token-7","ref-7"]""")
        Gateway.waitUntil { server.pushToken("user-token-7") != "cached-token-7" }
        // The fetched token is 32 characters long and is also stored back as fcm_token.
        assertEquals(32, server.pushToken("user-token-7")!!.length)
        assertEquals(PreferencesHelper.getStringPreference("fcm_token"), server.pushToken("user-token-7"))
    }

    @Test
    fun aTokenTheServerRefusesIsRecordedAsNotSent() {
        // Set to true first, so the wait below proves that the refusal cleared it.
        PreferencesHelper.setBooleanPreference("is_fcm_token_sent_to_server", true)
        // a worker without a token: the gateway answers response code 1
        WorkManager.getInstance().enqueue(OneTimeWorkRequest.Builder(SendFCMToSeverWorker::class.java).build())
        // Waits until the worker's refused send is recorded in the stored preferences.
        Gateway.waitUntil { !Gateway.preferences().getBoolean("is_fcm_token_sent_to_server", true) }
    }
}
