/*
 * Calls the SIM binding module through the app's React instance after subscriptions are set on the
 * shadow SubscriptionManager. SIM reads answer per slot. SMS goes out through the SmsManager of
 * the subscription in the chosen slot. The device id test checks that the id the module encrypts
 * is logged back unchanged after decryption. Each test sets up a MainActivity after configuring
 * the system services, before calling the module.
 */
package com.solrelor.user.simbinding

import android.provider.Settings
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SimBindingModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    private fun call(method: String, vararg arguments: Any?) =
        app.reactNativeHost.reactInstanceManager.callNativeMethod("SimBindingModule", method, JSONArray(arguments).toString())

    private fun insertSims() {
        // Two subscriptions, ids 3 and 4 in slots 0 and 1; the second has an empty number to check
        // that a missing number is passed on as "".
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(listOf(
            SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).setCarrierName("Jio").setNumber("919876543210").buildSubscriptionInfo(),
            SubscriptionInfoBuilder.newBuilder().setId(4).setSimSlotIndex(1).setCarrierName("Airtel").setNumber("").buildSubscriptionInfo()
        ))
    }

    @Test
    fun readsTheSimsInBothSlots() {
        insertSims()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // extractSimDetails answers a single "data" key whose value is a JSON array serialised as
        // a string, hence the escaped quotes.
        assertEquals("""{"data":"[{\"simName\":\"Jio\",\"simSlot\":0,\"simNumber\":\"919876543210\"},""" +
            """{\"simName\":\"Airtel\",\"simSlot\":1,\"simNumber\":\"\"}]"}""", call("extractSimDetails").value.toString())
        // getSimDetails keys carrier names by slot: slot 0 becomes sim_1 and slot 1 becomes sim_2.
        assertEquals("""{"sim_1":"Jio","sim_2":"Airtel"}""", call("getSimDetails").value.toString())
    }

    @Test
    fun readsNoSimWhenTheSlotsAreEmpty() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no active subscriptions both reads resolve an empty map rather than failing.
        assertEquals("{}", call("extractSimDetails").value.toString())
        assertEquals("{}", call("getSimDetails").value.toString())
    }

    @Test
    fun sendsTheSmsFromTheSimInTheSlotChosen() {
        insertSims()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Slot 1 holds subscription 4, so only that subscription's SmsManager must record the
        // message.
        call("sendSMS", "9000000001", "BIND 42", 1)
        val sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(4)).lastSentTextMessageParams
        assertEquals("9000000001" to "BIND 42", sms.destinationAddress to sms.text)
        assertEquals(null, shadowOf(SmsManager.getSmsManagerForSubscriptionId(3)).lastSentTextMessageParams)
        assertEquals("Message Sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun encryptsTheDeviceIdAndReadsItBack() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c0e12ab77d4")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        call("getSecureIdAndSendSms", "0")
        // The decrypted id logged under this tag must equal the ANDROID_ID set above, which shows
        // encryption and decryption round-trip.
        assertEquals("5f3a9c0e12ab77d4", ShadowLog.getLogsForTag("DECRYPTED  =   ").single().msg)
    }
}
