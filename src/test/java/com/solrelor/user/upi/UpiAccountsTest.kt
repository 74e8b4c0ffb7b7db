/*
 * Drives account linking through UpiBridge the way the JavaScript side would, after device
 * binding. The first test checks VPA availability and validation, lists providers and one
 * provider's accounts, and links an account by OTP. It then reads back the saved UPI ID, provider,
 * account and profile. The second test links an account by OTP so that its mbeba flag turns Y,
 * then stores it again with selectBank and no OTP. Finally it makes that account primary again
 * after another provider's account has been linked.
 */
package com.solrelor.user.upi

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpiAccountsTest {

    @Test
    fun checksVpasThenLinksAnAccountByOtpAndReadsTheProfile() {
        val bridge = UpiBridge("919811100011")
        bridge.bind()
        // checkVpaAvailability answers true for an address no one has taken yet and false for one
        // already held at the other bank.
        assertEquals(true, bridge.ask("checkVpaAvailability", "asha@sample")["is_vpa_available"])
        assertEquals(false, bridge.ask("checkVpaAvailability", "friend@otherbank")["is_vpa_available"])
        // For a known address, data joins the status and the name with a comma; for an unknown
        // one, is_success is false.
        assertEquals("SUCCESS,A Friend", bridge.ask("validateVpa", "friend@otherbank")["data"])
        assertEquals(false, bridge.ask("validateVpa", "nobody@nowhere")["is_success"])

        val providers = JSONArray(bridge.ask("getListOfAccountProviders")["list_of_providers"] as String)
        assertEquals("Sample Bank", providers.getJSONObject(0).getString("account-provider"))
        // Provider 9 is not in the list, so the call resolves with a message instead of accounts.
        assertEquals("Unknown account provider", bridge.ask("getListOfLinkedAccounts", 9)["message"])
        val account = JSONArray(bridge.ask("getListOfLinkedAccounts", 1)["list_of_accounts"] as String).getJSONObject(0)
        // mbeba is N here, before this account has an MPIN; the second test sees Y once an OTP
        // link has been made.
        assertEquals("N", account.getString("mbeba"))

        val linked = bridge.linkByOtp("1", account.toString(), "asha@sample", "Asha")
        assertEquals(true, linked["is_success"])
        assertEquals("asha@sample", bridge.ask("fetchUpiId")["upi_id"])
        assertEquals("1", bridge.ask("fetchSelectedProviderId")["provider_id"])
        assertEquals(account.getString("account"), bridge.ask("fetchSelectedAccount")["account_no"])

        // An empty argument still returns the profile id that the link above created, which
        // matches the one linkByOtp resolved with.
        val profileId = bridge.ask("getProfileId", "")["profileId"]
        assertEquals(linked["profile_id"], profileId)
        val details = JSONArray(bridge.ask("getProfileDetails", profileId!!)["list_of_accounts"] as String)
        assertEquals("asha@sample", details.getJSONObject(0).getString("va"))
    }

    @Test
    fun storesAnAccountWithItsMpinDirectlyAndMakesItPrimary() {
        val bridge = UpiBridge("919811100012")
        bridge.bind()
        val fresh = JSONArray(bridge.ask("getListOfLinkedAccounts", 2)["list_of_accounts"] as String).getJSONObject(0)
        bridge.linkByOtp("2", fresh.toString(), "vik@sample", "Vik")
        val account = JSONArray(bridge.ask("getListOfLinkedAccounts", 2)["list_of_accounts"] as String).getJSONObject(0)
        assertEquals("Y", account.getString("mbeba"))

        // Unlike linkByOtp, both trailing arguments are empty and no OTP is typed, because this
        // account's mbeba is already Y.
        val stored = bridge.ask("selectBank", "2", account.toString(), "vik.direct@sample", "Vik", "", "")

        assertEquals(true, stored["is_success"])
        assertEquals("vik.direct@sample", bridge.ask("fetchUpiId")["upi_id"])
        val other = JSONArray(bridge.ask("getListOfLinkedAccounts", 1)["list_of_accounts"] as String).getJSONObject(0)
        // Linking saves the newly linked VPA as the UPI ID, as the first test shows, so
        // changePrimaryBank has to restore the first account before the reads below.
        bridge.linkByOtp("1", other.toString(), "vik.one@sample", "Vik")
        assertEquals(true, bridge.ask("changePrimaryBank", account.toString(), "vik.direct@sample")["is_success"])
        assertEquals("vik.direct@sample", bridge.ask("fetchUpiId")["upi_id"])
        assertEquals(account.getString("account"), bridge.ask("fetchSelectedAccount")["account_no"])
    }
}
