/*
 * Checks the module's saved UPI state without any device binding; only getUpiSdk runs first. The
 * save calls store the provider, the provider's name, the UPI ID, the profile and the mobile
 * number, and the fetch calls read them back. saveDirectAccountActivateDetails then overwrites the
 * profile and provider and stores the account. logOutUpi clears all of it and drops the SDK
 * manager.
 */
package com.solrelor.user.upi

import com.cyralia.ultrasdk.SDKManager
import com.cyralia.ultrasdk.util.Cache
import com.solrelor.user.utils.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpiSavedStateTest {

    @Test
    fun savesAndFetchesTheUpiStateThenLogsOut() {
        val bridge = UpiBridge("919811100031")
        bridge.ask("getUpiSdk", bridge.mobile, "1", "Carrier", "APP", "api-key-1")
        val provider = bridge.call("saveSelectedProvider", """{"id":1,"account-provider":"Sample Bank","shown":true}""")
        // saveSelectedProvider has already resolved with a plain true, so its value is read
        // directly; settle's map cast would fail on it.
        assertEquals(true, provider.value)
        // Only id and account-provider are stored, and the shown field is dropped.
        assertEquals("""{"account-provider":"Sample Bank","id":1}""", PreferencesHelper.getStringPreference("SELECTED_PROVIDER"))
        bridge.call("saveSelectedProviderName", "Sample Bank")
        bridge.call("saveUpiId", "tara@sample")
        bridge.call("saveProfileId", "PRF1")
        bridge.call("saveMobileNumber", "919811100032")
        assertEquals("919811100032", PreferencesHelper.getStringPreference("MOBILENO"))
        assertEquals("Sample Bank", bridge.ask("fetchSelectedProviderName")["SELECTED_PROVIDER_NAME"])
        assertEquals("PRF1", bridge.ask("fetchProfileId")["profile_id"])

        // Profile PRF9, the account with its IFSC, and provider 2 replace what was saved above.
        // The UPI ID stays as tara@sample.
        bridge.call("saveDirectAccountActivateDetails", "PRF9", """{"account":"XXXXXX4321","ifsc":"SMPL0000001"}""", "2", "")

        assertEquals("PRF9", bridge.ask("fetchProfileId")["profile_id"])
        // The profile also reaches the SDK's Cache, not only the preferences.
        assertEquals("PRF9", Cache.profileId)
        assertEquals("2", bridge.ask("fetchSelectedProviderId")["provider_id"])
        assertEquals("tara@sample", bridge.ask("fetchUpiId")["upi_id"])
        val account = bridge.ask("fetchSelectedAccount")
        // The bank name still comes from saveSelectedProviderName, even though the provider id is
        // now 2.
        assertEquals("Sample Bank", account["selected_bank_name"])
        assertEquals("SMPL0000001", account["ifsc"])

        bridge.call("logOutUpi")

        // After logout each fetch resolves with its presence flag set to false instead of failing.
        assertEquals(false, bridge.ask("fetchProfileId")["is_profile_id_present"])
        assertEquals(false, bridge.ask("fetchUpiId")["is_upi_id_present"])
        assertEquals(false, bridge.ask("fetchSelectedAccount")["is_account_present"])
        assertNull(SDKManager.sdkManager)
    }
}
