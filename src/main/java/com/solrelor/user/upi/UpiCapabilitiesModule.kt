/*
 * Bridges React Native JavaScript to a UPI SDK held in sdkManager, and keeps the user's chosen
 * account, provider id, VPA, mobile number and SIM slot in PreferencesHelper. getUpiSdk (or
 * resetSdk, from the saved slot) must create sdkManager before any request can go out. Each
 * request method stores its promise in the shared promise field, builds a request with a fresh
 * sequence number, and hands it to sdkManager with this module as the callback. onResponse and
 * onFailure then dispatch on the response's request code and resolve whatever promise was stored
 * last. No shown path ever rejects a promise, so JavaScript reads outcomes from flags such as
 * is_success and response_code.
 */
package com.solrelor.user.upi

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.util.Log
import android.widget.Toast

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKLogger
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes
import com.cyralia.ultrasdk.Models.Accounts
import com.cyralia.ultrasdk.Models.Providers
import com.cyralia.ultrasdk.Models.USDKResponse
import com.cyralia.ultrasdk.RequestModels.AddAccountReq
import com.cyralia.ultrasdk.RequestModels.ChangeMpinReq
import com.cyralia.ultrasdk.RequestModels.ChangePrimaryAccountReq
import com.cyralia.ultrasdk.RequestModels.CheckAvailabilityReq
import com.cyralia.ultrasdk.RequestModels.CheckBalanceReq
import com.cyralia.ultrasdk.RequestModels.GenerateOTPReq
import com.cyralia.ultrasdk.RequestModels.GetProfileDetailsReq
import com.cyralia.ultrasdk.RequestModels.GetProfileIdReq
import com.cyralia.ultrasdk.RequestModels.ListAccounsReq
import com.cyralia.ultrasdk.RequestModels.ListAccountProviderReq
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq
import com.cyralia.ultrasdk.RequestModels.ResetMpinReq
import com.cyralia.ultrasdk.RequestModels.StoreAccountDetailsReq
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq
import com.cyralia.ultrasdk.SDKManager
import com.cyralia.ultrasdk.SDKMessageCallback
import com.solrelor.user.R
import com.solrelor.user.utils.PreferencesHelper
import com.solrelor.user.utils.Util

import java.io.IOException
import java.util.ArrayList
import java.util.UUID

import org.json.JSONObject

class UpiCapabilitiesModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), UltraSDKCallBack,
    SDKMessageCallback, UserClickCallback, UltraSDKLogger {
    /**
     * Set only by getUpiSdk and resetSdk. It stays null until one of them finds an active
     * subscription, and every request method checks it before sending.
     */
    private var sdkManager: SDKManager? = null
    /**
     * A single shared slot. Each request method overwrites it, so an SDK callback resolves
     * whichever promise was stored most recently, not necessarily the one for the request that
     * produced the callback.
     */
    var promise: Promise? = null
    /**
     * Values staged by selectBank and changePrimaryBank. They reach preferences only when an
     * ADD_ACCOUNT response arrives with code "0" or "30", or a CHANGE_PRIMARY_ACCOUNT response with
     * code "0".
     */
    var selectedAccountTemp = ""
    var selectedProviderIdTemp = ""
    var payerVpaTemp = ""


    /**
     * Stores a promise without sending anything. Later device-binding callbacks, such as
     * SMS_SENT_SUCCESS or a UA200 AUTHENTICATION response, then have a promise to resolve.
     */
    @ReactMethod
    private fun setPromiseForSimBinding(promise: Promise){
        this.promise = promise
    }

    /**
     * Rebuilds sdkManager from the saved SIM slot rather than a slot passed by the caller, and
     * takes no promise. If the saved slot is not "1" or "2", or has no active subscription, the
     * previous sdkManager is kept. Unlike getUpiSdk, it does not enable Wi-Fi binding or SMS
     * retry, and it does not register the logger or message callback.
     */
    @ReactMethod
    private fun resetSdk(mobileNo:String, channelCode:String, apiKey:String){
        saveMobileNumber(mobileNo)
        var subscriptionInfo = getSubscriptionInfo(fetchSimSLot())
        if (subscriptionInfo != null) {
            sdkManager = SDKManager.getSDKManager(this.reactContext.currentActivity, mobileNo,reactApplicationContext.packageName, Util.getSSID(reactContext), subscriptionInfo.subscriptionId.toString(), subscriptionInfo.carrierName.toString(), false, channelCode, apiKey)
        }
    }

    /**
     * Reports only whether the field is currently non-null. The catch also resolves false, so the
     * promise is settled on every path.
     */
    @ReactMethod
    private fun checkSdkManager(promise: Promise){
        try {
           var data = Arguments.createMap()
            if(sdkManager != null){
                data.putBoolean("isSdkManagerAvailable", true)

            }else{
                data.putBoolean("isSdkManagerAvailable", false)
            }
            promise.resolve(data)
        } catch (e:Exception){
            e.printStackTrace()
            var data = Arguments.createMap()
            data.putBoolean("isSdkManagerAvailable", false)
            promise.resolve(data)
        }

    }

    /**
     * simSlot must be "1" or "2". When no active subscription is found for it, the promise
     * resolves sdk_manger_init false and sdkManager is left unchanged. The slot is saved only
     * after a subscription is found, so resetSdk later rebuilds from a slot that worked.
     * operatorName is only logged; the carrier name is read from the SubscriptionInfo instead.
     */
    @ReactMethod
    private fun getUpiSdk(
        mobileNo: String,
        simSlot: String,
        operatorName: String,
        channelCode: String,
        apiKey: String,
        promise: Promise,
    ) {
        saveMobileNumber(mobileNo)
        this.promise = promise
        var subscriptionInfo = getSubscriptionInfo(simSlot)
        if (subscriptionInfo != null) {
            Log.e("MOBILE NO ", mobileNo)
            Log.e("simSlot NO ", subscriptionInfo.subscriptionId.toString())
            Log.e("operatorName NO ", operatorName)
            Log.e("channelCode NO ", channelCode)
            saveSimSLot(simSlot)
            sdkManager = SDKManager.getSDKManager(
                this.reactContext.currentActivity,
                mobileNo,
                reactApplicationContext.packageName,
                Util.getSSID(reactContext),
                subscriptionInfo.subscriptionId.toString(),
                subscriptionInfo.carrierName.toString(),
                false,
                channelCode,
                apiKey
            )
            // The flag reflects only whether getSDKManager returned a non-null instance.
            var data = Arguments.createMap()
            if(sdkManager != null){
                data.putBoolean("sdk_manger_init", true)
            }else{
                data.putBoolean("sdk_manger_init", false)
            }
            // These safe calls are skipped when sdkManager is null. They run before the promise
            // resolves, so when JavaScript sees sdk_manger_init true the manager is already
            // configured.
            this.sdkManager?.setDeviceBindingAllowedOnWifi(true)
            this.sdkManager?.setSendSmsRetry(true, 1)
            this.sdkManager?.setSDKLogger(this)
            // Routes SDK progress messages to nextMsgForProgress, whose body is empty.
            this.sdkManager?.sdkMessageCallback = this
            // The non-null assertion holds because promise was assigned from the parameter at the
            // top of this method.
            this.promise!!.resolve(data)
        } else {
            var data = Arguments.createMap()
            data.putBoolean("sdk_manger_init", false)
            this.promise!!.resolve(data)
        }
    }
    /**
     * Maps slot "1" to SIM index 0 and "2" to index 1. Any other string, including an empty one,
     * returns null. An exception from the lookup, such as the SecurityException Android throws
     * without phone-state permission, also returns null.
     */
    private fun getSubscriptionInfo(simSlot: String): SubscriptionInfo? {
        // Needs a current activity. With none, the cast of null to SubscriptionManager throws
        // here, before either try block is reached.
        val subscriptionManager = this.reactContext.currentActivity?.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        if (simSlot == "1") {
            try {
                return subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0)
            } catch (e: Exception) {
                return null
            }
        } else if (simSlot == "2") {
            try {
                return subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1)
            } catch (e: Exception) {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * The SDK logger registered in getUpiSdk sends its entries here, and they are dropped.
     */
    override fun log(jsonObject: JSONObject?) {

    }

    override fun nextMsgForProgress(message: String?) {

    }

    /**
     * React methods run on the native-modules thread; the post moves the SDK call onto the main
     * thread. The outcome arrives through onResponse: SMS_SENT_SUCCESS resolves is_sms_success,
     * and a delivery success or timeout starts device binding. If sdkManager is null nothing is
     * sent and the stored promise is left as is.
     */
    @ReactMethod
    private fun invokeSdk(smsKey: String, vmn: String, promise: Promise) {
        this.promise = promise
        Handler(Looper.getMainLooper()).post {
            if (sdkManager != null) {
                sdkManager!!.invokeSDK(smsKey, vmn, this)
            }

        }
    }


    /**
     * The response branch treats code "0" as available; any other code resolves both flags false.
     */
    @ReactMethod
    private fun checkVpaAvailability(vpa: String, promise: Promise) {
        this.promise = promise
        var checkAvailabilityReq = CheckAvailabilityReq()
        checkAvailabilityReq.va = vpa
        checkAvailabilityReq.seqNo = generateSequenceNumber()
        val requestCode = RequestCodes.CHECK_VPA_AVAILABILITY.requestCode
        if (sdkManager != null) {
            sdkManager!!.checkVPAAvailability(checkAvailabilityReq, requestCode, this)
        }
    }

    /**
     * On code "0", the response branch also stores the provider list through PreferencesHelper,
     * then returns it as a JSON array string.
     */
    @ReactMethod
    private fun getListOfAccountProviders(promise: Promise) {
        this.promise = promise
        var listAccountProviderReq = ListAccountProviderReq()
        listAccountProviderReq.seqNo = generateSequenceNumber()
        val requestCode = RequestCodes.LIST_ACCOUNT_PROVIDER.requestCode
        if (sdkManager != null) {
            sdkManager!!.listAccountProvider(listAccountProviderReq, requestCode, this)
        }
    }

    /**
     * The integer provider is turned into a string by concatenation, so 12 becomes "12".
     */
    @ReactMethod
    private fun getListOfLinkedAccounts(accountProvider: Int, promise: Promise) {
        this.promise = promise
        val listAccountReq = ListAccounsReq()
        listAccountReq.accountProvider = "" + accountProvider
        listAccountReq.seqNo = generateSequenceNumber()
        val requestCode = RequestCodes.LIST_ACCOUNTS.requestCode
        if (sdkManager != null) {
            sdkManager!!.listAccounts(listAccountReq, requestCode, this)
        }
    }

    /**
     * The GET_PROFILE_ID response branch returns userProfile as profileId and bankRRN as bankrrn
     * when the code is "0".
     */
    @ReactMethod
    private fun getProfileId(profileId: String, promise: Promise) {
        this.promise = promise
        val requestCode = RequestCodes.GET_PROFILE_ID.requestCode
        val getProfileIdReq = GetProfileIdReq()
        if (sdkManager != null) {
            sdkManager!!.getProfileId(getProfileIdReq,requestCode, this)
        }
    }

    /**
     * The GET_PROFILE_DETAILS branch reports is_success false when the code is not "0", and also
     * when the code is "0" but the account list is empty.
     */
    @ReactMethod
    private fun getProfileDetails(profileId: String, promise: Promise){
        this.promise = promise
        val requestCode = RequestCodes.GET_PROFILE_DETAILS.requestCode
        val getProfileDetailsReq = GetProfileDetailsReq()
        getProfileDetailsReq.profileId = profileId
        if (sdkManager != null) {
            sdkManager!!.getProfileDetails(getProfileDetailsReq,requestCode, this)
        }
    }

    /**
     * Sent under the RESET_MPIN request code. That response branch puts pinsuccessful true
     * whatever the code, so JavaScript must read response_code to learn the outcome.
     * selectedAccountJson must parse as Accounts; Gson throws on malformed JSON after the promise
     * has already been stored.
     */
    @ReactMethod
    private fun setMpin(
        accountProvider: String,
        cardDigits: String,
        expiryDate: String,
        payerVa: String,
        accountType: String,
        selectedAccountJson: String,
        promise: Promise
    ){
        this.promise = promise
        val accounts: Accounts =
            Gson().fromJson<Accounts>(selectedAccountJson, Accounts::class.java)
        val requestCode: String = RequestCodes.RESET_MPIN.getRequestCode()
        val resetMpinReq: ResetMpinReq = ResetMpinReq()
        resetMpinReq.setAccountProvider(accountProvider)
        resetMpinReq.setCardDigits(cardDigits)
        resetMpinReq.setExpiryDate(expiryDate)
        resetMpinReq.setPayerVa(payerVa)
        resetMpinReq.setSeqNo(generateSequenceNumber())
        resetMpinReq.setAccountType(accountType)
        resetMpinReq.setSelectedAccount(accounts)
        if (sdkManager != null) {
            sdkManager!!.resetMpin(resetMpinReq, requestCode, this)
        }

    }

    /**
     * The CHANGE_MPIN response branch maps code "0" to is_success true; every other code gives
     * false with the SDK message.
     */
    @ReactMethod
    private fun changeMpin(
        accountProvider: String,
        selectedVa: String,
        accountType: String,
        selectedAccountJson: String,
        promise: Promise
    ){
        this.promise = promise
        val accounts: Accounts =
            Gson().fromJson<Accounts>(selectedAccountJson, Accounts::class.java)
        val requestCode: String = RequestCodes.CHANGE_MPIN.getRequestCode()
        val changeMpinReq: ChangeMpinReq = ChangeMpinReq()
        changeMpinReq.setAccountProvider(accountProvider)
        changeMpinReq.setSelectedVa(selectedVa)
        changeMpinReq.setSeqNo(generateSequenceNumber())
        changeMpinReq.setAccountType(accountType)
        changeMpinReq.setSelectedAccount(accounts)
        if (sdkManager != null) {
            sdkManager!!.changeMpin(changeMpinReq, requestCode, this)
        }
    }

    /**
     * Success is not judged by the response code: the VALIDATE_VPA branch checks whether
     * mobileAppData.result contains the text "SUCCESS", case-sensitively, and returns that result
     * as data.
     */
    @ReactMethod
    private fun validateVpa(vpa: String, promise: Promise) {
        this.promise = promise
        val requestCode = RequestCodes.VALIDATE_VPA.requestCode
        val validateVirtualAddressReq = ValidateVirtualAddressReq()
        validateVirtualAddressReq.virtualAddress = vpa
        validateVirtualAddressReq.seqNo = generateSequenceNumber()
        if (sdkManager != null) {
            sdkManager!!.validateVPA(validateVirtualAddressReq, requestCode, this)
        }

    }

    /**
     * Payer account, payer VPA and provider id come from preferences, not from the caller. They
     * are written by a successful ADD_ACCOUNT or by saveDirectAccountActivateDetails; account and
     * VPA also by a successful CHANGE_PRIMARY_ACCOUNT. If nothing was saved, fetchSelectedAccount
     * returns an empty Accounts and the request is sent with its empty fields.
     */
    @ReactMethod
    private fun payToVpa(payeeVpa: String, amount: Double, note: String,payeeName: String, promise: Promise) {
        this.promise = promise
        val selectedAccount = fetchSelectedAccount(null)
        val upiId = fetchUpiId(null)
        val selectedProviderId = fetchSelectedProviderId(null)
        val requestCode: String = RequestCodes.PAY_TO_VPA.getRequestCode()
        val payToVirtualAccountReq: PayToVirtualAccountReq = PayToVirtualAccountReq()
        payToVirtualAccountReq.setAccountProvider(selectedProviderId)
        payToVirtualAccountReq.setPayerVa(upiId)
        payToVirtualAccountReq.setPayeeVa(payeeVpa)
        // String concatenation uses Kotlin's Double formatting, so 150.0 becomes "150.0", 0.5
        // becomes "0.5", and 1.0E7 is sent in exponent form.
        payToVirtualAccountReq.setAmount("" + amount)
        payToVirtualAccountReq.setNote(note)
        payToVirtualAccountReq.setPreApproved("M")
        payToVirtualAccountReq.setIfsc(selectedAccount.getIfsc())
        payToVirtualAccountReq.setAccountNumber(selectedAccount.getAccount())
        payToVirtualAccountReq.setAccRefNumber(selectedAccount.getAccRefNumber())
        payToVirtualAccountReq.setTxnType("payRequest")
        payToVirtualAccountReq.setUseDefaultAcc("N")
        payToVirtualAccountReq.setPayeeName(payeeName)
        payToVirtualAccountReq.setAllowedCredentialsList(selectedAccount.getAllowedCredentials())
        payToVirtualAccountReq.setAccountType(selectedAccount.getAccountType())
        payToVirtualAccountReq.setDefaultDebit("D")
        payToVirtualAccountReq.setDefaultCredit("D")
        payToVirtualAccountReq.setInitiationMode("10")
        payToVirtualAccountReq.setSeqNo(generateSequenceNumber())

        // The request is built on the calling thread but sent from the main thread, the same
        // hand-off invokeSdk uses.
        Handler(Looper.getMainLooper()).post {
            if (sdkManager != null) {
                sdkManager!!.payToVPA(payToVirtualAccountReq, requestCode, this)
            }
        }

    }

    /**
     * Builds the request like payToVpa, with the same preference-sourced payer fields, and adds
     * minAmount, mcc and merchantType. Its response comes back under PAY_TO_MERCHANT and is
     * handled by the same branch as PAY_TO_VPA.
     */
    @ReactMethod
    private fun payToMerchant(payeeVpa: String, amount: Double,note: String, payeeName: String,minAmount: Double,mcc: String ,promise: Promise){
        this.promise = promise
        val selectedAccount = fetchSelectedAccount(null)
        val upiId = fetchUpiId(null)
        val selectedProviderId = fetchSelectedProviderId(null)
        val requestCode = RequestCodes.PAY_TO_MERCHANT.requestCode
        val payToMerchantVpaReq = PayToMerchantVpaReq()
        payToMerchantVpaReq.accountProvider = selectedProviderId
        payToMerchantVpaReq.payerVa = upiId
        payToMerchantVpaReq.payeeVa = payeeVpa
        payToMerchantVpaReq.amount = "" + amount
        // minAmount goes through the same Double-to-string formatting as amount, so 10.0 is sent
        // as "10.0".
        payToMerchantVpaReq.minAmount = "" + minAmount
        payToMerchantVpaReq.note = note
        payToMerchantVpaReq.preApproved = "M"
        payToMerchantVpaReq.ifsc = selectedAccount.ifsc
        payToMerchantVpaReq.accountNumber = selectedAccount.account
        payToMerchantVpaReq.accRefNumber = selectedAccount.accRefNumber
        payToMerchantVpaReq.txnType = "payRequest"
        payToMerchantVpaReq.useDefaultAcc = "N"
        payToMerchantVpaReq.payeeName = payeeName
        payToMerchantVpaReq.allowedCredentialsList = selectedAccount.allowedCredentials
        payToMerchantVpaReq.accountType = selectedAccount.accountType
        payToMerchantVpaReq.defaultDebit = "D"
        payToMerchantVpaReq.defaultCredit = "D"
        payToMerchantVpaReq.initiationMode = "10"
        payToMerchantVpaReq.mcc = mcc
        payToMerchantVpaReq.preApproved = "M"
        // This later assignment replaces "payRequest" set above, so the merchant request goes out
        // as payMerchantRequest; preApproved is simply set to "M" again.
        payToMerchantVpaReq.txnType = "payMerchantRequest"
        payToMerchantVpaReq.merchantType = "ENTITY"
        payToMerchantVpaReq.seqNo =  generateSequenceNumber()
        Handler(Looper.getMainLooper()).post {
            if (sdkManager != null) {
                sdkManager!!.payToMerchant(payToMerchantVpaReq, requestCode, this)
            }
        }
    }

    /**
     * Identical to payToMerchant except that refId is sent as both refId and mTxnId. It uses the
     * same PAY_TO_MERCHANT request code, so onResponse cannot tell its results apart from a static
     * merchant payment.
     */
    @ReactMethod
    private fun payToDynamicMerchant(payeeVpa: String, amount: Double,note: String, payeeName: String,minAmount: Double,mcc: String,refId: String ,promise: Promise){
        this.promise = promise
        val selectedAccount = fetchSelectedAccount(null)
        val upiId = fetchUpiId(null)
        val selectedProviderId = fetchSelectedProviderId(null)
        val requestCode = RequestCodes.PAY_TO_MERCHANT.requestCode
        val payToMerchantVpaReq = PayToMerchantVpaReq()
        payToMerchantVpaReq.accountProvider = selectedProviderId
        payToMerchantVpaReq.payerVa = upiId
        payToMerchantVpaReq.payeeVa = payeeVpa
        payToMerchantVpaReq.amount = "" + amount
        payToMerchantVpaReq.minAmount = "" + minAmount
        payToMerchantVpaReq.note = note
        payToMerchantVpaReq.preApproved = "M"
        payToMerchantVpaReq.ifsc = selectedAccount.ifsc
        payToMerchantVpaReq.accountNumber = selectedAccount.account
        payToMerchantVpaReq.accRefNumber = selectedAccount.accRefNumber
        payToMerchantVpaReq.txnType = "payRequest"
        payToMerchantVpaReq.useDefaultAcc = "N"
        payToMerchantVpaReq.payeeName = payeeName
        payToMerchantVpaReq.allowedCredentialsList = selectedAccount.allowedCredentials
        payToMerchantVpaReq.accountType = selectedAccount.accountType
        payToMerchantVpaReq.defaultDebit = "D"
        payToMerchantVpaReq.defaultCredit = "D"
        payToMerchantVpaReq.initiationMode = "10"
        payToMerchantVpaReq.mcc = mcc
        payToMerchantVpaReq.preApproved = "M"
        payToMerchantVpaReq.txnType = "payMerchantRequest"
        payToMerchantVpaReq.merchantType = "ENTITY"
        payToMerchantVpaReq.seqNo =  generateSequenceNumber()
        payToMerchantVpaReq.refId =  refId
        payToMerchantVpaReq.setmTxnId(refId)
        Handler(Looper.getMainLooper()).post {
            if (sdkManager != null) {
                sdkManager!!.payToMerchant(payToMerchantVpaReq, requestCode, this)
            }
        }
    }

    /**
     * The staged values are written before the branch, so they are set even if nothing is sent.
     * mbeba "N" sends an OTP request with the card digits and expiry date; "Y" stores account
     * details without them. Any other value, including null, sends nothing and leaves the promise
     * pending. Both sends use the ADD_ACCOUNT request code, so their results reach the ADD_ACCOUNT
     * branch of onResponse.
     */
    @ReactMethod
    private fun selectBank(selectedProviderId: String, selectedAccountJson: String, vpa: String, payerName: String, cardDigits: String, expiryDate: String, promise: Promise) {
        this.promise = promise
        this.selectedAccountTemp = selectedAccountJson
        this.selectedProviderIdTemp = selectedProviderId
        this.payerVpaTemp = vpa
        val selectedAccount = Gson().fromJson(selectedAccountJson, Accounts::class.java)
        // Kotlin's nullable equals returns false for a null mbeba, so a missing field falls
        // through both branches.
        if (selectedAccount.mbeba.equals("N")) {
            var requestCode = RequestCodes.ADD_ACCOUNT.requestCode
            var generateOTPReq = GenerateOTPReq()
            generateOTPReq.payerVa = vpa
            generateOTPReq.accountProvider = selectedProviderId
            generateOTPReq.accountNumber = selectedAccount.account
            generateOTPReq.ifsc = selectedAccount.ifsc
            generateOTPReq.accRefNumber = selectedAccount.accRefNumber

            generateOTPReq.payerName = payerName
            generateOTPReq.seqNo = generateSequenceNumber()
            var addAccountReq: AddAccountReq = AddAccountReq()
            addAccountReq.accountProvider = selectedProviderId
            addAccountReq.cardDigits = cardDigits
            addAccountReq.expiryDate = expiryDate
            addAccountReq.accountType =selectedAccount.accountType
            addAccountReq.selectedAccount = selectedAccount
            addAccountReq.defaultDebit = "D"
            addAccountReq.defaultCredit = "D"
            addAccountReq.payerVa = vpa
            if (sdkManager != null) {
                // The AddAccountReq travels with the OTP request, so the SDK has the account data
                // when it completes the add-account step.
                sdkManager!!.generateOTPForVpaCreation(generateOTPReq, requestCode, addAccountReq,this)
            }

        } else if (selectedAccount.mbeba.equals("Y")) {
            var requestCode = RequestCodes.ADD_ACCOUNT.requestCode
            var storeAccountDetailsReq = StoreAccountDetailsReq()
            storeAccountDetailsReq.accountProvider = selectedProviderId
            storeAccountDetailsReq.accountNumber = selectedAccount.account
            storeAccountDetailsReq.ifsc = selectedAccount.ifsc
            storeAccountDetailsReq.defaultDebit = "D"
            storeAccountDetailsReq.defaultCredit = "D"
            storeAccountDetailsReq.va = vpa
            storeAccountDetailsReq.seqNo = generateSequenceNumber()
            storeAccountDetailsReq.accountType = selectedAccount.accountType
            storeAccountDetailsReq.accRefNumber = selectedAccount.accRefNumber
            storeAccountDetailsReq.name = payerName
            var addAccountReq: AddAccountReq = AddAccountReq()
            addAccountReq.accountProvider = selectedProviderId
            addAccountReq.accountType = selectedAccount.accountType
            addAccountReq.selectedAccount = selectedAccount
            addAccountReq.defaultDebit = "D"
            addAccountReq.defaultCredit = "D"
            addAccountReq.payerVa = vpa

            if (sdkManager != null) {
                // Here the AddAccountReq is passed last, after the callback, which is the reverse
                // of the order used by generateOTPForVpaCreation above.
                sdkManager!!.storeAccountDetails(storeAccountDetailsReq, requestCode, this, addAccountReq)
            }
        }
    }

    /**
     * The request code is CHANGE_PRIMARY_ACCOUNT, so the staged account and VPA are saved by its
     * response branch on code "0".
     */
    @ReactMethod
    private fun changePrimaryBank(selectedAccountJson: String, vpa: String, promise: Promise) {
        this.promise = promise
        this.selectedAccountTemp = selectedAccountJson
        this.payerVpaTemp = vpa
        val selectedAccount = Gson().fromJson(selectedAccountJson, Accounts::class.java)
        val requestCode = RequestCodes.CHANGE_PRIMARY_ACCOUNT.requestCode
        val changePrimaryAccountReq: ChangePrimaryAccountReq = ChangePrimaryAccountReq()
        changePrimaryAccountReq.accountNumber = selectedAccount.accRefNumber
        changePrimaryAccountReq.ifsc =selectedAccount.ifsc
        changePrimaryAccountReq.defaultDebit = "D"
        changePrimaryAccountReq.setDefualtcredit("D")
        changePrimaryAccountReq.va = vpa
        changePrimaryAccountReq.seqNo = generateSequenceNumber()
        if (sdkManager != null) {
            sdkManager!!.changePrimaryAccount(changePrimaryAccountReq, requestCode, this)
        }
    }

    /**
     * Parsing, building and sending all happen inside the posted block on the main thread. The
     * response branch judges success by mobileAppData.result containing "SUCCESS"; on success it
     * puts the whole response's toString in message and the result in data.
     */
    @ReactMethod
    private fun checkBalance(providerId: String, payerVpa: String, selectedAccountJson: String, promise: Promise){
        this.promise = promise
        Handler(Looper.getMainLooper()).post {
            val selectedAccount = Gson().fromJson(selectedAccountJson, Accounts::class.java)
            val requestCode =  RequestCodes.BALANCE_ENQUIRY.requestCode
            val checkBalanceReq: CheckBalanceReq = CheckBalanceReq()
            checkBalanceReq.setAccountProvider(providerId)
            checkBalanceReq.setVirtualAddress(payerVpa)
            checkBalanceReq.setPayerBankName(selectedAccount.getName())
            checkBalanceReq.showStatus = ""
            checkBalanceReq.setSelectedAccount(selectedAccount)
            checkBalanceReq.setSeqNo(generateSequenceNumber())
            sdkManager?.balanceEnquiry(checkBalanceReq, requestCode, this)
        }
    }

    /**
     * Appends a random UUID to a fixed three-letter prefix, strips the hyphens and keeps 34
     * characters. UUID 123e4567-e89b-12d3-a456-426614174000 gives the 35-character
     * "ICI123e4567e89b12d3a456426614174000", which is cut to 34 by dropping the final "0". Each
     * call yields a fresh value.
     */
    private fun generateSequenceNumber(): String {
        val rnd = UUID.randomUUID()
        return ("ICI"+rnd).replace("-", "").substring(0, 34)
    }

    /**
     * Lets JavaScript obtain a sequence number from the same generator the requests use.
     */
    @ReactMethod
    private fun getSequenceNumber(promise: Promise){
        var data = Arguments.createMap()
        data.putString("seq_no", generateSequenceNumber())
        promise.resolve(data)
    }

    /**
     * Both slots are looked up whatever slotIndex is. If either slot has no active subscription,
     * assigning the null result to a non-null type throws, and the catch returns -1, as it does
     * for any other failure. Index 0 selects the first slot; any other index selects the second.
     */
    private fun getSimSubscriptionId(slotIndex: Int): Int {
        try {
            val subscriptionManager = this.reactContext.currentActivity?.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

            val subInfo1: SubscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0)
            val subInfo2: SubscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1)

            return if (slotIndex == 0) {
                subInfo1.subscriptionId
            } else {
                subInfo2.subscriptionId
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    /**
     * The UserClickCallback hooks here and in onBankCLick have empty bodies.
     */
    override fun onUserClick(id: Int, name: String, providers: Providers) {

    }

    /**
     * Each branch matches one request code and resolves the stored promise with a map. Some
     * comparisons ignore case and others use ==. Codes with empty branches, such as
     * BIND_DEVICE_INTERIM and GENERATE_OTP, and codes with no branch at all resolve nothing, so
     * the promise waits for a later callback.
     */
    override fun onResponse(response: USDKResponse?) {
        Log.e("SDK RESPINSE success ", response.toString())
        // A delivery success or timeout starts device binding with the saved mobile number and
        // resolves nothing; the promise waits for the AUTHENTICATION response that binding
        // produces.
        if(response?.reqCode.equals(RequestCodes.SMS_DELIVERY_SUCCESS.requestCode,true) || response?.reqCode.equals(RequestCodes.SMS_DELIVERY_TIMEOUT.requestCode, true)){
            this.sdkManager?.initiateDeviceBinding(fetchMobileNumber(), this);
        }else if(response?.reqCode.equals(RequestCodes.SMS_SENT_SUCCESS.requestCode, true)){
            Toast.makeText(this.reactContext.currentActivity, "SMS sent successfully ", Toast.LENGTH_SHORT).show()
            var data = Arguments.createMap()
            data.putBoolean("is_sms_success", true)
            promise?.resolve(data)
        } else if(response?.reqCode == RequestCodes.AUTHENTICATION.requestCode){
            Log.e("RESPONSE FROM AUTH ", response.toString())
            // Only UA200 resolves. Any other authentication code falls through without settling
            // the promise, unless onFailure receives it.
            if(response?.response == ErrorCodes.UA200.errorCode){
                var data = Arguments.createMap()
                data.putBoolean("is_success", true)
                data.putString("message", response?.message)
                data.putBoolean("device_binding", true)
                promise?.resolve(data)
            }
        } else if(response?.reqCode.equals(RequestCodes.BIND_DEVICE_INTERIM.requestCode,true)){

        } else if (response?.reqCode == RequestCodes.CHECK_VPA_AVAILABILITY.requestCode){
            var data = Arguments.createMap()
            if(response?.response ==  "0"){
                data.putBoolean("is_success", true)
                data.putBoolean("is_vpa_available", true)
            }else{
                data.putBoolean("is_success", false)
                data.putBoolean("is_vpa_available", false)
            }
            data.putString("message", response?.message)
            promise?.resolve(data)
        } else if (response?.reqCode == RequestCodes.LIST_ACCOUNT_PROVIDER.requestCode){
            var data = Arguments.createMap()
            if(response?.response ==  "0"){
                val listOfProviders: ArrayList<Providers> = response?.mobileAppData?.details?.providers as ArrayList<Providers>;
                // The provider list is stored before it is serialised for JavaScript, so it is
                // kept even if serialisation fails later.
                PreferencesHelper.setAccountProviderList(listOfProviders);
                val g = GsonBuilder().create()
                val providersJson = g.toJsonTree(listOfProviders).asJsonArray
                data.putBoolean("is_success", true)
                data.putString("list_of_providers", providersJson.toString())
            }else{
                data.putBoolean("is_success", false)

            }
            data.putString("message", response?.message)
            promise?.resolve(data)
        }else if (response?.reqCode == RequestCodes.LIST_ACCOUNTS.requestCode){
            var data = Arguments.createMap()
            if(response?.response ==  "0"){
                val listOfAccounts: ArrayList<Accounts> = response?.mobileAppData?.details?.accounts as ArrayList<Accounts>;
                val g = GsonBuilder().create()
                val accountsJson = g.toJsonTree(listOfAccounts).asJsonArray
                data.putBoolean("is_success", true)
                data.putString("list_of_accounts", accountsJson.toString())

            }else{
                data.putBoolean("is_success", false)
                data.putString("message", response?.message)

            }
            data.putString("message", response?.message)
            promise?.resolve(data)
        }else if (response?.reqCode == RequestCodes.GENERATE_OTP.requestCode){

        }else if (response?.reqCode == RequestCodes.ADD_ACCOUNT.requestCode){
            // Both "0" and "30" count as success. Only on these codes does this branch write the
            // values staged by selectBank or changePrimaryBank to preferences. Empty temps are
            // skipped, so a value saved earlier survives; changePrimaryBank, for example, never
            // stages a provider id. The temps are cleared afterwards, so a later success cannot
            // save them twice.
            if(response?.response == "0" || response?.response == "30"){
                val userProfile = response?.userProfile

                // The SDK gets the new profile id here, but the PROFILE_ID preference is written
                // only by saveProfileId or saveDirectAccountActivateDetails.
                this.sdkManager?.setProfileID(userProfile)
                if(selectedAccountTemp != ""){
                    saveSelectedAccount(selectedAccountTemp)
                }
                if(selectedProviderIdTemp != ""){
                    saveSelectedProviderId(selectedProviderIdTemp)
                }
                if(payerVpaTemp != ""){
                    saveUpiId(payerVpaTemp)
                }
                selectedProviderIdTemp = ""
                selectedAccountTemp = ""
                payerVpaTemp = ""
                var data = Arguments.createMap()
                data.putBoolean("is_success", true)
                data.putString("message", response?.message)
                data.putString("profile_id", userProfile)
                data.putString("response_code", response?.response)
                promise?.resolve(data)
            } else {
                var data = Arguments.createMap()
                data.putBoolean("is_success", false)
                data.putString("message", response?.message)
                data.putString("response_code", response?.response)
                promise?.resolve(data)
            }
        } else if (response?.reqCode == RequestCodes.VALIDATE_VPA.requestCode){
            var data = Arguments.createMap()
            // A null result counts as failure. Otherwise success is a case-sensitive substring
            // test for "SUCCESS" on result.
            if (response?.mobileAppData?.result != null){
                if(response!!.mobileAppData.result.contains("SUCCESS")){
                    data.putBoolean("is_success", true)
                    data.putString("message", response?.message)
                    data.putString("response_code",response?.response)
                    data.putString("data", response?.mobileAppData?.result.toString())
                }else{
                    data.putBoolean("is_success", false)
                    data.putString("message", response?.message)
                    data.putString("response_code",response?.response)
                }

            }else{
                data.putBoolean("is_success", false)
                data.putString("message", response?.message)
                data.putString("response_code", response?.response)
            }
            promise?.resolve(data)
        }else if (response?.reqCode == RequestCodes.BALANCE_ENQUIRY.requestCode){
            var data = Arguments.createMap()
            if (response?.mobileAppData?.result != null){
                if(response!!.mobileAppData.result.contains("SUCCESS")){
                    data.putBoolean("is_success", true)
                    data.putString("response_code", response?.response);
                    data.putString("data", response?.mobileAppData?.result.toString())
                    data.putString("message", response.toString())
                }else{
                    data.putBoolean("is_success", false)
                    data.putString("response_code", response?.response)
                    data.putString("message", response?.message)

                }
            }else{
                data.putBoolean("is_success", false)
                data.putString("response_code", response?.response)
                data.putString("message", response?.message)
            }
            promise?.resolve(data)
        }else if (response?.reqCode == RequestCodes.PAY_TO_VPA.requestCode || response?.reqCode == RequestCodes.PAY_TO_MERCHANT.requestCode){
            if(response?.response == "0"){
                Handler(Looper.getMainLooper()).post {
                    var data = Arguments.createMap()
                    data.putBoolean("is_success", true)
                    data.putString("message", response?.message)
                    data.putBoolean("paymentStatus", true)
                    data.putString("tran_id", response?.bankRRN)
                    data.putString("response_code", response?.response)
                    data.putString("seq_no", response?.seqNo)
                    promise?.resolve(data)
                }
            } else{
                Handler(Looper.getMainLooper()).post {
                    var data = Arguments.createMap()
                    data.putBoolean("is_success", true)
                    data.putString("message", response?.message)
                    data.putBoolean("paymentStatus", false)
                    data.putString("response_code", response?.response)
                    data.putString("tran_id", response?.bankRRN)
                    data.putString("seq_no", response?.seqNo)
                    promise?.resolve(data)
                }
            }
        }else if (response?.reqCode == RequestCodes.RESET_MPIN.requestCode){
            // Resolves pinsuccessful true for every RESET_MPIN code; response_code is built by
            // concatenation, so a null code becomes the text "null".
            var data = Arguments.createMap()
            data.putBoolean("pinsuccessful", true)
            data.putString("message", response?.message)
            data.putString("response_code", ""+response?.response)
            promise?.resolve(data)
        } else if (response?.reqCode == RequestCodes.CHANGE_PRIMARY_ACCOUNT.requestCode){
            Log.e("Chnage PRIMARY ", response.toString())
            var data = Arguments.createMap()
            // Only code "0" saves the staged account and VPA. The temps are not cleared here, so
            // they remain staged and a later ADD_ACCOUNT success will save them.
            if(response?.response == "0"){
                if(selectedAccountTemp != ""){
                    saveSelectedAccount(selectedAccountTemp)
                }
                if(payerVpaTemp != ""){
                    saveUpiId(payerVpaTemp)
                }
                data.putBoolean("is_success", true)
                data.putString("message", response?.message)
                data.putString("response_code", response?.response)
            }else{
                data.putBoolean("is_success", false)
                data.putString("message", response?.message)
                data.putString("response_code", response?.response)
            }
            promise?.resolve(data)
        }else if (response?.reqCode == RequestCodes.CHANGE_MPIN.requestCode){
            var data = Arguments.createMap()
            if(response?.response == "0"){
                data.putBoolean("is_success", true)
                data.putString("message", response?.message)
            }else{
                data.putBoolean("is_success", false)
                data.putString("message", response?.message)
            }
            promise?.resolve(data)
        } else if (response?.reqCode == RequestCodes.GET_PROFILE_ID.requestCode){
            Log.e("GET PROFILE ID RESPONSE", response.toString())
            var data = Arguments.createMap()
            // On failure only is_success and the message are returned, with no profile id.
            if(response?.response == "0"){
                data.putBoolean("is_success", true)
                data.putString("message", response?.message)
                data.putString("profileId", response?.userProfile)
                data.putString("bankrrn", response?.bankRRN)
            }else{
                data.putBoolean("is_success", false)
                data.putString("message", response?.message)
            }
            promise?.resolve(data)
        }else if (response?.reqCode == RequestCodes.GET_PROFILE_DETAILS.requestCode){
            Log.e("GET PROFILE DETAILS ", response.toString())
            var data = Arguments.createMap()
            if(response?.response == "0"){
                val listOfAccounts: ArrayList<Accounts> = response?.mobileAppData?.details?.accounts as ArrayList<Accounts>;
                val g = GsonBuilder().create()
                val accountsJson = g?.toJsonTree(listOfAccounts)?.asJsonArray
                // A code "0" with no accounts is still reported as is_success false.
                if(listOfAccounts.size > 0){
                    data.putBoolean("is_success", true)
                    data.putString("list_of_accounts", accountsJson.toString())
                }else{
                    data.putBoolean("is_success", false)
                }

            }else{
                data.putBoolean("is_success", false)
            }
            data.putString("message", response?.message)
            promise?.resolve(data)
        }
    }
    /**
     * Writes each non-empty argument and skips empty ones, so values saved earlier survive. The
     * profile id is also pushed to sdkManager, which has no effect while sdkManager is null. No
     * promise is taken, so JavaScript gets no confirmation.
     */
    @ReactMethod
    private fun saveDirectAccountActivateDetails(
        profileId: String,
        selectedAccountJson: String,
        selectedProviderId: String,
        upiId: String){
        if(profileId != ""){
            setProfileId(profileId)
            saveProfileId(profileId)
        }
        if(selectedAccountJson != ""){
            saveSelectedAccount(selectedAccountJson)
        }
        if(selectedProviderId != ""){
            saveSelectedProviderId(selectedProviderId)
        }
        if(upiId != ""){
            saveUpiId(upiId)
        }
    }

    override fun onBankCLick(accounts: Accounts) {

    }


    /**
     * Both branches resolve is_success false with the response's message and code; the first uses
     * a safe call that does nothing when promise is null, which matches the second branch's null
     * check. A null response yields null message and response_code.
     */
    override fun onFailure(response: USDKResponse?, e: Throwable?) {
        Log.e("SDK RESPINSE Fail ", response.toString())
        if(response?.reqCode  == RequestCodes.GET_CREDENTIAL.requestCode){
            var data = Arguments.createMap()
            data.putBoolean("is_success", false)
            data.putString("message", response?.message)
            data.putString("response_code", response?.response)
            promise?.resolve(data)
        }else if (promise!= null){
            var data = Arguments.createMap()
            data.putBoolean("is_success", false)
            data.putString("message", response?.message)
            data.putString("response_code", response?.response)
            promise?.resolve(data)
        }
    }

    /**
     * JavaScript reaches this module under this name through React Native's NativeModules.
     */
    override fun getName(): String {
        return "UpiCapabilitiesModule";
    }

    @ReactMethod
    private fun setProfileId(profileId: String){
        // Safe call: nothing happens while sdkManager is null. The id is not saved to preferences
        // here.
        this.sdkManager?.setProfileID(profileId)
    }

    @ReactMethod
    private fun saveSelectedProvider(providerJson: String, promise: Promise) {
        // Round-tripping through Providers stores only fields that class declares; Gson drops
        // unknown keys, and malformed JSON throws before anything is saved.
        val gson = Gson()
        val providers = gson.fromJson(providerJson, Providers::class.java)
        PreferencesHelper.setStringPreference(
            "SELECTED_PROVIDER",
            gson.toJson(providers)
        )
        promise.resolve(true)
    }

    /**
     * The same Gson round trip as saveSelectedProvider. The stored JSON is what
     * fetchSelectedAccount later feeds into payment requests.
     */
    private fun saveSelectedAccount(accountJson: String) {
        val gson = Gson()
        val accounts = gson.fromJson(accountJson, Accounts::class.java)
        PreferencesHelper.setStringPreference(
            "SELECTED_ACCOUNT",
            gson.toJson(accounts)
        )
    }

    /**
     * Gson serialises the SDKManager's fields by reflection; fetchSdkManager reads the stored
     * string back into an instance.
     */
    private fun saveSdkManager(sdkManagerJson: String) {
        val gson = Gson()
        val sdkManager = gson.fromJson(sdkManagerJson, SDKManager::class.java)
        PreferencesHelper.setStringPreference(
            "SDK_MANAGER",
            gson.toJson(sdkManager)
        )
    }

    @ReactMethod
    private fun saveProfileId(profileId: String) {
        PreferencesHelper.setStringPreference("PROFILE_ID", profileId)
        // Reads the value back through fetchProfileId with a null promise, so only the log
        // receives it.
        Log.e("PROFILE ID ", ""+fetchProfileId(null))
    }

    private fun saveSelectedProviderId(providerId: String){
        PreferencesHelper.setStringPreference("SELECTED_PROVIDER_ID", providerId)
    }

    @ReactMethod
    private fun saveSelectedProviderName(providerName: String){
        PreferencesHelper.setStringPreference("SELECTED_PROVIDER_NAME", providerName)
    }

    @ReactMethod
    private fun saveUpiId(upiId : String){
        // CREATED_UPI is read back by fetchUpiId and becomes the payer VPA in payToVpa and both
        // merchant payments.
        PreferencesHelper.setStringPreference("CREATED_UPI", upiId)
    }

    @ReactMethod
    private fun saveMobileNumber(mobileNo: String){
        // getUpiSdk and resetSdk both save the number first, and onResponse reads it back through
        // fetchMobileNumber to start device binding.
        PreferencesHelper.setStringPreference("MOBILENO", mobileNo)
    }

    @ReactMethod
    private fun saveSimSLot(simSlot: String){
        // Read back by fetchSimSLot when resetSdk rebuilds the SDK manager.
        PreferencesHelper.setStringPreference("SIM_SLOT", simSlot)
    }

    /**
     * Returns a default Providers when the stored string is empty; otherwise parses the JSON saved
     * by saveSelectedProvider.
     */
    private fun fetchSelectedProvider(): Providers {
        val gson = Gson()
        var providers = Providers()
        val providerString = PreferencesHelper.getStringPreference("SELECTED_PROVIDER")
        if (providerString != "") providers = gson.fromJson(
            providerString,
            Providers::class.java
        )
        return providers
    }

    @ReactMethod
    private fun fetchSelectedAccount(promise: Promise?): Accounts {
        val gson = Gson()
        var accounts = Accounts()
        val accountString = PreferencesHelper.getStringPreference("SELECTED_ACCOUNT")
        // The bank name shown to JavaScript comes from SELECTED_PROVIDER_NAME, written by
        // saveSelectedProviderName, not from the stored account.
        val selectedBank = fetchSelectedProviderName(null)
        if (accountString != "") accounts = gson.fromJson(accountString, Accounts::class.java)
        if(promise != null){
            val data = Arguments.createMap()
            if(accountString == ""){
                data.putBoolean("is_account_present", false)
            }else{
                data.putBoolean("is_account_present", true)
                data.putString("selected_account", gson.toJson(accounts))
                data.putString("selected_bank_name", selectedBank)
                data.putString("account_no", accounts.account)
                data.putString("ifsc", accounts.ifsc)
            }
            promise?.resolve(data)
        }
        return accounts
    }

    @ReactMethod
    private fun fetchSdkManager(): SDKManager? {
        val gson = Gson()
        val sdkManagerString = PreferencesHelper.getStringPreference("SDK_MANAGER")
        if (sdkManagerString != "") return gson.fromJson(sdkManagerString, SDKManager::class.java)
        else return null
    }

    @ReactMethod
    private fun fetchProfileId(promise: Promise?): String? {
        val profileId = PreferencesHelper.getStringPreference("PROFILE_ID")
        val data = Arguments.createMap()
        if(promise != null){
            if(profileId == ""){
                data.putBoolean("is_profile_id_present", false)
            }else{
                data.putBoolean("is_profile_id_present", true)
                data.putString("profile_id", profileId)
            }
        }
        promise?.resolve(data)
        return profileId
    }

    @ReactMethod
    private fun fetchUpiId(promise: Promise?): String?{
        val upiId = PreferencesHelper.getStringPreference("CREATED_UPI")
        val data = Arguments.createMap()
        if(promise != null){
            if(upiId == ""){
                data.putBoolean("is_upi_id_present", false)
            }else{
                data.putBoolean("is_upi_id_present", true)
                data.putString("upi_id", upiId)

            }
            promise?.resolve(data)
        }

        return upiId
    }
    @ReactMethod
    private fun fetchSelectedProviderId(promise: Promise?): String?{
        val providerID = PreferencesHelper.getStringPreference("SELECTED_PROVIDER_ID")
        val data = Arguments.createMap()
        if(promise != null){
            if(providerID == ""){
                data.putBoolean("is_provider_id_present", false)
            }else{
                data.putBoolean("is_provider_id_present", true)
                data.putString("provider_id", providerID)
            }
            promise?.resolve(data)
        }

        return providerID
    }

    @ReactMethod
    private fun fetchSelectedProviderName(promise: Promise?): String?{
        val providerName = PreferencesHelper.getStringPreference("SELECTED_PROVIDER_NAME")
        val data = Arguments.createMap()
        if(promise != null){
            if(providerName == ""){
                data.putBoolean("is_provider_id_present", false)
            }else{
                data.putBoolean("is_provider_id_present", true)
                data.putString("SELECTED_PROVIDER_NAME", providerName)
            }
            promise?.resolve(data)
        }

        return providerName
    }

    @ReactMethod
    private fun fetchSimSLot(): String {
        return PreferencesHelper.getStringPreference("SIM_SLOT").toString()
    }

    @ReactMethod
    private fun fetchMobileNumber(): String {
        return PreferencesHelper.getStringPreference("MOBILENO").toString()
    }

    @ReactMethod
    private fun logOutUpi(){
        try {
           PreferencesHelper.deleteAll()
           PreferencesHelper.deleteReferData()
           if(this.sdkManager != null){
               this.sdkManager?.clearData()
           }
            if(this.sdkManager != null){
                this.sdkManager?.clearSDK()
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()

        }

    }

    @ReactMethod
    fun playSound(){
        Log.e("WE ARE HERE ", "123")
        try {
            val afd: AssetFileDescriptor = this.reactContext.getApplicationContext().resources.openRawResourceFd(R.raw.money)
            val player = MediaPlayer()
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            player.prepare()
            player.start()
            player.setOnCompletionListener(MediaPlayer.OnCompletionListener { mp -> mp.release() })
            player.isLooping = false
        }catch (e:IOException){
            Log.e("WE ARE EXCEPTION ", "123")
            e.printStackTrace()
        }
    }

    /**
     * The SDK's background device-binding failure callback is ignored; no promise is resolved from
     * it.
     */
    override fun toggleDeviceBindingBackGroundFail(response: USDKResponse?) {

    }

}
