/*
 * Exercises the MPIN and payment calls after binding and linking one account. A balance check
 * succeeds with the right MPIN and answers ZM with a wrong one. changeMpin swaps in a new MPIN,
 * and setMpin resets it after an OTP. Payments to a VPA, a merchant and a dynamic merchant
 * succeed, and a wrong MPIN refuses a payment. The second test checks the form of the sequence
 * number and that playSound starts a player on the money resource.
 */
package com.solrelor.user.upi

import com.solrelor.user.R
import java.io.FileInputStream
import java.nio.ByteBuffer
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.npci.upi.security.services.CLServices
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class UpiPaymentsTest {

    @Test
    fun setsAndChangesTheMpinChecksTheBalanceAndPays() {
        val bridge = UpiBridge("919811100021")
        bridge.bind()
        val listed = JSONArray(bridge.ask("getListOfLinkedAccounts", 1)["list_of_accounts"] as String).getJSONObject(0)
        bridge.linkByOtp("1", listed.toString(), "nila@sample", "Nila")
        // The selected-account string that linking saved is the last argument the balance and MPIN
        // calls take.
        val account = bridge.ask("fetchSelectedAccount")["selected_account"] as String
        // Types the given MPIN, then checks the balance on provider 1 with it.
        fun balance(mpin: String): Map<String, Any?> {
            CLServices.setTypedCredential("MPIN", mpin)
            return bridge.ask("checkBalance", "1", "nila@sample", account)
        }
        assertEquals("SUCCESS", balance("123456")["data"])
        assertEquals("ZM", balance("111111")["response_code"])

        // changeMpin reads both the current MPIN and the new one, NMPIN, which are typed before
        // the call.
        CLServices.setTypedCredential("MPIN", "123456")
        CLServices.setTypedCredential("NMPIN", "654321")
        assertEquals(true, bridge.ask("changeMpin", "1", "nila@sample", "SAVINGS", account)["is_success"])
        // The MPIN typed for setMpin is the new one, 246810. setMpin also waits for the bank's
        // OTP, so the call is started, the OTP typed, and only then settled.
        CLServices.setTypedCredential("MPIN", "246810")
        val reset = bridge.call("setMpin", "1", "123456", "1230", "nila@sample", "SAVINGS", account)
        bridge.typeOtp()
        // setMpin reports success as response code 0 rather than through is_success.
        assertEquals("0", bridge.settle(reset)["response_code"])
        assertEquals("SUCCESS", balance("246810")["data"])

        CLServices.setTypedCredential("MPIN", "246810")
        val toVpa = bridge.ask("payToVpa", "friend@otherbank", 150.5, "Dinner", "A Friend")
        assertEquals(true, toVpa["paymentStatus"])
        assertNotNull(toVpa["tran_id"])
        CLServices.setTypedCredential("MPIN", "246810")
        assertEquals(true, bridge.ask("payToMerchant", "shop@merchant", 49.0, "Groceries", "Corner Shop", 49.0, "5411")["paymentStatus"])
        CLServices.setTypedCredential("MPIN", "246810")
        assertEquals(true, bridge.ask("payToDynamicMerchant", "shop@merchant", 20.0, "Order", "Corner Shop", 20.0, "5411", "ORDER42")["paymentStatus"])
        CLServices.setTypedCredential("MPIN", "111111")
        // With a wrong MPIN the payment still resolves, with paymentStatus false and the same ZM
        // code as the balance check.
        val refused = bridge.ask("payToVpa", "friend@otherbank", 10.0, "Dinner", "A Friend")
        assertEquals(false, refused["paymentStatus"])
        assertEquals("ZM", refused["response_code"])
    }

    @Test
    fun givesASequenceNumberAndPlaysTheMoneySound() {
        val bridge = UpiBridge("919811100022")
        // The pattern is ICI followed by 31 lowercase hex digits, 34 characters in all; this needs
        // no binding.
        assertTrue((bridge.ask("getSequenceNumber")["seq_no"] as String).matches(Regex("ICI[0-9a-f]{31}")))
        var player: ShadowMediaPlayer? = null
        // The listener keeps the shadow of whichever player the module creates, so the test can
        // inspect it after playSound.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        // Every source reports 500 ms of duration and no preparation delay, so the player can
        // reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        // A source given as a file descriptor is keyed by the first 44 bytes at its offset,
        // written as hex, so it can be compared with the resource read below.
        DataSource.setFileDescriptorTransform { fd, offset ->
            val header = ByteBuffer.allocate(44)
            FileInputStream(fd).channel.read(header, offset)
            header.array().joinToString("") { "%02x".format(it) }
        }
        // The same 44 bytes, read straight from the money resource and hex-encoded the same way,
        // form the expected key.
        val money = bridge.app.resources.openRawResource(R.raw.money).use { it.readNBytes(44) }.joinToString("") { "%02x".format(it) }

        bridge.call("playSound")

        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        assertEquals(DataSource.toDataSource(money), player!!.dataSource)
    }
}
