/*
 * Checks device binding through the bridge. The SDK manager is absent until getUpiSdk succeeds on
 * a SIM slot, and afterwards the module itself is its message callback. resetSdk rebuilds the
 * manager from the slot that saveSimSLot stored, and binding completes even when no delivery
 * report ever arrives. A slot without a SIM leaves the manager unset, and an account call made
 * before binding fails with UA100.
 */
package com.solrelor.user.upi

import android.app.Activity
import android.os.Looper
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes
import com.cyralia.ultrasdk.SDKManager
import com.cyralia.ultrasdk.UpiTestDevice
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpiDeviceBindingTest {

    @Test
    fun setsUpTheSdkAndBindsTheDeviceBySms() {
        val bridge = UpiBridge("919811100001")
        assertEquals(false, bridge.ask("checkSdkManager")["isSdkManagerAvailable"])

        bridge.bind()

        assertEquals(true, bridge.ask("checkSdkManager")["isSdkManagerAvailable"])
        // assertSame proves that the module itself, not a copy or a wrapper, is registered as the
        // callback.
        assertSame(bridge.module, SDKManager.sdkManager.sdkMessageCallback)
    }

    @Test
    fun rebuildsTheSdkFromTheSavedSlotAndBindsWhenTheDeliveryReportIsOverdue() {
        val bridge = UpiBridge("919811100002")
        bridge.call("saveSimSLot", "1")
        // resetSdk takes no slot argument, so the slot comes from the one saved just before, which
        // is slot 1.
        bridge.call("resetSdk", bridge.mobile, "APP", "api-key-1")
        assertEquals(true, bridge.ask("checkSdkManager")["isSdkManagerAvailable"])

        val sent = bridge.call("invokeSdk", "UPIBIND", UpiTestDevice.VMN)
        shadowOf(Looper.getMainLooper()).idle()
        UpiTestDevice.sendLastSms(bridge.app, Activity.RESULT_OK, null)
        assertEquals(true, bridge.settle(sent)["is_sms_success"])
        val bound = bridge.call("setPromiseForSimBinding")
        // No delivery report is sent. Advancing the main looper by 30 seconds lets binding resolve
        // on time alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        assertEquals(true, bridge.settle(bound)["device_binding"])
    }

    @Test
    fun leavesASlotWithoutASimUnsetAndAnswersAFailedRequest() {
        val bridge = UpiBridge("919811100003")
        // Slot 2 has no SIM, so init answers false and leaves no manager behind.
        assertEquals(false, bridge.ask("getUpiSdk", bridge.mobile, "2", "Carrier", "APP", "api-key-1")["sdk_manger_init"])
        assertEquals(false, bridge.ask("checkSdkManager")["isSdkManagerAvailable"])

        bridge.ask("getUpiSdk", bridge.mobile, "1", "Carrier", "APP", "api-key-1")
        // The SDK is set up on slot 1 but the device was never bound, so the provider list is
        // refused with UA100.
        val unbound = bridge.ask("getListOfAccountProviders")

        assertEquals(false, unbound["is_success"])
        assertEquals(ErrorCodes.UA100.errorCode, unbound["response_code"])
    }
}
