/*
 * Exposes SIM and carrier details to React Native JavaScript and sends text messages through a
 * chosen SIM slot. extractSimDetails and getSimDetails each build a WritableMap and resolve the
 * given promise with it. They fall back from the subscription list to per-slot lookups, and on
 * older API levels to the network operator name. isSimAvailable decides whether any slot lookup
 * runs. sendSMS picks the SmsManager for one slot and reports the result with a toast, while
 * encryptMsg, decryptMsg and generateKey form an AES round trip whose output getSecureIdAndSendSms
 * writes to the log.
 */
package com.solrelor.user.simbinding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import android.widget.Toast

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.google.gson.GsonBuilder
import com.solrelor.user.utils.Util

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets


class SimBindingModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {
  /**
   * Holds the latest promise passed to extractSimDetails or getSimDetails; each call overwrites it
   * before resolving.
   */
  var promise: Promise? = null

  override fun getName(): String {
    return "SimBindingModule"
  }
  @ReactMethod
  fun extractSimDetails(promise: Promise) {
    this.promise = promise

    val gson = GsonBuilder().create()
    val simInfo: WritableMap = Arguments.createMap()
    val dataList: MutableList<SimDetails> = mutableListOf()
    try {
      val subcriptionManager = SubscriptionManager.from(reactContext)
      val infoList = subcriptionManager.activeSubscriptionInfoList
      // A null or empty list falls through to the slot-by-slot path, which runs only when
      // isSimAvailable finds an active SIM in slot 0 or 1.
      if (infoList != null && infoList.size > 0) {

        /* One entry per active subscription */
        infoList.forEach { subscriptionInfo ->

          var data = SimDetails()
          // If reading one subscription fails, its SimDetails is still added with the default
          // values, so the list keeps one entry per subscription.
          try {
            data.simName = subscriptionInfo?.carrierName?.toString()
            data.simNumber = subscriptionInfo?.number
            data.simSlot = subscriptionInfo?.simSlotIndex
          } catch (e: Exception) {
            e.printStackTrace()
          }
          dataList.add(data)
        }
        // JavaScript receives a JSON string under "data", not a native array, so it must parse it;
        // Gson drops null fields, e.g. a missing number leaves only simName and simSlot.
        simInfo.putString("data", gson.toJsonTree(dataList).asJsonArray.toString())

      } else if (isSimAvailable()) {

        /* No subscription list: query slots 0 and 1 directly */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
          val subscriptionManager = reactContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
          val subscriptionInfo0 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0)
          val subscriptionInfo1 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1)
          if (subscriptionInfo0 != null) {
            var data = SimDetails()
            data.simName = subscriptionInfo0.carrierName.toString()
            // The per-slot fallback never reads the phone number and always sends it empty.
            data.simNumber = ""
            data.simSlot = 0
            dataList.add(data)
          }
          if (subscriptionInfo1 != null) {
            var data = SimDetails()
            data.simName = subscriptionInfo1.carrierName.toString()
            data.simNumber = ""
            data.simSlot = 1
            dataList.add(data)
          }
          simInfo.putString("data", gson.toJsonTree(dataList).asJsonArray.toString())

        } else {

          /* For devices below API 22 */
          val telephonyManager = reactContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
          val carrierName = telephonyManager!!.networkOperatorName
          // Below API 22 the result uses the key sim_1 instead of data, so callers of this method
          // must handle both shapes.
          simInfo.putString("sim_1", carrierName)


        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Resolves even after an exception, possibly with an empty map; this method never rejects the
    // promise.
    promise.resolve(simInfo)
  }

  // Carrier names of the SIMs in slots 0 and 1, as sim_1 and sim_2
  @ReactMethod
fun getSimDetails(promise: Promise) {
  this.promise = promise
  val simInfo: WritableMap = Arguments.createMap()
  // With no SIM in either slot, the promise resolves with an empty map.
  if (isSimAvailable()) {
    // Per-slot lookup needs API 22; older devices yield only one carrier name, taken from the
    // network operator.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      val subscriptionManager = reactContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
      val subscriptionInfo0 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0)
      val subscriptionInfo1 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1)

      if (subscriptionInfo0 != null) {
        simInfo.putString("sim_1", subscriptionInfo0.carrierName.toString())
      }
      if (subscriptionInfo1 != null) {
        simInfo.putString("sim_2", subscriptionInfo1.carrierName.toString())
      }
    } else {
      val telephonyManager = reactContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
      val carrierName = telephonyManager!!.networkOperatorName
      simInfo.putString("sim_1",carrierName)

    }
  }
  promise.resolve(simInfo)
}
  /**
   * True when slot 0 or slot 1 has an active subscription; before API 22, true for any SIM state
   * other than absent.
   */
  @ReactMethod
  private fun isSimAvailable(): Boolean {
    var ready = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      val subscriptionManager = reactContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
      val subscriptionInfo0 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0)
      val subscriptionInfo1 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1)
      ready = (subscriptionInfo0 != null || subscriptionInfo1 != null)
    } else {
      val telephonyManager = reactContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
      ready = (telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT)
    }
    return ready
  }

  /**
   * Any simSlot other than 0 selects slot 1; if the chosen slot has no subscription, nothing is
   * sent and no toast appears.
   */
  @ReactMethod
  private fun sendSMS(destinationAddress: String?, message: String?, simSlot: Int) {

    try {
      val activity: Activity? = reactContext.currentActivity
      // A null currentActivity makes this cast throw, so the catch below shows the exception
      // message as a toast.
      val subscriptionManager = activity?.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
      val subscriptionInfo0 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0)
      val subscriptionInfo1 = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1)
      if (simSlot == 0) {
        if (subscriptionInfo0 != null) {
          val smsManager = SmsManager.getSmsManagerForSubscriptionId(subscriptionInfo0.subscriptionId)
          // No sent or delivery intents are passed, so the toast confirms only that sending was
          // requested.
          smsManager.sendTextMessage(destinationAddress, null, message, null, null)
          Toast.makeText(reactContext.currentActivity, "Message Sent", Toast.LENGTH_LONG).show()
        }
      } else {
        if (subscriptionInfo1 != null) {
          val smsManager = SmsManager.getSmsManagerForSubscriptionId(subscriptionInfo1.subscriptionId)
          smsManager.sendTextMessage(destinationAddress, null, message, null, null)
          Toast.makeText(reactContext.currentActivity, "Message Sent", Toast.LENGTH_LONG).show()
        }
      }
    } catch (e: Exception) {
      Toast.makeText(reactContext.currentActivity, e.message.toString(), Toast.LENGTH_LONG).show()
      e.printStackTrace()
    }
  }

  /**
   * Encrypts the SSID from Util with a key built from PIN, then decrypts it with the same key,
   * logging all three values.
   */
  @ReactMethod
  fun getSecureIdAndSendSms(simSlot: String?) {
    val SSID = Util.getSSID(reactContext)
    val PIN = "YOUR_SECRET_KEY_"
    Log.e("SSID  =   ", SSID)
    var encrypted = encryptMsg(SSID, generateKey(PIN))
    Log.e("ENCRYPTED  =   ", "" + encrypted)
    Log.e("DECRYPTED  =   ", "" + decryptMsg(encrypted, generateKey(PIN)))
  }

  /**
   * Uses AES in ECB mode with PKCS5 padding; the Base64 output uses NO_WRAP so that decryptMsg can
   * decode it with the same flag.
   */
  fun encryptMsg(message: String, key: SecretKey?): String? {
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, key)
    val cipherText: ByteArray = cipher.doFinal(message.toByteArray(Charset.forName("UTF-8")))
    return Base64.encodeToString(cipherText, Base64.NO_WRAP)
  }

  /**
   * Reverses encryptMsg; doFinal throws if the key differs or the decoded bytes are not whole
   * 16-byte blocks with valid padding.
   */
  fun decryptMsg(cipherText: String?, key: SecretKey?): String? {
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, key)
    val decode = Base64.decode(cipherText, Base64.NO_WRAP)
    val decryptString: ByteArray = cipher.doFinal(decode)
    return String(decryptString, Charset.forName("UTF-8"))
  }

  // Uses the UTF-8 bytes of the key string directly as the AES key
  fun generateKey(key: String): SecretKey? {
    // AES accepts only 16, 24 or 32 bytes, e.g. a 16-character ASCII string gives a 128-bit key;
    // other lengths fail at cipher.init.
    val bytes = key.toByteArray(Charsets.UTF_8)
    return SecretKeySpec(bytes, "AES")
  }
  /**
   * Required by ActivityEventListener; activity results and new intents are ignored.
   */
  override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
  }

  override fun onNewIntent(intent: Intent?) {
  }
}
