/*
 * Drives a payment SDK's device registration and its account, balance, PIN and payment requests
 * through one shared, statically held instance. getSDKManager loads the caller's identifiers into
 * Cache. invokeSDK checks connectivity and the SIM, starts the session service if needed, then
 * sends a binding SMS with retries. initiateDeviceBindingWithDelay then posts bind requests whose
 * replies return to this class's onResponse and onFailure, retried up to a count and bounded by a
 * timer. Other requests pass verify first, then call RequestRouter or gather credentials via
 * UpiSessionManager.getToken, with state carried in static fields, Cache and preferences.
 */
package com.cyralia.ultrasdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKLogger;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.CredentialParams;
import com.cyralia.ultrasdk.NpciUtils.UPIManagerCallBack;
import com.cyralia.ultrasdk.NpciUtils.UpiSessionManager;
import com.cyralia.ultrasdk.RequestModels.AddAccountReq;
import com.cyralia.ultrasdk.RequestModels.BindDeviceReq;
import com.cyralia.ultrasdk.RequestModels.ChangeMpinReq;
import com.cyralia.ultrasdk.RequestModels.ChangePrimaryAccountReq;
import com.cyralia.ultrasdk.RequestModels.CheckAvailabilityReq;
import com.cyralia.ultrasdk.RequestModels.CheckBalanceReq;
import com.cyralia.ultrasdk.RequestModels.GenerateOTPReq;
import com.cyralia.ultrasdk.RequestModels.GetProfileDetailsReq;
import com.cyralia.ultrasdk.RequestModels.GetProfileIdReq;
import com.cyralia.ultrasdk.RequestModels.ListAccounsReq;
import com.cyralia.ultrasdk.RequestModels.ListAccountProviderReq;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaHoldAndReleaseReq;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq;
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq;
import com.cyralia.ultrasdk.RequestModels.RegisterMobileNumberReq;
import com.cyralia.ultrasdk.RequestModels.ResetMpinReq;
import com.cyralia.ultrasdk.RequestModels.StoreAccountDetailsReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq;
import com.cyralia.ultrasdk.SimUtils.SMSInvoker;
import com.cyralia.ultrasdk.SimUtils.SendSMSListener;
import com.cyralia.ultrasdk.requests.RequestRouter;
import com.cyralia.ultrasdk.requests.GenerateOtpHandler;
import com.cyralia.ultrasdk.requests.BalanceInquiryHandler;
import com.cyralia.ultrasdk.requests.ChangeAccountHandler;
import com.cyralia.ultrasdk.requests.ChangeMpinHandler;
import com.cyralia.ultrasdk.requests.CollectAuthHandler;
import com.cyralia.ultrasdk.requests.CollectFromVpaHandler;
import com.cyralia.ultrasdk.requests.DeregProfileHandler;
import com.cyralia.ultrasdk.requests.ChallengeRequestHandler;
import com.cyralia.ultrasdk.requests.ManageGlobalAccountHandler;
import com.cyralia.ultrasdk.requests.ManagePendingMandatesHandler;
import com.cyralia.ultrasdk.requests.PayToMerchantVpaHandler;
import com.cyralia.ultrasdk.requests.ResetMpinHandler;
import com.cyralia.ultrasdk.requests.UserProfileHandler;
import com.cyralia.ultrasdk.requests.ValidateQrHolder;
import com.cyralia.ultrasdk.util.Cache;
import com.cyralia.ultrasdk.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the credential, SDK, session-service, lifecycle and SMS-listener callbacks so it can
 * hand itself to each of those collaborators. Replies routed with this object as the callback are
 * filtered or rewritten in onResponse and onFailure before reaching the caller's ultraSDKCallBack.
 * Calls given the caller's own callback skip that step.
 */
public class SDKManager implements CLCredentialsCallBack, UltraSDKCallBack, UPIManagerCallBack, SampleLifecycleListener.ListenerForeGroundBackGround, SendSMSListener {

    /**
     * Static and replaced on every getSDKManager call. Permission checks, system services and SIM
     * lookups all read it, so getSDKManager must run before any other method that touches the
     * device.
     */
    public static Context mContext;
    /**
     * smsKey and smsTo are stored by invokeSDK only after its checks pass. startDeviceBinding
     * requires both non-empty, sendSMS requires both non-null, and isSentSMSVerified and
     * isSMSToMatched compare the sent message against them.
     */
    public String smsKey = null;
    public String smsTo = null;
    /**
     * Caller callback for results that pass through this object. invokeSDK, listAccounts,
     * getProfileId and initiateDeviceBindingWithDelay each replace it, so a later one of those
     * calls redirects the pending replies of an earlier one to the new caller.
     */
    public UltraSDKCallBack ultraSDKCallBack;
    /**
     * Mobile numbers read from preferences under the key Cache.deviceId and written back, with the
     * current number appended, after each successful binding.
     */
    public ArrayList<String> activatedMobileNumbers;
    /**
     * Its request field is rebuilt from Cache.getRequestFields by listAccounts,
     * listAccountProvider, checkVPAAvailability, storeAccountDetails and the VPA-registration
     * step, so each of these overwrites what the previous one set there.
     */
    public GenerateOtpHandler addAccount = new GenerateOtpHandler();
    public DeregProfileHandler deregProfile = new DeregProfileHandler();
    /**
     * checkBalanceReq and listAccounsReq keep the caller's request until its asynchronous step
     * returns. The balance request is read in onCLCredentialsResponse, and the account-list
     * request filters accounts in onResponse.
     */
    public CheckBalanceReq checkBalanceReq;
    public ListAccounsReq listAccounsReq;
    public BalanceInquiryHandler balanceInquiry = new BalanceInquiryHandler();
    public ManageGlobalAccountHandler manageInternationalTransaction = new ManageGlobalAccountHandler();
    public ValidateQrHolder validateQrGlobal = new ValidateQrHolder();
    public PayToMerchantVpaHandler pay = new PayToMerchantVpaHandler();
    public ManagePendingMandatesHandler manageMandate = new ManagePendingMandatesHandler();
    /**
     * Latest matching bind reply. The binding timer's onFinish and the final retry failure in
     * onFailure report it instead of a generic error. invokeSDK clears it at the start of each
     * attempt.
     */
    public USDKResponse bindDeviceInterimResponse;
    public ChangeAccountHandler changeAccount = new ChangeAccountHandler();
    public ChangeMpinHandler changeMpin = new ChangeMpinHandler();
    public CollectAuthHandler collectAuth = new CollectAuthHandler();
    public ResetMpinHandler resetMpin = new ResetMpinHandler();
    public CollectFromVpaHandler collectFromVPA = new CollectFromVpaHandler();
    public ChallengeRequestHandler registration = new ChallengeRequestHandler();
    /**
     * payToMerchantVpaReq, payToVirtualAccountReq and changeMpinReq hold the request between
     * getToken and onCLCredentialsResponse. A second call of the same kind before the credentials
     * return replaces the object those credentials are applied to.
     */
    public PayToMerchantVpaReq payToMerchantVpaReq;
    public UserProfileHandler userProfile = new UserProfileHandler();
    /**
     * Refreshed from the device by initialCheck and verify on each call.
     */
    public ArrayList<String> simSerialNos = new ArrayList<>();
    public PayToVirtualAccountReq payToVirtualAccountReq;
    public ChangeMpinReq changeMpinReq;
    /**
     * Starts true. onBecameBackground sets it false; onBecameForeground sets it true again only
     * once the device is bound, and invokeSDK sets it true when it registers a new lifecycle
     * listener. While it is false, startDeviceBinding and bind replies end binding with the UA113
     * failure.
     */
    public boolean isAppInForeground = true;
    /**
     * Static text of the binding SMS most recently sent. Bind replies whose result string differs
     * from it are dropped, and a null or empty value makes initiateDeviceBindingWithDelay fail
     * with UA118.
     */
    public static String smsText;
    /**
     * Seconds for the binding timer; -1 means startTimer creates none.
     * initiateDeviceBindingWithDelay sets it to 50 on the first bind request, and it stays 50
     * afterwards.
     */
    public int timeOutSeconds = -1;
    /**
     * countDownTimer bounds the whole binding attempt and is cancelled by cancelTimer.
     * payToMerchantHoldTimer runs the 30 second hold window of a hold-and-release merchant
     * payment.
     */
    public CountDownTimer countDownTimer, payToMerchantHoldTimer;
    /**
     * Static count of bind requests for the current SMS, raised once per
     * initiateDeviceBindingWithDelay call. Retries continue while it is below 5, and it returns to
     * 0 on abort, success or final failure.
     */
    public static int DEVICE_BIND_REQ_COUNT;
    /**
     * Set by the binding timer's onFinish so that a bind reply arriving after the timeout is
     * discarded instead of completing binding: a success only clears stored data, and a failure is
     * not reported. invokeSDK resets it for the next attempt.
     */
    public boolean discardResultAfterDeviceBindingFailedResult;
    /**
     * Registered on the process lifecycle at most once per invokeSDK. removeGlobalObserver
     * unregisters it and nulls it.
     */
    public SampleLifecycleListener lifecycleListener;
    public static SDKManager sdkManager;
    /**
     * Created fresh by each startDeviceBinding with this object as its listener. sendSMS uses it,
     * so sendSMS depends on startDeviceBinding having run first.
     */
    public SMSInvoker smsInvoker;
    /**
     * Copy of smsText taken when an SMS is sent. A delayed bind request only fires if this still
     * equals the text it captured, so abortDeviceBinding nulling it, or a newer SMS, cancels
     * pending requests.
     */
    public String latestSmsText;
    /**
     * isDeviceBindingAllowedOnWifi lets checkMobileDataConnectivity pass without looking at the
     * network. verifySentSms makes a successful bind reply also require the sent message to be
     * found in the SMS store.
     */
    public boolean isDeviceBindingAllowedOnWifi = false, verifySentSms = true;
    /**
     * Shared between the connectivity checks. isOnline reads connectivityManager as assigned by
     * the check that calls it, and both checks overwrite networkInfo.
     */
    public ConnectivityManager connectivityManager;
    public NetworkInfo networkInfo;
    /**
     * Handler and runnable of the pending SMS send attempt, kept so removeSmsInvokerCallbacks can
     * cancel a queued attempt.
     */
    public Handler sendSmsRetryHandler;
    public Runnable sendSmsRetryRunnable;
    /**
     * smsRetryCounter counts attempts made for the current binding. smsRetryMaxAttempts caps them
     * and is at least 1 through setSendSmsRetry. smsRetryDelay is the wait in milliseconds before
     * each attempt after the first.
     */
    public int smsRetryCounter= 0;
    public int smsRetryMaxAttempts = 1;
    public int smsRetryDelay= 2000;
    /**
     * Optional progress and background-failure listener; every use checks it for null.
     */
    public SDKMessageCallback sdkMessageCallback;
    public static Context getContext() {
        return mContext;
    }

    /**
     * A directly constructed instance is not stored in sdkManager. Methods that read mContext or
     * Cache still need getSDKManager to have filled them.
     */
    public SDKManager() {
    }

    /**
     * @return SDK object
     */
    public static SDKManager getSDKManager(Context context, String mobile, String appId, String pDeviceId,
                                           String simSelectedId, String simOperator, boolean pIsGenerateNewBitPattern,
                                           String pChannelCode, String pAppApiKey) {
        // A single instance is created lazily and then reused. The context and all Cache values
        // are still overwritten on every call, so calling again with another mobile number or
        // device id changes them for the existing instance too.
        if(sdkManager == null){
            sdkManager = new SDKManager();
        }
        mContext = context;
        Cache.context = context;
        Cache.mobileNo = mobile;
        Cache.appId = appId;
        Cache.deviceId = pDeviceId;
        Cache.simSelectedId = simSelectedId;
        Cache.operatorName = simOperator;
        Cache.isReinitializeApp = pIsGenerateNewBitPattern;
        Cache.channelCode = pChannelCode;
        Cache.API_KEY = pAppApiKey;
        return sdkManager;
    }

    public void setDeviceBindingAllowedOnWifi(boolean deviceBindingAllowedOnWifi) {
        isDeviceBindingAllowedOnWifi = deviceBindingAllowedOnWifi;
    }


    /**
     * Resets the binding state before reporting the U116 failure with the given message.
     * ultraSDKCallBack must already be set.
     */
    public void sendFailedSmsToUser(String message) {
        resetApp();
        USDKResponse response = new USDKResponse();
        response.setReqCode(RequestCodes.SEND_SMS.getRequestCode());
        response.setMessage(message);
        response.setResponse(ErrorCodes.U116.toString());
        ultraSDKCallBack.onFailure(response, null);
    }

    /**
     * If sent sms content failed then reset app callback
     */
    public void sentSMSVerificationFailure() {
        // Used when a bind succeeds but the sent message cannot be matched in the SMS store.
        // Reports UA117 after resetting.
        resetApp();
        USDKResponse response = new USDKResponse();
        response.setReqCode(RequestCodes.SEND_SMS.getRequestCode());
        response.setResponse(ErrorCodes.UA117.toString());
        response.setMessage(ErrorCodes.UA117.getErrorCode());
        ultraSDKCallBack.onFailure(response, null);
    }

    /**
     * SMS sending failure callback
     */
    public void sendSmsFailureCallback(final ErrorCodes error, final String errorMessage, final RequestCodes reqCode) {
        // Differs from sendFailureCallback only in running resetApp first. That clears stored
        // binding data, removes the lifecycle observer and cancels the binding timer.
        resetApp();
        sendFailureCallback(error, errorMessage, reqCode);
    }

    public void sendFailureCallback(final ErrorCodes error, final String errorMessage, final RequestCodes reqCode) {
        // Resets nothing. The response carries the error's name as response and its code as
        // message, under the given request code.
        final USDKResponse response = new USDKResponse();
        response.setResponse(error.toString());
        response.setMessage(errorMessage);
        response.setReqCode(reqCode.getRequestCode());
        ultraSDKCallBack.onFailure(response, null);
    }

    /**
     * Maps a flow name to its control flag value
     */

    public final int calculateControlFlag(String flowName) {
        // Example: CHANGE_MPIN_FLOW returns 4 and MANAGE_MANDATE_FLOW returns 6, while a name
        // matching no branch returns 5. A null flowName throws NullPointerException at the first
        // equals. Callers store the result in CredentialParams.controlFlag before getToken.
        if (flowName.equals(SDKConstants.CREATE_VPA_FLOW.getSDKConstant()) ||
                flowName.equals(SDKConstants.RESET_MPIN_FLOW.getSDKConstant())) {
            return 1;
        } else if (flowName.equals(SDKConstants.PAYMENTS_FLOW.getSDKConstant()))
            return 2;
        else if (flowName.equals(SDKConstants.CHECK_BALANCE_FLOW.getSDKConstant()) ||
                flowName.equals(SDKConstants.MANAGE_INTERNATIONAL_TRANSACTION_FLOW.getSDKConstant()))
            return 3;
        else if (flowName.equals(SDKConstants.CHANGE_MPIN_FLOW.getSDKConstant())) {
            return 4;
        } else if (flowName.equals(SDKConstants.MANAGE_MANDATE_FLOW.getSDKConstant())) {
            return 6;
        } else
            return 5;
    }


    /**
     * Checks that the device is online and not on WiFi, unless
     * device binding over WiFi is allowed or the device is already bound.
     */

    public final boolean checkMobileDataConnectivity(UltraSDKCallBack callback) {

        USDKResponse response;
        // The two early exits skip network inspection entirely, so a device allowed to bind on
        // Wi-Fi, or one already bound, always passes.
        if (isDeviceBindingAllowedOnWifi) {
            return true;
        }
        if (getDeviceBindingStatus()) {
            return true;
        }
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The flag holds the Wi-Fi state: true when Wi-Fi is connected or connecting. Access
        // passes only when some network is connected and Wi-Fi is not. A phone with Wi-Fi
        // connected therefore fails with UA109 even if mobile data is also on.
        boolean isMobileData = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        boolean allowLogin = true;
        if (isOnline() && !isMobileData) {
            allowLogin = true;
        } else {
            allowLogin = false;
            response = new USDKResponse();
            response.setMessage(ErrorCodes.UA109.getErrorCode());
            response.setReqCode(RequestCodes.CONNECTIVITY_CHECK.getRequestCode());
            response.setResponse(ErrorCodes.UA109.toString());
            callback.onFailure(response, null);
        }
        return allowLogin;
    }

    /**
     * Relies on connectivityManager having been assigned by its caller;
     * checkMobileDataConnectivity assigns it just before calling. Also rewrites the shared
     * networkInfo.
     */
    public boolean isOnline() {
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Below method will perform initial check of network availability, network permissions and sim availability.
     * On failure a USDKResponse is returned to the client through the callback.
     **/

    public boolean initialCheck(UltraSDKCallBack callback) {

        USDKResponse response = new USDKResponse();
        response.setReqCode(RequestCodes.INITIAL_CHECK.getRequestCode());
        // Refreshes the shared simSerialNos field as a side effect.
        simSerialNos = getSIMSerialList(getContext());
        // Checks run in this order: permissions, network, SIM present, SIM match; the first to
        // fail sets the code. Example: permissions granted and network up but no active SIM gives
        // UA107, and a SIM whose ICCID differs from the stored activated SIM gives UA108. Unlike
        // verify, success here needs neither service initialization nor binding.
        if (checkNetworkPermissions()) {
            if (isNetworkAvailable()) {
                if (simSerialNos.size() == 0) {
                    response.setResponse(ErrorCodes.UA107.getErrorCode());
                } else if (checkSimMatch(simSerialNos)) {
                    return true;
                } else {
                    response.setResponse(ErrorCodes.UA108.getErrorCode());
                }
            } else {
                response.setResponse(ErrorCodes.UA102.getErrorCode());
            }
        } else {
            response.setResponse(ErrorCodes.UA103.getErrorCode());
        }
        callback.onFailure(response, null);
        return false;
    }

    /**
     * Sends the bind device request with the SMS verification data
     */
    public final void bindDevice(BindDeviceReq bindDeviceReq, String reqCode, UltraSDKCallBack callback) {
        // Starts from fresh Cache request fields and adds the SMS text as verification data plus
        // the customer id. initiateDeviceBindingWithDelay passes this object as callback, so the
        // reply returns to onResponse or onFailure under the BIND_DEVICE code.
        registration.request = Cache.getRequestFields();
        registration.request.setVerificationData(bindDeviceReq.getVerificationData());
        registration.request.setChannelCustomerId(bindDeviceReq.getChannelCustomerId());
        RequestRouter.bindDevice(reqCode, registration.request, callback);
    }

    public final boolean checkNetworkPermissions() {
        // True only when all three permissions are granted to this process or its caller: Wi-Fi
        // state, network state and internet.
        int result = getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
        int result1 = getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        int result2 = getContext().checkCallingOrSelfPermission(Manifest.permission.INTERNET);


        if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
                && result2 == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    public final boolean checkSMSPermissions() {
        // READ_PHONE_STATE is needed for SIM lookups and SEND_SMS for the binding message.
        // READ_SMS, needed to verify the sent message, is checked separately in
        // readFromOutgoingSMS.
        int result = getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        int resultSend = getContext().checkCallingOrSelfPermission(Manifest.permission.SEND_SMS);
        if (result == PackageManager.PERMISSION_GRANTED && resultSend == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else
            return false;
    }

    /**
     * get SIM serial number list from device
     *
     * @return ArrayList<String>
     */
    @SuppressLint("MissingPermission")
    public static ArrayList<String> getSIMSerialList(Context context) {
        ArrayList<String> simList = new ArrayList<>();
        String subscriberId = null;
        // From API 22, every active subscription adds its ICCID, and a null subscription list
        // leaves the result empty. Before that, at most the single SIM serial is read, and any
        // exception leaves the list empty. Callers report an empty list as UA107.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> sil = localSubscriptionManager.getActiveSubscriptionInfoList();
            if (sil != null) {
                for (SubscriptionInfo simInfo : sil) {
                    subscriberId = simInfo.getIccId();
                    simList.add(subscriberId);
                }
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    subscriberId = telephonyManager.getSimSerialNumber();
                    simList.add(subscriberId);
                } catch (Throwable e) {
                }
            }
        }
        return simList;
    }

    /**
     * Match SIM serial number of device to SIM at index of UPI initialization.
     *
     * @return true if user has currently selected SIM
     */
    public final boolean checkSimMatch(ArrayList<String> simList) {
        String subscriberId;
        boolean simMatches = false;
        // Takes the serial that getSimSerialNoBySubID returns for the stored activated SIM and
        // compares it with each active subscription's ICCID. When no activated SIM is stored yet,
        // that serial is the first active SIM's ICCID, so any device with an active SIM matches.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(getContext());
            List<SubscriptionInfo> sil = localSubscriptionManager.getActiveSubscriptionInfoList();
            if (sil != null) {
                for (SubscriptionInfo simInfo : sil) {
                    subscriberId = simInfo.getIccId();

                    // getSimSerialNoBySubID runs again on each iteration, and each run rewrites
                    // Cache.deviceSimSerialNo.
                    if(getSimSerialNoBySubID(UpiSessionManager.getStoredActivatedSim()).equals(String.valueOf(subscriberId)))
                    {
                        simMatches = true;
                        break;
                    }
                }
            }
        }
        else
        {
            // Below API 22 the stored-SIM serial is compared, ignoring case, with the subscriber
            // id. Any exception leaves the result false.
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager!=null)
            {

                try {
                    simMatches = getSimSerialNoBySubID(UpiSessionManager.getStoredActivatedSim()).equalsIgnoreCase(telephonyManager.getSubscriberId());
                } catch (Throwable e) {
                }
            }
        }

        if (simMatches)
            return true;
        return false;
    }

    @SuppressLint("MissingPermission")
    public String getSimSerialNoBySubID(String pSubID) {
        // Cleared first, so when no subscription matches, an empty string is both returned and
        // left in Cache.deviceSimSerialNo.
        Cache.deviceSimSerialNo = "";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(getContext());
            List<SubscriptionInfo> sil = localSubscriptionManager.getActiveSubscriptionInfoList();
            if (sil != null) {
                for (SubscriptionInfo simInfo : sil) {
                    // The ICCID of the subscription with the id pSubID. Before any binding
                    // stores an activated SIM (pSubID ""), the first active subscription's is
                    // taken.
                    if (pSubID.isEmpty() || pSubID.equals(String.valueOf(simInfo.getSubscriptionId()))) {
                        Cache.deviceSimSerialNo = simInfo.getIccId();
                        break;
                    }
                }
            }
        } else {
            // On older API levels pSubID is ignored. The SIM serial is taken only when the stored
            // activated SIM equals the subscriber id, ignoring case.
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    if (UpiSessionManager.getStoredActivatedSim().equalsIgnoreCase(telephonyManager.getSubscriberId()))
                        Cache.deviceSimSerialNo = telephonyManager.getSimSerialNumber();
                } catch (Throwable e) {
                }
            }
        }
        return Cache.deviceSimSerialNo;
    }

    /**
     * True only when the preference holds exactly "Y". A missing key or any other value counts as
     * unbound.
     */
    public boolean getDeviceBindingStatus() {
        String status = PrefsUtil.getStringOrNull(Cache.context, "prefs_device_bind_key");
        if (status != null && status.equals("Y")) {
            return true;
        }
        return false;
    }


    /**
     * Null-safe form of isOnline that also assigns the shared connectivityManager and networkInfo.
     */
    public final boolean isNetworkAvailable() {
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Get accounts related to user mobile no
     *
     * @param listAccounsReq
     * @param reqCode
     * @param callback
     */
    public void listAccounts(ListAccounsReq listAccounsReq, String reqCode, UltraSDKCallBack callback) {
        // The request is stored and this object is passed to the router, so the reply reaches
        // onResponse. There the returned accounts are checked against the stored account number
        // and IFSC before the caller, saved in ultraSDKCallBack, is called. seqNo replaces the
        // Cache value only when supplied.
        if (verify(reqCode, callback)) {
            this.listAccounsReq = listAccounsReq;
            this.ultraSDKCallBack = callback;
            addAccount.request = Cache.getRequestFields();
            addAccount.request.setAccountProvider(listAccounsReq.getAccountProvider());
            addAccount.request.setPayerName(listAccounsReq.getPayerName());
            addAccount.request.setLinkType(listAccounsReq.getLinkType());
            addAccount.request.setAadhaarConsent(listAccounsReq.getAadharrConsent());
            if (listAccounsReq.getSeqNo() != null) {
                addAccount.request.setSeqNo(listAccounsReq.getSeqNo());
            }
            RequestRouter.listAccounts(reqCode, addAccount.request, this);
        }
    }

    public void listAccountProvider(ListAccountProviderReq listAccountProviderReq, String reqCode, UltraSDKCallBack callback) {
        // Unlike listAccounts, the reply goes straight to the caller's callback without account
        // filtering.
        if (verify(reqCode, callback)) {
            addAccount.request = Cache.getRequestFields();
            if (listAccountProviderReq.getSeqNo() != null) {
                addAccount.request.setSeqNo(listAccountProviderReq.getSeqNo());
            }
            RequestRouter.listAccountProvider(reqCode, addAccount.request, callback);
        }
    }

    /**
     * Initiate the device binding with callback.
     *
     * @param smsKey   - key put in front of the SMS text
     * @param smsTo    - Number where message has to be sent by user
     * @param callback - callback from sdk user
     */
    public void invokeSDK(String smsKey, String smsTo, UltraSDKCallBack callback) {
        // Stored first because the checks below report failures to this object, and onFailure
        // forwards them to ultraSDKCallBack.
        ultraSDKCallBack = callback;
        // Cleared so the binding timer cannot report a reply left over from an earlier attempt.
        bindDeviceInterimResponse = null;
        // For an unbound device, this drops the previous attempt's SMS text, bind count, stored
        // data, observer, timer and pending sends before the new attempt starts.
        abortDeviceBinding();

        if (checkMobileDataConnectivity(this)) {
            if (initialCheck(this)) {
                this.smsKey = smsKey;
                this.smsTo = smsTo;
                discardResultAfterDeviceBindingFailedResult = false;

                // The reinitialize flag given to getSDKManager clears stored binding data once and
                // then flips to false. A second invokeSDK under the same setup keeps the data.
                if (Cache.isReinitializeApp) {
                    clearData();
                    Cache.isReinitializeApp = !Cache.isReinitializeApp;
                }

                // Created only when none is registered. resetApp removes the listener, so each
                // attempt after a reset registers a fresh one and starts as foreground.
                if(lifecycleListener==null) {
                    isAppInForeground = true;
                    lifecycleListener = new SampleLifecycleListener(this);
                    addGlobalObserver();
                }

                // With the service already initialized, binding starts at once. Otherwise the
                // profile id is dropped and initService gets this object: its onServiceConnected
                // then calls startDeviceBinding, and its onServiceFailure reports
                // SDK_INITIALIZATION.
                if (Cache.isUPIInitSuccess) {
                    startDeviceBinding();
                } else {
                    Cache.profileId = null;
                    UpiSessionManager.initService(mContext,this);
                }

            }
        }

    }



    public void abortDeviceBinding() {
        // Does nothing for a bound device, so an existing binding is not cleared here.
        if (!getDeviceBindingStatus()) {
            latestSmsText = smsText = null;
            DEVICE_BIND_REQ_COUNT = 0;
            resetApp();
            removeSmsInvokerCallbacks();
        }
    }



    public final void startDeviceBinding() {
        // For an unbound device the order is: fresh SMS invoker, background check, SMS
        // permissions, then non-empty smsTo and smsKey. The first send goes through sendSMSRetry
        // with a zeroed counter and no error, so it runs without delay. A bound device gets an
        // immediate onResponse instead: UA200 when the service is initialized, UA100 when it is
        // not.
        if (!getDeviceBindingStatus()) {

            smsInvoker = new SMSInvoker();
            smsInvoker.sendSMSListener = this;

            // Binding started while in background fails at once with UA113. The message listener,
            // if set, gets an equal response first.
            if (!isAppInForeground) {
                if (sdkMessageCallback != null) {
                    sdkMessageCallback.toggleDeviceBindingBackGroundFail(getCallBindingFailureResponse());
                }
                callBindingFailure();
                return;
            }

            if (!checkSMSPermissions()) {
                resetApp();
                USDKResponse response = new USDKResponse();
                response.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
                response.setResponse(ErrorCodes.UA104.getErrorCode());
                ultraSDKCallBack.onFailure(response, null);
            } else {
                if (smsTo != null && !smsTo.isEmpty() && smsKey != null && !smsKey.isEmpty()) {
                    smsRetryCounter = 0;
                    sendSMSRetry(null);
                } else{
                    sendFailureCallback(ErrorCodes.UA126, ErrorCodes.UA126.getErrorCode(), RequestCodes.AUTHENTICATION);
                }
            }
        } else {
            USDKResponse response;
            if (!Cache.isUPIInitSuccess) {
                response = new USDKResponse();
                response.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
                response.setResponse(ErrorCodes.UA100.getErrorCode());
            } else {
                response = new USDKResponse();
                response.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
                response.setResponse(ErrorCodes.UA200.getErrorCode());
            }
            ultraSDKCallBack.onResponse(response);
        }

        // Runs after either branch but only acts once bound. A token is requested when the cached
        // token is not fresh and the service is up, and keys are listed when none are stored. Both
        // replies return to this object, and onFailure swallows their failures.
        if (getDeviceBindingStatus()) {
            if (!UpiSessionManager.tokenFresh) {
                if (Cache.isUPIInitSuccess) {
                    registration.requestToken(RequestCodes.GET_TOKEN.getRequestCode(), this);
                }
            }
            if (UpiSessionManager.getStoredKeysXml() == null || UpiSessionManager.getStoredKeysXml().isEmpty()) {
                addAccount.listKeys(RequestCodes.LIST_KEYS.getRequestCode(), this);
            }
        }
    }

    /**
     * @param phone - Phone no. of User
     * @return true if the last 10 digits of the phone match those of smsTo
     */
    public final boolean isSMSToMatched(String phone) {
        // Whitespace is removed and only the last 10 characters are compared, so a prefix is
        // ignored: "+00 12345 67890" and "1234567890" both reduce to "1234567890". Values shorter
        // than 10 characters are compared whole. smsTo must not be null here.
        String p1 = smsTo.replaceAll("\\s+", "");
        if (p1 != null && p1.length() >= 10) {
            p1 = p1.substring(p1.length() - 10);
        }

        String p2 = phone.replaceAll("\\s+", "");
        if (p2 != null && p2.length() >= 10) {
            p2 = p2.substring(p2.length() - 10);
        }

        return p1 != null && p1.equals(p2);
    }

    public final boolean isSentSMSVerified() {
        // The general SMS store is read first and the sent box only when that yields nothing. The
        // message found must go to smsTo and read exactly smsKey, a space and smsText: key "K" and
        // text "T" require "K T".
        JSONObject smsBody = readFromOutgoingSMS(Cache.context, "content://sms");

        if (smsBody == null)
            smsBody = readFromOutgoingSMS(Cache.context, "content://sms/sent");


        if (smsBody != null) {
            String phone = smsBody.optString("to");
            String content = smsBody.optString("message");
            String smsPrefix = smsKey + " " + smsText;
            if (isSMSToMatched(phone) && smsPrefix.equals(content)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the latest message from the given SMS content URI.
     *
     * @return the message as JSON, or null if it is not a sent SMS or SMS may not be read
     */
    public final JSONObject readFromOutgoingSMS(Context context, String mesgContent) {
        JSONObject jsonObj = null;
        String to = "", message = "";

        // Without read-SMS permission the SMS provider refuses the query.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED)
            return null;

        // Only the first row the query returns is examined; the loop ends after it either way.
        Cursor cursor = context.getContentResolver().query(Uri.parse(mesgContent), null, null, null, null);

        if (cursor == null)
            return null;

        while (cursor.moveToNext()) {
            String protocol = cursor.getString(cursor.getColumnIndex("protocol"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));

            // A non-null protocol, or a type other than the SMS provider's sent type, makes
            // the row count as not a sent SMS, and null is returned.
            if (protocol != null || type != Telephony.Sms.MESSAGE_TYPE_SENT) {
                cursor.close();
                return null;
            }

            int dateColumn = cursor.getColumnIndex("date");
            int bodyColumn = cursor.getColumnIndex("body");

            to = cursor.getString(cursor.getColumnIndex("address"));

            long timestamp = cursor.getLong(dateColumn);
            Date date = new Date(timestamp);

            message = cursor.getString(bodyColumn);
            // Fixed keys from, to, date and message, with "from" always "0"; isSentSMSVerified
            // reads only to and message. A JSONException leaves the object partly filled.
            jsonObj = new JSONObject();
            try {
                jsonObj.put("from", "0");
                jsonObj.put("to", to);
                jsonObj.put("date", date.toString());
                jsonObj.put("message", message);

            } catch (JSONException je) {
            }
            break;
        }
        cursor.close();
        return jsonObj;
    }

    /**
     * lifecycleListener must be non-null here; invokeSDK creates it just before the call.
     */
    public final void addGlobalObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleListener);
    }

    public final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * -1 disables the timer. With timeOutSeconds 50 the timer runs 50000 ms, and its ticks do
     * nothing. On finish it marks late replies for discard, clears data and resets. It then
     * reports the last interim bind reply, recoded AUTHENTICATION, or UA110 when none arrived.
     */
    public final void startTimer() {

        if (timeOutSeconds == -1) {
            return;
        }

        countDownTimer = new CountDownTimer(timeOutSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Set before clearData and resetApp so a bind reply arriving during or after the
                // reset is discarded rather than accepted.
                discardResultAfterDeviceBindingFailedResult = true;
                clearData();
                resetApp();
                if (bindDeviceInterimResponse != null) {
                    bindDeviceInterimResponse.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
                    ultraSDKCallBack.onFailure(bindDeviceInterimResponse, null);
                } else {
                    USDKResponse response = new USDKResponse();
                    response.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
                    response.setResponse(ErrorCodes.UA110.toString());
                    response.setMessage(ErrorCodes.UA110.getErrorCode());
                    ultraSDKCallBack.onFailure(response, null);
                }
            }
        }.start();
    }

    /**
     * The listener is nulled so the next invokeSDK registers a new one. The lifecycle refuses a
     * null observer, so there is nothing to remove before the first invokeSDK or after a reset.
     */
    public final void removeGlobalObserver() {
        if (lifecycleListener != null)
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleListener);
        lifecycleListener = null;
    }

    /**
     * Cancels the invoker's pending send and marks it aborted, then cancels any queued retry.
     * onBecameBackground relies on this to stop sends while the app is hidden.
     */
    public final void removeSmsInvokerCallbacks() {
        if (smsInvoker != null) {
            smsInvoker.handler.removeCallbacks(smsInvoker.runnable);
            smsInvoker.isDeviceBindingAborted = true;
        }
        if (sendSmsRetryHandler != null)
        {
            sendSmsRetryHandler.removeCallbacks(sendSmsRetryRunnable);
        }
    }

    /**
     * Clears stored binding, token, SIM and key data, unregisters the lifecycle listener and
     * cancels the binding timer. Pending SMS sends are left to removeSmsInvokerCallbacks.
     */
    public final void resetApp() {
        clearData();
        removeGlobalObserver();
        cancelTimer();
    }

    /**
     * Shared by every background-related binding failure; resets before reporting UA113 to the
     * caller.
     */
    public final void callBindingFailure() {
        resetApp();
        ultraSDKCallBack.onFailure(getCallBindingFailureResponse(), null);
    }

    /**
     * Builds a new UA113 response on each call. The copy given to sdkMessageCallback and the one
     * given to the caller are separate objects.
     */
    public final USDKResponse getCallBindingFailureResponse() {
        USDKResponse response = new USDKResponse();
        response.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
        response.setResponse("" + ErrorCodes.UA113);
        response.setMessage(ErrorCodes.UA113.getErrorCode());
        return response;
    }

    /**
     * Starts a balance enquiry by collecting the credentials for the selected account
     *
     * @param checkBalanceReq
     * @param reqCode
     * @param callback
     */
    public void balanceEnquiry(CheckBalanceReq checkBalanceReq, String reqCode, UltraSDKCallBack callback) {
        // The request is stored for onCLCredentialsResponse, which receives the captured
        // credentials. The request id is the caller's seqNo or a new id, and it is also kept as
        // cachedRequestId.
        if (verify(reqCode, callback)) {
            this.checkBalanceReq = checkBalanceReq;
            CredentialParams credParams = new CredentialParams();
            credParams.controlFlag = calculateControlFlag(SDKConstants.CHECK_BALANCE_FLOW.getSDKConstant());
            String requestId = checkBalanceReq.getSeqNo() != null ? checkBalanceReq.getSeqNo() : UpiSessionManager.generateRequestId();
            UpiSessionManager.cachedRequestId = requestId;
            credParams.requestId = requestId;
            credParams.account = checkBalanceReq.getSelectedAccount().getAccount();
            credParams.remarks = "Check balance";
            credParams.payerName = checkBalanceReq.getSelectedAccount().getName();
            credParams.payerVa = checkBalanceReq.getVirtualAddress();
            credParams.bankName = checkBalanceReq.getPayerBankName() != null ? checkBalanceReq.getPayerBankName() : checkBalanceReq.getAccountProvider();
            // getToken is called only when the selected account has an allowed-credentials list.
            // Its result reaches onCLCredentialsResponse, and only a reqCode equal to
            // BALANCE_ENQUIRY reaches the balance branch there; any other code ends in that
            // method's failure branch.
            if (checkBalanceReq.getSelectedAccount().getAllowedCredentials() != null) {
                UpiSessionManager.getToken(UpiSessionManager.getStoredKeysXml(), checkBalanceReq.getSelectedAccount().getAllowedCredentials(), credParams, reqCode, SDKConstants.CHECK_BALANCE_FLOW.getSDKConstant(), callback, this);
            }
        }
    }

    /**
     * Generates an OTP, then collects the credentials to register the VPA
     *
     * @param getOtpReq
     * @param reqCode
     * @param addAccountReq
     * @param callback
     */
    public void generateOTPForVpaCreation(GenerateOTPReq getOtpReq, String reqCode, AddAccountReq addAccountReq, UltraSDKCallBack callback) {

        // Three steps chained through callbacks: the OTP request, then credential capture by
        // getToken with a local credentials callback, then registerMobile with action flag "R".
        // Each failure is passed on under the caller's reqCode. The final registration reply goes
        // to the callback getToken hands back, not through this object's onResponse.
        UltraSDKCallBack ultraSDKCallback = new UltraSDKCallBack() {
            @Override
            public void onResponse(USDKResponse response) {
                // Only the response string "0" counts as OTP success. Anything else, including
                // null, is returned as a failure.
                if (response.getResponse() != null && response.getResponse().equals("0")) {
                    CredentialParams credParams = new CredentialParams();
                    credParams.controlFlag = calculateControlFlag(SDKConstants.CREATE_VPA_FLOW.getSDKConstant());
                    // A new request id is generated even if the OTP request carried a seqNo. It is
                    // stored as cachedRequestId, which the registration request later uses as its
                    // seqNo.
                    String requestId = UpiSessionManager.generateRequestId();
                    UpiSessionManager.cachedRequestId = requestId;
                    credParams.requestId = requestId;
                    credParams.account = addAccountReq.getSelectedAccount().getAccount();
                    credParams.payerName = addAccountReq.getSelectedAccount().getName();
                    credParams.payerVa = addAccountReq.getPayerVa();
                    credParams.bankName = addAccountReq.getPayerBankName() != null ? addAccountReq.getPayerBankName() : addAccountReq.getAccountProvider();
                    if (addAccountReq.getSelectedAccount().getAllowedCredentials() != null) {
                        CLCredentialsCallBack credentialsCallback = new CLCredentialsCallBack() {
                            @Override
                            public void onCLCredentialsResponse(USDKResponse response, String reqCode, String flowName, UltraSDKCallBack callback) {
                                try {
                                    // A credentials response carrying a message is treated as an
                                    // error and returned without registering.
                                    if (response.getMessage() != null) {
                                        callback.onFailure(response, null);
                                        return;
                                    }
                                    RegisterMobileNumberReq req = new RegisterMobileNumberReq();
                                    req.setAccountNumber(addAccountReq.getSelectedAccount().getAccRefNumber());
                                    req.setAccountProvider(addAccountReq.getAccountProvider());
                                    req.setIfsc(addAccountReq.getSelectedAccount().getIfsc());
                                    req.setMmid(addAccountReq.getSelectedAccount().getIfsc());
                                    req.setName(addAccountReq.getSelectedAccount().getName());
                                    req.setCardDigits(addAccountReq.getCardDigits());
                                    req.setExpiryDate(addAccountReq.getExpiryDate());
                                    req.setVa(addAccountReq.getPayerVa());
                                    req.setAccountType(addAccountReq.getAccountType());
                                    req.setDefaultDebit(addAccountReq.getDefaultDebit());
                                    req.setDefaultCredit(addAccountReq.getDefaultCredit());
                                    // Each credential is copied only if present. Presence is
                                    // tested with the SDKConstants key, and the value is read by
                                    // its literal key name.
                                    if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                                        req.setMpin(UpiSessionManager.credentialsJson.get("MPIN").toString());
                                    }
                                    if (UpiSessionManager.credentialsJson.has(SDKConstants.NMPIN.getSDKConstant())) {
                                        req.setnMpin(UpiSessionManager.credentialsJson.get("NMPIN").toString());
                                    }
                                    if (UpiSessionManager.credentialsJson.has(SDKConstants.OTP.getSDKConstant())) {
                                        req.setOtp(UpiSessionManager.credentialsJson.get("OTP").toString());
                                    }
                                    if (UpiSessionManager.credentialsJson.has(SDKConstants.ATMPIN.getSDKConstant())) {
                                        req.setAtmpin(UpiSessionManager.credentialsJson.get("ATMPIN").toString());
                                    }
                                    // The registration request starts from fresh Cache fields, so
                                    // values set by an earlier use of addAccount.request do not
                                    // carry over. The profile id comes from Cache.profileId, set
                                    // by getProfileId or setProfileID.
                                    addAccount.request = Cache.getRequestFields();
                                    addAccount.request.setSeqNo(UpiSessionManager.cachedRequestId);
                                    addAccount.request.setAccountProvider(req.getAccountProvider());
                                    addAccount.request.setOtp(req.getOtp());
                                    addAccount.request.setAccountNumber(req.getAccountNumber());
                                    addAccount.request.setMpin(req.getMpin());
                                    addAccount.request.setAtmPin(req.getAtmpin());
                                    addAccount.request.setCardDigits(req.getCardDigits());
                                    addAccount.request.setExpiryDate(req.getExpiryDate());
                                    addAccount.request.setProfileId(Cache.profileId);
                                    addAccount.request.setVirtualAddress(req.getVa());
                                    addAccount.request.setIfsc(req.getIfsc());
                                    addAccount.request.setName(req.getName());
                                    addAccount.request.setAccountType(req.getAccountType());
                                    addAccount.request.setDefaultDebit(req.getDefaultDebit());
                                    addAccount.request.setDefaultCredit(req.getDefaultCredit());
                                    addAccount.request.setActionflag("R");
                                    RequestRouter.registerMobile(reqCode, addAccount.request, callback);
                                } catch (JSONException e) {
                                }
                            }

                            @Override
                            public void onCLCredentialsFailure(USDKResponse response, Throwable error, String reqCode, String flowName, UltraSDKCallBack callback) {
                                callback.onFailure(response, error);
                            }
                        };
                        UpiSessionManager.getToken(UpiSessionManager.getStoredKeysXml(), addAccountReq.getSelectedAccount().getAllowedCredentials(), credParams, reqCode, SDKConstants.CREATE_VPA_FLOW.getSDKConstant(), callback, credentialsCallback);
                    } else {
                        // Without allowed credentials the OTP reply itself is returned as a
                        // failure, as in resetMpin.
                        response.setReqCode(reqCode);
                        callback.onFailure(response, null);
                    }

                } else {
                    response.setReqCode(reqCode);
                    callback.onFailure(response, null);
                }
            }

            @Override
            public void onFailure(USDKResponse response, Throwable error) {
                // The OTP step's request code is replaced with the caller's, so the caller sees
                // failures under the code it passed.
                response.setReqCode(reqCode);
                callback.onFailure(response, error);
                return;
            }
        };

        // verify runs only after the callback chain is built. On failure, verify has already
        // reported to the caller and no OTP is requested.
        if (verify(reqCode, callback)) {
            addAccount.generateOtp(getOtpReq, RequestCodes.GENERATE_OTP.getRequestCode(), ultraSDKCallback);
        }

    }

    public void checkVPAAvailability(CheckAvailabilityReq vpaReq, String reqCode, UltraSDKCallBack callback) {
        // seqNo replaces the Cache value only when supplied. The reply goes straight to the
        // caller's callback.
        if (verify(reqCode, callback)) {
            addAccount.request = Cache.getRequestFields();
            if (vpaReq.getSeqNo() != null) {
                addAccount.request.setSeqNo(vpaReq.getSeqNo());
            }
            addAccount.request.setVirtualAddress(vpaReq.getVa());
            RequestRouter.checkVpaAvailability(reqCode, addAccount.request, callback);
        }
    }

    /**
     * Change Mpin for UPI transaction
     *
     * @param changeMpinReq
     * @param reqCode
     * @param callback
     */
    public void changeMpin(ChangeMpinReq changeMpinReq, String reqCode, UltraSDKCallBack callback) {
        if (verify(reqCode, callback)) {
            // Stored so onCLCredentialsResponse can fill in the old and new PIN from the captured
            // credentials. Only a reqCode equal to CHANGE_MPIN reaches that branch.
            this.changeMpinReq = changeMpinReq;
            CredentialParams credParams = new CredentialParams();
            credParams.controlFlag = calculateControlFlag(SDKConstants.CHANGE_MPIN_FLOW.getSDKConstant());
            String requestId = changeMpinReq.getSeqNo() != null ? changeMpinReq.getSeqNo() : UpiSessionManager.generateRequestId();
            UpiSessionManager.cachedRequestId = requestId;
            credParams.requestId = requestId;
            credParams.account = changeMpinReq.getSelectedAccount().getAccount();
            credParams.remarks = "Change MPIN";
            credParams.payerName = changeMpinReq.getSelectedAccount().getName();
            credParams.payerVa = changeMpinReq.getSelectedVa();
            credParams.bankName = changeMpinReq.getPayerBankName() != null ? changeMpinReq.getPayerBankName() : changeMpinReq.getAccountProvider();
            if (changeMpinReq.getSelectedAccount().getAllowedCredentials() != null) {
                UpiSessionManager.getToken(UpiSessionManager.getStoredKeysXml(), changeMpinReq.getSelectedAccount().getAllowedCredentials(), credParams, reqCode, SDKConstants.CHANGE_MPIN_FLOW.getSDKConstant(), callback, this);
            }
        }
    }

    public void changePrimaryAccount(ChangePrimaryAccountReq changePrimaryAccountReq, String reqCode, UltraSDKCallBack callback) {
        // verify has already reported the failure when this returns early. The request is built
        // from Cache fields plus Cache.profileId.
        if (!verify(reqCode, callback)) {
            return;
        }
        changeAccount.request = Cache.getRequestFields();
        changeAccount.request.setProfileId(Cache.profileId);
        changeAccount.request.setIfsc(changePrimaryAccountReq.getIfsc());
        changeAccount.request.setAccountNumber(changePrimaryAccountReq.getAccountNumber());
        changeAccount.request.setVirtualAddress(changePrimaryAccountReq.getVa());
        changeAccount.request.setDefaultCredit(changePrimaryAccountReq.getDefualtcredit());
        changeAccount.request.setDefaultDebit(changePrimaryAccountReq.getDefaultDebit());
        if (changePrimaryAccountReq.getSeqNo() != null) {
            changeAccount.request.setSeqNo(changePrimaryAccountReq.getSeqNo());
        }
        RequestRouter.changePrimaryAccount(reqCode, changeAccount.request, callback);
    }

    /**
     * Initiate the device binding with callback.
     *
     * @param reqPhone - Phone no. of User
     * @param callback - callback from sdk user
     */
    public void initiateDeviceBinding(String reqPhone, UltraSDKCallBack callback) {
        // The 10000 ms delay applies only from the second bind request of an SMS; the first is
        // sent at once. onResponse retries through this entry point, so those retries wait 10
        // seconds.
        initiateDeviceBindingWithDelay(reqPhone, callback, 10000);
    }

    /**
     * @param delayTimer - delay in milliseconds before the bind request is sent
     */

    public void initiateDeviceBindingWithDelay(final String reqPhone, final UltraSDKCallBack callback, long delayTimer) {
        // Each call re-runs the connectivity and SIM checks and raises DEVICE_BIND_REQ_COUNT. For
        // the first request of an SMS (count 1), the 50 second timer starts and the delay becomes
        // 0. Example: after a failed first reply, onFailure calls again with delay 0 and count 2,
        // while a retry from onResponse waits 10000 ms.
        if (checkMobileDataConnectivity(this)) {
            if (initialCheck(this)) {
                Cache.mobileNo = reqPhone;
                this.ultraSDKCallBack = callback;
                DEVICE_BIND_REQ_COUNT++;

                // No SMS text means no message was sent for this attempt, which fails with UA118.
                // The cancelled-sending marker leads to a U116 failure instead.
                if (smsText != null && !smsText.equals("")) {
                    if (smsText.equals(SDKConstants.SENDING_SMS_CANCELLED.getSDKConstant())) {
                        resetApp();
                        sendFailedSmsToUser("Sending SMS cancelled");
                    } else {
                        if (DEVICE_BIND_REQ_COUNT == 1) {
                            timeOutSeconds = 50;
                            startTimer();
                            delayTimer = 0;
                        }

                        // The text is captured now and compared with latestSmsText when the
                        // runnable fires. An abort or a newer SMS during the delay therefore
                        // suppresses this request.
                        final String sentText = smsText;
                        // The no-argument Handler binds to the calling thread's Looper, so this
                        // method must be called on a thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (latestSmsText != null && latestSmsText.equals(sentText)) {
                                    BindDeviceReq req = new BindDeviceReq();
                                    req.setChannelCustomerId(Cache.mobileNo);
                                    req.setVerificationData(sentText);
                                    bindDevice(req, RequestCodes.BIND_DEVICE.getRequestCode(), SDKManager.this);
                                }
                            }
                        }, delayTimer);

                    }
                } else {
                    resetApp();
                    sendFailureCallback(ErrorCodes.UA118, ErrorCodes.UA118.getErrorCode(), RequestCodes.SEND_SMS);
                }
            }
        }
    }

    /**
     * Reports a successful send to the caller as response "0" with the given message and request
     * code. Binding state is not changed.
     */
    public void smsSendingSuccess(String message, RequestCodes reqCode) {
        USDKResponse response = new USDKResponse();
        response.setResponse("0");
        response.setMessage(message);
        response.setReqCode(reqCode.getRequestCode());
        ultraSDKCallBack.onResponse(response);

    }

    /**
     * Sends the binding SMS and remembers its text
     */
    public final void sendSMS() {
        // smsText is cleared first, so with no target or key nothing stale is kept. latestSmsText
        // then takes the same value, which pending bind requests compare against. Requires the
        // smsInvoker created by startDeviceBinding.
        smsText = null;
        if (smsTo != null && smsKey != null) {
            smsInvoker.sendSms(smsTo, smsKey);
            smsText = smsInvoker.getReqSmsText();
        }
        latestSmsText = smsText;
    }

    @Override
    public void onCLCredentialsResponse(USDKResponse response, String reqCode, String flowName, UltraSDKCallBack callback) {
        try {
            // A response with a message is treated as an error from credential capture and goes to
            // the caller unchanged.
            if (response.getMessage() != null) {
                callback.onFailure(response, null);
                return;
            }

            // Route to the request for the flow and request code

            if (flowName.equals(SDKConstants.MANAGE_MANDATE_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.MANAGE_MANDATE.getRequestCode())) {
                if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                    String mPin = UpiSessionManager.credentialsJson.get("MPIN").toString();
                } else {
                    manageMandate.request = Cache.getRequestFields();
                }
                // not handled for this flow
                throw new NullPointerException();
            } else if (flowName.equals(SDKConstants.MANAGE_MANDATE_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.MANAGE_PENDING_MANDATES.getRequestCode())) {
                if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                    // not handled for this flow
                    throw new NullPointerException();
                } else {
                    manageMandate.managePendingMandates(null, reqCode, callback);
                }
            } else if (flowName.equals(SDKConstants.PAYMENTS_FLOW.getSDKConstant()) && (reqCode.equals(RequestCodes.PAY_TO_VPA.getRequestCode()))) {
                if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                    // The captured PIN is written into the stored request object, which keeps it
                    // afterwards.
                    payToVirtualAccountReq.setMpin(UpiSessionManager.credentialsJson.get("MPIN").toString());
                }
                String amount = payToVirtualAccountReq.getAmount();
                // The -1 limit keeps trailing empty strings, so "100." splits into "100" and "",
                // and index 1 exists whenever the amount contains a dot. validationStr is the text
                // after the first dot.
                String[] arrOfStr = amount.split("\\.", -1);
                String validationStr = "";
                if (amount.contains(".")) {
                    validationStr = arrOfStr[1];
                } else {
                    validationStr = "";
                }
                // pay.request is rebuilt from Cache, so an earlier payment or VPA validation
                // request is replaced. Optional fields below are set only when the request
                // supplies them, leaving Cache defaults otherwise.
                pay.request = Cache.getRequestFields();
                if (payToVirtualAccountReq.getSeqNo() != null) {
                    pay.request.setSeqNo(payToVirtualAccountReq.getSeqNo());
                }
                pay.request.setAccountProvider(payToVirtualAccountReq.getAccountProvider());
                pay.request.setIfsc(payToVirtualAccountReq.getIfsc());
                pay.request.setAccountNumber(payToVirtualAccountReq.getAccRefNumber() != null ? payToVirtualAccountReq.getAccRefNumber() : payToVirtualAccountReq.getAccountNumber());
                pay.request.setMpin(payToVirtualAccountReq.getMpin());
                pay.request.setPayeeVa(payToVirtualAccountReq.getPayeeVa());
                // Amount example: "100" becomes "100.00", "100.5" becomes "100.50", "100." becomes
                // "100.00", and "100.25", "100.125" and "0.0" stay as they are.
                pay.request.setPayerVa(payToVirtualAccountReq.getPayerVa());
                pay.request.setProfileId(Cache.profileId);
                if (validationStr.length() >= 2 || payToVirtualAccountReq.getAmount().equals("0.0")) {
                    pay.request.setAmount(payToVirtualAccountReq.getAmount());
                } else {
                    if (validationStr.length() == 1) {
                        pay.request.setAmount(payToVirtualAccountReq.getAmount() + "0");
                    } else if (validationStr.length() == 0) {
                        pay.request.setAmount(payToVirtualAccountReq.getAmount() + (amount.endsWith(".") ? "00" : ".00"));
                    }
                }
                pay.request.setNote(payToVirtualAccountReq.getNote());
                pay.request.setPreApproved(payToVirtualAccountReq.getPreApproved());
                pay.request.setAccountType(payToVirtualAccountReq.getAccountType());
                pay.request.setUseDefaultAcc(payToVirtualAccountReq.getUseDefaultAcc());
                pay.request.setDefaultCredit(payToVirtualAccountReq.getDefaultCredit());
                pay.request.setDefaultDebit(payToVirtualAccountReq.getDefaultDebit());
                pay.request.setPayeeName(payToVirtualAccountReq.getPayeeName());
                pay.request.setTxnType(payToVirtualAccountReq.getTxnType());
                if (payToVirtualAccountReq.getRefId() != null) {
                    pay.request.setRefId(payToVirtualAccountReq.getRefId());
                }
                if (payToVirtualAccountReq.getPurpose() != null) {
                    pay.request.setPurpose(payToVirtualAccountReq.getPurpose());
                }
                if (payToVirtualAccountReq.getInitiationMode() != null) {
                    pay.request.setInitiationMode(payToVirtualAccountReq.getInitiationMode());
                }
                if (payToVirtualAccountReq.getmTxnId() != null) {
                    pay.request.setmTxnid(payToVirtualAccountReq.getmTxnId());
                }
                if (payToVirtualAccountReq.getMinAmount() != null) {
                    pay.request.setMinAmount(payToVirtualAccountReq.getMinAmount());
                }
                if (payToVirtualAccountReq.getCurrency() != null) {
                    pay.request.setCurrency(payToVirtualAccountReq.getCurrency());
                }
                if (payToVirtualAccountReq.getRefUrl() != null) {
                    pay.request.setRefUrl(payToVirtualAccountReq.getRefUrl());
                }
                if (payToVirtualAccountReq.getSign() != null) {
                    pay.request.setSign(payToVirtualAccountReq.getSign());
                }
                if (payToVirtualAccountReq.getOrgId() != null) {
                    pay.request.setOrgId(payToVirtualAccountReq.getOrgId());
                }
                if (payToVirtualAccountReq.getmId() != null) {
                    pay.request.setMid(payToVirtualAccountReq.getmId());
                }
                if (payToVirtualAccountReq.getMsId() != null) {
                    pay.request.setMsId(payToVirtualAccountReq.getMsId());
                }
                if (payToVirtualAccountReq.getMtId() != null) {
                    pay.request.setMtId(payToVirtualAccountReq.getMtId());
                }
                if (payToVirtualAccountReq.getQrQuery() != null) {
                    pay.request.setQrQuery(payToVirtualAccountReq.getQrQuery());
                }
                if (payToVirtualAccountReq.getUpiNumber() != null) {
                    pay.request.setUpiNumber(payToVirtualAccountReq.getUpiNumber());
                }
                // The reply goes to the callback handed back with the credentials, not through
                // this object's onResponse.
                RequestRouter.pay(reqCode, pay.request, callback);
            } else if (flowName.equals(SDKConstants.PAYMENTS_FLOW.getSDKConstant()) && (reqCode.equals(RequestCodes.PAY_TO_SELF.getRequestCode()))) {
                // not handled for this flow
                throw new NullPointerException();
            } else if (flowName.equals(SDKConstants.PAYMENTS_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.PAY_TO_GLOBAL.getRequestCode())) {
                // not handled for this flow
                throw new NullPointerException();
            } else if (flowName.equals(SDKConstants.PAYMENTS_FLOW.getSDKConstant()) && (reqCode.equals(RequestCodes.PAY_TO_MERCHANT.getRequestCode()))) {
                if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                    payToMerchantVpaReq.setMpin(UpiSessionManager.credentialsJson.get("MPIN").toString());
                }

                // A hold-and-release request in HOLD mode sends no payment here. The caller gets
                // an interim success under PAY_TO_MERCHANT_INTERIM, and the 30 second hold timer
                // starts; any other mode, or none, fails with UA139. A plain merchant request goes
                // to pay.payToMerchantVpa.
                if (payToMerchantVpaReq instanceof PayToMerchantVpaHoldAndReleaseReq) {
                    PayToMerchantVpaHoldAndReleaseReq holdAndReleaseReq = (PayToMerchantVpaHoldAndReleaseReq) payToMerchantVpaReq;
                    USDKResponse holdResponse = new USDKResponse();
                    if (holdAndReleaseReq.getMode() != null && holdAndReleaseReq.getMode().equals("HOLD")) {
                        holdResponse.setResponse("0");
                        holdResponse.setReqCode(RequestCodes.PAY_TO_MERCHANT_INTERIM.getRequestCode());
                        callback.onResponse(holdResponse);
                        startPayToMerchantHoldTimer();
                    } else {
                        //Send Failure Response
                        holdResponse.setResponse(ErrorCodes.UA139.toString());
                        holdResponse.setMessage(ErrorCodes.UA139.getErrorCode());
                        holdResponse.setReqCode(RequestCodes.PAY_TO_MERCHANT.getRequestCode());
                        callback.onFailure(holdResponse, null);
                    }
                } else {
                    pay.payToMerchantVpa(payToMerchantVpaReq, reqCode, callback);
                }
            } else if (flowName.equals(SDKConstants.PAYMENTS_FLOW.getSDKConstant()) && (reqCode.equals(RequestCodes.PAY_TO_MERCHANT_GLOBAL.getRequestCode()))) {
                if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                    payToMerchantVpaReq.setMpin(UpiSessionManager.credentialsJson.get("MPIN").toString());
                }
                // Same amount padding as the PAY_TO_VPA branch: "12.5" is sent as "12.50" and "12"
                // as "12.00".
                String amount = payToMerchantVpaReq.getAmount();
                String[] arrOfStr = amount.split("\\.", -1);
                String validationStr = "";
                if (amount.contains(".")) {
                    validationStr = arrOfStr[1];
                } else {
                    validationStr = "";
                }
                pay.request = Cache.getRequestFields();
                pay.request.setAccountProvider(payToMerchantVpaReq.getAccountProvider());
                pay.request.setIfsc(payToMerchantVpaReq.getIfsc());
                pay.request.setAccountNumber(payToMerchantVpaReq.getAccRefNumber() != null ? payToMerchantVpaReq.getAccRefNumber() : payToMerchantVpaReq.getAccountNumber());
                pay.request.setMpin(payToMerchantVpaReq.getMpin());
                pay.request.setPayeeVa(payToMerchantVpaReq.getPayeeVa());
                pay.request.setProfileId(Cache.profileId);
                if (validationStr.length() >= 2 || payToMerchantVpaReq.getAmount().equals("0.0")) {
                    pay.request.setAmount(payToMerchantVpaReq.getAmount());
                } else {
                    if (validationStr.length() == 1) {
                        pay.request.setAmount(payToMerchantVpaReq.getAmount() + "0");
                    } else if (validationStr.length() == 0) {
                        pay.request.setAmount(payToMerchantVpaReq.getAmount() + (amount.endsWith(".") ? "00" : ".00"));
                    }
                }

                pay.request.setPayerVa(payToMerchantVpaReq.getPayerVa());
                pay.request.setNote(payToMerchantVpaReq.getNote());
                pay.request.setAccountType(payToMerchantVpaReq.getAccountType());
                pay.request.setPreApproved(payToMerchantVpaReq.getPreApproved());
                pay.request.setSign(payToMerchantVpaReq.getSign());
                pay.request.setOrgId(payToMerchantVpaReq.getOrgId());
                pay.request.setCurrency(payToMerchantVpaReq.getCurrency());
                pay.request.setInternationalPayDetail(payToMerchantVpaReq.getInternationalPayDetail());
                pay.request.setUseDefaultAcc(payToMerchantVpaReq.getUseDefaultAcc());
                pay.request.setDefaultCredit(payToMerchantVpaReq.getDefaultCredit());
                pay.request.setDefaultDebit(payToMerchantVpaReq.getDefaultDebit());
                pay.request.setPayerConsentName(payToMerchantVpaReq.getPayerBankName());
                pay.request.setPayerConsentName(payToMerchantVpaReq.getPayerConsentName());
                pay.request.setQrTs(payToMerchantVpaReq.getQrTs());
                pay.request.setQrVersion(payToMerchantVpaReq.getQrVersion());
                pay.request.setAppID(payToMerchantVpaReq.getAppID());
                pay.request.setMerchantGenre(payToMerchantVpaReq.getMerchantGenre());
                pay.request.setPurposeCode(payToMerchantVpaReq.getPurposeCode());
                pay.request.setPayeeName(payToMerchantVpaReq.getPayeeName());
                pay.request.setMcc(payToMerchantVpaReq.getMcc());
                pay.request.setMerchantType(payToMerchantVpaReq.getMerchantType());
                // Transaction type and reference URL fall back to fixed values when the request
                // leaves them null. The remaining identifiers below are set only when present.
                pay.request.setTxnType(payToMerchantVpaReq.getTxnType() != null ? payToMerchantVpaReq.getTxnType() : "payMerchantRequest");
                if (payToMerchantVpaReq.getMinAmount() != null) {
                    pay.request.setMinAmount(payToMerchantVpaReq.getMinAmount());
                }
                pay.request.setRefUrl(payToMerchantVpaReq.getRefUrl() != null ? payToMerchantVpaReq.getRefUrl() : "https://npci.org.in");
                if (payToMerchantVpaReq.getRefId() != null) {
                    pay.request.setRefId(payToMerchantVpaReq.getRefId());
                }
                if (payToMerchantVpaReq.getSeqNo() != null) {
                    pay.request.setSeqNo(payToMerchantVpaReq.getSeqNo());
                }
                if (payToMerchantVpaReq.getmId() != null) {
                    pay.request.setMid(payToMerchantVpaReq.getmId());
                }
                if (payToMerchantVpaReq.getSubMid() != null) {
                    pay.request.setSubMid(payToMerchantVpaReq.getSubMid());
                }
                if (payToMerchantVpaReq.getmTxnId() != null) {
                    pay.request.setmTxnid(payToMerchantVpaReq.getmTxnId());
                }
                if (payToMerchantVpaReq.getSubMerName() != null) {
                    pay.request.setSubMername(payToMerchantVpaReq.getSubMerName());
                }
                if (payToMerchantVpaReq.getPurpose() != null) {
                    pay.request.setPurpose(payToMerchantVpaReq.getPurpose());
                }
                if (payToMerchantVpaReq.getInitiationMode() != null) {
                    pay.request.setInitiationMode(payToMerchantVpaReq.getInitiationMode());
                }
                if (payToMerchantVpaReq.getUpiNumber() != null) {
                    pay.request.setUpiNumber(payToMerchantVpaReq.getUpiNumber());
                }
                RequestRouter.payMerchantVpa(reqCode, pay.request, callback);
            } else if (flowName.equals(SDKConstants.PAYMENTS_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.COLLECT_AUTH.getRequestCode())) {
                if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                    // not handled for this flow
                    throw new NullPointerException();
                } else {
                    collectAuth.collectAuth(null, reqCode, callback);
                }

            } else if (flowName.equals(SDKConstants.CHECK_BALANCE_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.BALANCE_ENQUIRY.getRequestCode())) {
                // Writes the PIN into the stored balance request, then builds the enquiry from it
                // and Cache.profileId. The account number is the selected account's reference
                // number.
                if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                    checkBalanceReq.setmPin(UpiSessionManager.credentialsJson.get("MPIN").toString());
                }

                balanceInquiry.request = Cache.getRequestFields();
                balanceInquiry.request.setProfileId(Cache.profileId);
                balanceInquiry.request.setAccountProvider(checkBalanceReq.getAccountProvider());
                balanceInquiry.request.setIfsc(checkBalanceReq.getSelectedAccount().getIfsc());
                balanceInquiry.request.setAccountNumber(checkBalanceReq.getSelectedAccount().getAccRefNumber());
                balanceInquiry.request.setVirtualAddress(checkBalanceReq.getVirtualAddress());
                balanceInquiry.request.setAccountType(checkBalanceReq.getAccountType());
                balanceInquiry.request.setMpin(checkBalanceReq.getmPin());
                balanceInquiry.request.setShowStatus(checkBalanceReq.getShowStatus());
                if (checkBalanceReq.getSeqNo() != null) {
                    balanceInquiry.request.setSeqNo(checkBalanceReq.getSeqNo());
                }
                RequestRouter.balanceInquiry(reqCode, balanceInquiry.request, callback);
            } else if (flowName.equals(SDKConstants.CHANGE_MPIN_FLOW.getSDKConstant()) && (reqCode.equals(RequestCodes.CHANGE_MPIN.getRequestCode()))) {
                // MPIN carries the old PIN and NMPIN the new one in the captured credentials.
                if (UpiSessionManager.credentialsJson.has("MPIN"))
                    changeMpinReq.setOldMPin(UpiSessionManager.credentialsJson.get("MPIN").toString());
                if (UpiSessionManager.credentialsJson.has("NMPIN")) {
                    changeMpinReq.setNewMPin(UpiSessionManager.credentialsJson.get("NMPIN").toString());
                }
                changeMpin.request = Cache.getRequestFields();
                changeMpin.request.setAccountProvider(changeMpinReq.getAccountProvider());
                changeMpin.request.setIfsc(changeMpinReq.getSelectedAccount().getIfsc());
                changeMpin.request.setAccountNumber(changeMpinReq.getSelectedAccount().getAccRefNumber());
                changeMpin.request.setProfileId(Cache.profileId);
                changeMpin.request.setVirtualAddress(changeMpinReq.getSelectedVa());
                changeMpin.request.setAccountType(changeMpinReq.getAccountType());
                changeMpin.request.setAccountType(changeMpinReq.getSelectedAccount().getAccountType());
                changeMpin.request.setOldMPin(changeMpinReq.getOldMPin());
                changeMpin.request.setNewMPin(changeMpinReq.getNewMPin());
                if(changeMpinReq.getSeqNo()!= null) {
                    changeMpin.request.setSeqNo(changeMpinReq.getSeqNo());
                }

                RequestRouter.changeMpin(reqCode, changeMpin.request, callback);
            } else if (flowName.equals(SDKConstants.MANAGE_INTERNATIONAL_TRANSACTION_FLOW.getSDKConstant()) && reqCode.equals(RequestCodes.MANAGE_INTERNATIONAL_TRANSACTION.getRequestCode())) {
                if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                    // not handled for this flow
                    throw new NullPointerException();
                } else {
                    manageInternationalTransaction.manageInternationalTransaction(null, reqCode, callback);
                }

            } else {
                // Reached by every flow and code pair without a branch, such as a balance flow
                // started with a reqCode other than BALANCE_ENQUIRY.
                callback.onFailure(response, null);
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Passes the failure response on and gives the caller null in place of the Throwable.
     */
    @Override
    public void onCLCredentialsFailure(USDKResponse response, Throwable error, String reqCode, String flowName, UltraSDKCallBack callback) {
        callback.onFailure(response, null);
    }

    /**
     * Clears the stored binding, token, SIM and key data
     */
    public void clearData() {
        // Saves empty values for the bind key, activated SIM, token and keys, and marks the
        // service uninitialized. The next invokeSDK re-runs initService, and verify reports UA100
        // until initialization succeeds again.
        UpiSessionManager.saveDeviceBindKey("");
        Cache.isUPIInitSuccess = false;
        PrefsUtil.putString(Cache.context, "upi_token", "");
        UpiSessionManager.saveActivatedSim("");
        UpiSessionManager.saveToken("");
        UpiSessionManager.saveKeysXml("");
    }

    /**
     * UPI Initialization sucessful
     */
    @Override
    public void onServiceConnected() {
        // Continues the invokeSDK sequence once the session service connects.
        startDeviceBinding();
    }

    @Override
    public void onServiceDisconnected() {

    }

    /**
     * When failure res comes up callback
     */
    @Override
    public void onServiceFailure(ErrorCodes err, Throwable error) {
        // Reports the initialization failure under SDK_INITIALIZATION, with the error's name as
        // response and its code as message, passing the Throwable through.
        USDKResponse response = new USDKResponse();
        response.setReqCode(RequestCodes.SDK_INITIALIZATION.getRequestCode());
        response.setResponse(err.toString());
        response.setMessage(err.getErrorCode());
        ultraSDKCallBack.onFailure(response, error);
    }

    /**
     * Drops the SDK instance and resets the local state
     */
    public void clearSDK() {
        // Drops the static instance before resetting this one, so the next getSDKManager builds a
        // new object. Cache values and the static context stay as they are.
        if (sdkManager != null) {
            sdkManager = null;
            resetApp();
        }
    }

    /**
     * Stores the profile id in the cache and in preferences
     */
    public void setProfileID(String profileID) {
        // onResponse calls this with the profile id of a successful profile-id or add-account
        // reply.
        Cache.profileId = profileID;
        UpiSessionManager.saveProfileSetting(profileID);
    }

    /**
     * set common logger for entire application to debug request and responses
     *
     * @param logger
     */
    public void setSDKLogger(UltraSDKLogger logger) {
        RequestRouter.setLogger(logger);
    }

    public void validateVPA(ValidateVirtualAddressReq validateVPAReq, String reqCode, UltraSDKCallBack callback) {
        // Uses pay.request, overwriting the request of any payment built earlier. The reply goes
        // straight to the caller.
        if (verify(reqCode, callback)) {
            pay.request = Cache.getRequestFields();
            pay.request.setVirtualAddress(validateVPAReq.getVirtualAddress());
            pay.request.setPayeeName(validateVPAReq.getPayeeName());
            pay.request.setProfileId(Cache.profileId);
            if (validateVPAReq.getSeqNo() != null) {
                pay.request.setSeqNo(validateVPAReq.getSeqNo());
            }
            RequestRouter.validateVpa(reqCode, pay.request, callback);
        }
    }

    /**
     * Resets the MPIN after generating an OTP for the selected account
     *
     * @param resetMpinReq
     * @param reqCode
     * @param callback
     */
    public void resetMpin(ResetMpinReq resetMpinReq, String reqCode, UltraSDKCallBack callback) {
        // Same three-step chain as generateOTPForVpaCreation but with the RESET_MPIN flow and
        // action flag "P". A request without a selected account fails at once with UA105, and no
        // OTP is sent.
        if (verify(reqCode, callback)) {
            if (resetMpinReq.getSelectedAccount() != null) {
                GenerateOTPReq req = new GenerateOTPReq();
                req.setAccRefNumber(resetMpinReq.getSelectedAccount().getAccRefNumber());
                req.setAccountProvider(resetMpinReq.getAccountProvider());
                req.setIfsc(resetMpinReq.getSelectedAccount().getIfsc());
                req.setPayerName(resetMpinReq.getSelectedAccount().getName());
                req.setPayerVa(resetMpinReq.getPayerVa());
                if (resetMpinReq.getSeqNo() != null) {
                    req.setSeqNo(resetMpinReq.getSeqNo());
                }
                UltraSDKCallBack ultraSDKCallback = new UltraSDKCallBack() {
                    @Override
                    public void onResponse(USDKResponse response) {
                        // Only "0" counts as OTP success; anything else is returned under the
                        // caller's reqCode.
                        if (response.getResponse() != null && response.getResponse().equals("0")) {
                            CredentialParams credParams = new CredentialParams();
                            credParams.controlFlag = calculateControlFlag(SDKConstants.RESET_MPIN_FLOW.getSDKConstant());
                            String requestId = UpiSessionManager.generateRequestId();
                            UpiSessionManager.cachedRequestId = requestId;
                            credParams.requestId = requestId;
                            credParams.account = resetMpinReq.getSelectedAccount().getAccount();
                            credParams.payerName = resetMpinReq.getSelectedAccount().getName();
                            credParams.payerVa = resetMpinReq.getPayerVa();
                            credParams.bankName = resetMpinReq.getPayerBankName() != null ? resetMpinReq.getPayerBankName() : resetMpinReq.getAccountProvider();
                            if (resetMpinReq.getSelectedAccount().getAllowedCredentials() != null) {
                                CLCredentialsCallBack credentialsCallback = new CLCredentialsCallBack() {
                                    @Override
                                    public void onCLCredentialsResponse(USDKResponse response, String reqCode, String flowName, UltraSDKCallBack callback) {
                                        try {
                                            if (response.getMessage() != null) {
                                                callback.onFailure(response, null);
                                                return;
                                            }
                                            RegisterMobileNumberReq req = new RegisterMobileNumberReq();
                                            req.setAccountNumber(resetMpinReq.getSelectedAccount().getAccRefNumber());
                                            req.setAccountProvider(resetMpinReq.getAccountProvider());
                                            req.setIfsc(resetMpinReq.getSelectedAccount().getIfsc());
                                            req.setMmid(resetMpinReq.getSelectedAccount().getIfsc());
                                            req.setName(resetMpinReq.getSelectedAccount().getName());
                                            req.setCardDigits(resetMpinReq.getCardDigits());
                                            req.setExpiryDate(resetMpinReq.getExpiryDate());
                                            req.setVa(resetMpinReq.getPayerVa());
                                            req.setDefaultCredit(resetMpinReq.getDefaultCredit());
                                            req.setDefaultDebit(resetMpinReq.getDefaultDebit());
                                            req.setAccountType(resetMpinReq.getAccountType());
                                            if (UpiSessionManager.credentialsJson.has(SDKConstants.MPIN.getSDKConstant())) {
                                                req.setMpin(UpiSessionManager.credentialsJson.get("MPIN").toString());
                                            }
                                            if (UpiSessionManager.credentialsJson.has(SDKConstants.NMPIN.getSDKConstant())) {
                                                req.setnMpin(UpiSessionManager.credentialsJson.get("NMPIN").toString());
                                            }
                                            if (UpiSessionManager.credentialsJson.has(SDKConstants.OTP.getSDKConstant())) {
                                                req.setOtp(UpiSessionManager.credentialsJson.get("OTP").toString());
                                            }
                                            if (UpiSessionManager.credentialsJson.has(SDKConstants.ATMPIN.getSDKConstant())) {
                                                req.setAtmpin(UpiSessionManager.credentialsJson.get("ATMPIN").toString());
                                            }
                                            resetMpin.request = Cache.getRequestFields();
                                            resetMpin.request.setAccountProvider(req.getAccountProvider());
                                            resetMpin.request.setOtp(req.getOtp());
                                            resetMpin.request.setAccountNumber(req.getAccountNumber());
                                            resetMpin.request.setMpin(req.getMpin());
                                            resetMpin.request.setAtmPin(req.getAtmpin());
                                            resetMpin.request.setCardDigits(req.getCardDigits());
                                            resetMpin.request.setExpiryDate(req.getExpiryDate());
                                            resetMpin.request.setProfileId(Cache.profileId);
                                            resetMpin.request.setVirtualAddress(req.getVa());
                                            resetMpin.request.setIfsc(req.getIfsc());
                                            resetMpin.request.setMmid(req.getMmid());
                                            resetMpin.request.setName(req.getName());
                                            resetMpin.request.setAccountType(req.getAccountType());
                                            // Unlike VPA registration, default credit and debit
                                            // are forced to "D" instead of taken from the request,
                                            // and the MMID is sent.
                                            resetMpin.request.setDefaultCredit("D");
                                            resetMpin.request.setDefaultDebit("D");
                                            resetMpin.request.setActionflag("P");
                                            RequestRouter.registerMobile(reqCode, resetMpin.request, callback);
                                        } catch (JSONException e) {
                                        }
                                    }

                                    @Override
                                    public void onCLCredentialsFailure(USDKResponse response, Throwable error, String reqCode, String flowName, UltraSDKCallBack callback) {
                                        callback.onFailure(response, error);
                                    }
                                };
                                UpiSessionManager.getToken(UpiSessionManager.getStoredKeysXml(), resetMpinReq.getSelectedAccount().getAllowedCredentials(), credParams, reqCode, SDKConstants.RESET_MPIN_FLOW.getSDKConstant(), callback, credentialsCallback);
                            } else {
                                response.setReqCode(reqCode);
                                callback.onFailure(response, null);
                            }

                        } else {
                            response.setReqCode(reqCode);
                            callback.onFailure(response, null);
                        }
                    }

                    @Override
                    public void onFailure(USDKResponse response, Throwable error) {
                        response.setReqCode(reqCode);
                        callback.onFailure(response, error);
                        return;
                    }
                };
                addAccount.generateOtp(req, RequestCodes.GENERATE_OTP.getRequestCode(), ultraSDKCallback);
            } else {
                USDKResponse response = new USDKResponse();
                response.setReqCode(reqCode);
                response.setResponse(ErrorCodes.UA105.getErrorCode());
                callback.onFailure(response, null);
            }
        }
    }

    public void payToVPA(PayToVirtualAccountReq req, String reqCode, UltraSDKCallBack callback) {
        // Stored for onCLCredentialsResponse. A note equal to "UPISendMoney", ignoring case,
        // becomes empty remarks, and a null note throws NullPointerException. Both branches below
        // call getToken with the same arguments, so it runs even when the allowed-credentials list
        // is null.
        if (verify(reqCode, callback)) {
            this.payToVirtualAccountReq = req;
            CredentialParams credParams = new CredentialParams();
            String requestId = req.getSeqNo() != null ? req.getSeqNo() : UpiSessionManager.generateRequestId();
            UpiSessionManager.cachedRequestId = requestId;
            credParams.requestId = requestId;
            credParams.controlFlag = calculateControlFlag(SDKConstants.PAYMENTS_FLOW.getSDKConstant());
            credParams.payerVa = req.getPayerVa();
            credParams.payeeVa = req.getPayeeVa();
            credParams.amount = req.getAmount();
            credParams.account = req.getAccountNumber();
            credParams.remarks = req.getNote().equalsIgnoreCase("UPISendMoney") ? "" : req.getNote();
            credParams.bankName = req.getPayerBankName() != null ? req.getPayerBankName() : req.getAccountProvider();
            credParams.payerName = req.getPayerName();
            credParams.payeeName = req.getPayeeName();
            if (req.getAllowedCredentialsList() != null) {
                UpiSessionManager.getToken(UpiSessionManager.getStoredKeysXml(), req.getAllowedCredentialsList(), credParams, reqCode, SDKConstants.PAYMENTS_FLOW.getSDKConstant(), callback, this);
            } else {
                UpiSessionManager.getToken(UpiSessionManager.getStoredKeysXml(), req.getAllowedCredentialsList(), credParams, reqCode, SDKConstants.PAYMENTS_FLOW.getSDKConstant(), callback, this);
            }
        }
    }

    public void payToMerchant(PayToMerchantVpaReq payToMerchantVpaReq, String reqCode, UltraSDKCallBack callback) {
        // Stored for onCLCredentialsResponse and the hold timer. Remarks follow the same note rule
        // as payToVPA. Here, getToken is called only when the allowed-credentials list is
        // non-null.
        if (verify(reqCode, callback)) {
            this.payToMerchantVpaReq = payToMerchantVpaReq;
            CredentialParams credParams = new CredentialParams();
            String requestId = payToMerchantVpaReq.getSeqNo() != null ? payToMerchantVpaReq.getSeqNo() : UpiSessionManager.generateRequestId();
            UpiSessionManager.cachedRequestId = requestId;
            credParams.requestId = requestId;
            credParams.controlFlag = calculateControlFlag(SDKConstants.PAYMENTS_FLOW.getSDKConstant());
            credParams.payerVa = payToMerchantVpaReq.getPayerVa();
            credParams.payeeVa = payToMerchantVpaReq.getPayeeVa();
            credParams.amount = payToMerchantVpaReq.getAmount();
            credParams.account = payToMerchantVpaReq.getAccountNumber();
            credParams.remarks = payToMerchantVpaReq.getNote().equalsIgnoreCase("UPISendMoney") ? "" : payToMerchantVpaReq.getNote();
            credParams.bankName = payToMerchantVpaReq.getPayerBankName() != null ? payToMerchantVpaReq.getPayerBankName() : payToMerchantVpaReq.getAccountProvider();
            credParams.payeeName = payToMerchantVpaReq.getPayeeName();
            if (payToMerchantVpaReq.getAllowedCredentialsList() != null) {
                UpiSessionManager.getToken(UpiSessionManager.getStoredKeysXml(), payToMerchantVpaReq.getAllowedCredentialsList(), credParams, reqCode, SDKConstants.PAYMENTS_FLOW.getSDKConstant(), callback, this);
            }
        }
    }

    /**
     * Get the details of the given user profile
     *
     * @param getProfileDetailsReq
     * @param reqCode
     * @param callback
     */
    public void getProfileDetails(GetProfileDetailsReq getProfileDetailsReq, String reqCode, UltraSDKCallBack callback) {
        // The profile id comes from the request rather than Cache, so details of any given profile
        // can be requested.
        if (verify(reqCode, callback)) {
            userProfile.request = Cache.getRequestFields();
            userProfile.request.setProfileId(getProfileDetailsReq.getProfileId());
            RequestRouter.getProfileDetails(reqCode, userProfile.request, callback);
        }
    }

    public void getProfileId(GetProfileIdReq getProfileIdReq, String reqCode, UltraSDKCallBack callback) {
        // Routed through this object so onResponse can store a returned profile id with
        // setProfileID before handing the reply to the caller.
        if (verify(reqCode, callback)) {
            this.ultraSDKCallBack = callback;
            userProfile.request = Cache.getRequestFields();
            RequestRouter.getProfileId(reqCode, userProfile.request, this);
        }
    }

    public void storeAccountDetails(StoreAccountDetailsReq accountDetailsReq, String reqCode, UltraSDKCallBack callback, AddAccountReq addAccountReq) {
        // The reply goes straight to the caller's callback. The account number sent is the
        // request's reference number.
        if(verify(reqCode, callback)) {
            addAccount.request = Cache.getRequestFields();
            addAccount.request.setAccountProvider(accountDetailsReq.getAccountProvider());
            addAccount.request.setIfsc(accountDetailsReq.getIfsc());
            addAccount.request.setAccountNumber(accountDetailsReq.getAccRefNumber());
            addAccount.request.setVirtualAddress(accountDetailsReq.getVa());
            addAccount.request.setAccountType(accountDetailsReq.getAccountType());
            addAccount.request.setProfileId(Cache.profileId);
            addAccount.request.setName(accountDetailsReq.getName());
            addAccount.request.setDefaultDebit(accountDetailsReq.getDefaultDebit());
            addAccount.request.setDefaultCredit(accountDetailsReq.getDefaultCredit());
            if(accountDetailsReq.getSeqNo()!= null) {
                addAccount.request.setSeqNo(accountDetailsReq.getSeqNo());
            }
            RequestRouter.storeAccountDetails(reqCode, addAccount.request, callback);
        }
    }

    /**
     * Sets the maximum number of SMS send attempts; falls back to one attempt
     */
    public void setSendSmsRetry(boolean isRetry, int maxAttempts) {
        // Example: (true, 3) allows three attempts; (true, 0) and (false, 5) both allow one.
        if (isRetry && maxAttempts > 0)
            smsRetryMaxAttempts = maxAttempts;
        else
            smsRetryMaxAttempts = 1;
    }

    public void sendSMSRetry(ErrorCodes error) {
        // Example with a maximum of 2. startDeviceBinding zeroes the counter and calls with no
        // error, so the first send runs at once and the counter becomes 1. A send failure calls
        // back with its error, and the second send waits 2000 ms, making the counter 2. A further
        // failure finds counter equal to maximum and reports that error under SEND_SMS after
        // resetting. Because the maximum is at least 1, the final branch is reached only from a
        // failure, so error is non-null there.
        int delay = 0;
        if (smsRetryCounter == smsRetryMaxAttempts) {
            sendSmsFailureCallback(error, error.getErrorCode(), RequestCodes.SEND_SMS);
        } else {
            if (smsRetryCounter > 0) {
                delay = smsRetryDelay;
            }
            smsRetryCounter++;
            // A new handler per attempt, stored with its runnable so removeSmsInvokerCallbacks can
            // cancel a queued attempt. It binds to the calling thread's Looper.
            sendSmsRetryHandler = new Handler();
            sendSmsRetryRunnable = new Runnable() {
                @Override
                public void run() {
                    if (sdkMessageCallback != null) {
                        sdkMessageCallback.nextMsgForProgress("Please don't go away from app till registration is complete or else you have to reinitialize the application");
                    }
                    sendSMS();
                }
            };
            sendSmsRetryHandler.postDelayed(sendSmsRetryRunnable, delay);
        }
    }

    @Override
    public void sendSMSFailureCallback(ErrorCodes error) {
        sendSMSRetry(error);
    }

    @Override
    public void onFailure(USDKResponse clientResponse, Throwable e) {
        // Bind failures count only when their result matches the current smsText; replies to an
        // older SMS are dropped silently. While the count is below 5 and the timer has not
        // expired, the failure goes to the caller as BIND_DEVICE_INTERIM and another request
        // follows at once. The request at count 5 ends the attempt, so at most five requests go
        // out per SMS this way. Token and key failures are swallowed; all other failures pass
        // through.
        String reqCode = clientResponse.getReqCode();
        if (reqCode.equals(RequestCodes.BIND_DEVICE.getRequestCode())) {
            String sms = clientResponse.getMobileAppData() != null ? clientResponse.getMobileAppData().getResult() : null;
            if (smsText != null && smsText.equals(sms)) {
                // The mobile app data is removed so the SMS result is not handed to the caller.
                clientResponse.setMobileAppData(null);
                if (!discardResultAfterDeviceBindingFailedResult) {
                    if (DEVICE_BIND_REQ_COUNT < 5) {
                        bindDeviceInterimResponse = clientResponse;
                        clientResponse.setReqCode(RequestCodes.BIND_DEVICE_INTERIM.getRequestCode());
                        ultraSDKCallBack.onResponse(clientResponse);
                        initiateDeviceBindingWithDelay(Cache.mobileNo, ultraSDKCallBack, 0);
                    } else {
                        resetApp();
                        DEVICE_BIND_REQ_COUNT = 0;
                        // If an earlier interim reply exists and this one is UA110 or UA111, the
                        // earlier reply is reported, recoded BIND_DEVICE, in its place.
                        if (bindDeviceInterimResponse != null &&
                                (clientResponse.getResponse().equals(ErrorCodes.UA110.toString()) || clientResponse.getResponse().equals(ErrorCodes.UA111.toString()))) {
                            bindDeviceInterimResponse.setReqCode(RequestCodes.BIND_DEVICE.getRequestCode());
                            ultraSDKCallBack.onFailure(bindDeviceInterimResponse, e);
                        } else {
                            ultraSDKCallBack.onFailure(clientResponse, e);
                        }
                    }
                }
            }
        } else if (!clientResponse.getReqCode().equals(RequestCodes.GET_TOKEN.getRequestCode()) &&
                !clientResponse.getReqCode().equals(RequestCodes.LIST_KEYS.getRequestCode())) {
            ultraSDKCallBack.onFailure(clientResponse, e);
        }
    }


    public final void startPayToMerchantHoldTimer() {
        // 30000 ms window opened by a HOLD request, with ticks that do nothing. On expiry the
        // stored merchant request is dropped and UA136 is reported under PAY_TO_MERCHANT.
        payToMerchantHoldTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                payToMerchantVpaReq = null;
                USDKResponse response = new USDKResponse();
                response.setResponse(ErrorCodes.UA136.toString());
                response.setMessage(ErrorCodes.UA136.getErrorCode());
                response.setReqCode(RequestCodes.PAY_TO_MERCHANT.getRequestCode());
                ultraSDKCallBack.onFailure(response, null);
            }
        }.start();
    }

    @Override
    public void onResponse(USDKResponse clientResponse) {
        // Request codes are compared ignoring case. A token reply with keys triggers key listing
        // and registers the device with the first key's content and the mobile number. A key-list
        // reply with payload is saved. Token or key replies lacking that data fall through to the
        // final failure branch.
        if (clientResponse.getReqCode().equalsIgnoreCase(RequestCodes.GET_TOKEN.getRequestCode()) &&
                clientResponse.getMobileAppData() != null && clientResponse.getMobileAppData().getRespListKeys() != null) {
            addAccount.listKeys(RequestCodes.LIST_KEYS.getRequestCode(), this);
            UpiSessionManager.registerDevice(clientResponse.getMobileAppData().getRespListKeys().getKeyList().getKey().getKeyValue().getContent(), Cache.mobileNo);
        } else if (clientResponse.getReqCode().equalsIgnoreCase(RequestCodes.LIST_KEYS.getRequestCode()) && clientResponse.getKeysXmlPayload() != null) {
            UpiSessionManager.saveKeysXml(clientResponse.getKeysXmlPayload());
        } else if (clientResponse.getReqCode().equalsIgnoreCase(RequestCodes.BIND_DEVICE.getRequestCode())) {
            String sms = clientResponse.getMobileAppData() != null ? clientResponse.getMobileAppData().getResult() : null;
            // As in onFailure, only replies carrying the current SMS text count. The app data is
            // removed, and the reply is kept as the interim response.
            if (smsText != null && smsText.equals(sms)) {
                clientResponse.setMobileAppData(null);
                bindDeviceInterimResponse = clientResponse;
                // A reply arriving while the app is in background ends binding with UA113, even if
                // it reports success.
                if (!isAppInForeground) {
                    if (sdkMessageCallback != null) {
                        sdkMessageCallback.toggleDeviceBindingBackGroundFail(getCallBindingFailureResponse());
                    }
                    callBindingFailure();
                } else if (clientResponse.getResponse().equals("0") || clientResponse.getResponse().equals("1005")) {
                    removeGlobalObserver();
                    cancelTimer();

                    if (sdkMessageCallback != null) {
                        sdkMessageCallback.nextMsgForProgress("");
                    }
                    if (discardResultAfterDeviceBindingFailedResult) {
                        discardResultAfterDeviceBindingFailedResult = false;
                        clearData();
                    } else {

                        // With verifySentSms on, the message must be found in the SMS store, or
                        // UA117 is reported and data cleared. Otherwise: the bind key is set to
                        // "Y", the mobile number is appended to the list under the device id, the
                        // selected SIM becomes the activated SIM and Cache.deviceSubId, the count
                        // is zeroed, and the caller gets AUTHENTICATION with UA200.
                        if (verifySentSms && !isSentSMSVerified()) {
                            sentSMSVerificationFailure();
                            clearData();
                        } else {
                            UpiSessionManager.saveDeviceBindKey("Y");
                            activatedMobileNumbers = PrefsUtil.getStringList(Cache.context, Cache.deviceId);
                            if (activatedMobileNumbers == null || activatedMobileNumbers.size() == 0) {
                                activatedMobileNumbers = new ArrayList<String>();
                            }
                            activatedMobileNumbers.add(Cache.mobileNo);
                            PrefsUtil.putStringList(Cache.context, Cache.deviceId, activatedMobileNumbers);
                            Cache.deviceSubId = Cache.simSelectedId;
                            UpiSessionManager.saveActivatedSim(Cache.simSelectedId);
                            DEVICE_BIND_REQ_COUNT = 0;

                            clientResponse.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
                            clientResponse.setResponse(ErrorCodes.UA200.getErrorCode());
                            ultraSDKCallBack.onResponse(clientResponse);
                            // A token is then requested, or keys listed; either reply returns to
                            // this method.
                            if (!UpiSessionManager.tokenFresh && Cache.isUPIInitSuccess) {
                                registration.requestToken(RequestCodes.GET_TOKEN.getRequestCode(), this);
                            } else if (clientResponse.getMobileAppData() == null) {
                                registration.requestToken(RequestCodes.GET_TOKEN.getRequestCode(), this);
                            } else {
                                addAccount.listKeys(RequestCodes.LIST_KEYS.getRequestCode(), this);
                                UpiSessionManager.registerDevice(clientResponse.getMobileAppData().getRespListKeys().getKeyList().getKey().getKeyValue().getContent(), Cache.mobileNo);
                            }
                        }
                    }


                } else if (clientResponse.getResponse().equals("1001") || clientResponse.getResponse().equals("1027") || clientResponse.getResponse().equals("1041")) {
                    resetApp();
                    DEVICE_BIND_REQ_COUNT = 0;
                    ultraSDKCallBack.onFailure(clientResponse, null);
                } else {
                    // Other codes are retried through initiateDeviceBinding, with its 10 second
                    // delay, while fewer than 5 requests were made and the timer has not fired.
                    // Otherwise the attempt ends, and the caller is told only when the timer had
                    // not fired, since onFinish has already reported.
                    if (DEVICE_BIND_REQ_COUNT < 5 && !discardResultAfterDeviceBindingFailedResult) {
                        clientResponse.setReqCode(RequestCodes.BIND_DEVICE_INTERIM.getRequestCode());
                        ultraSDKCallBack.onResponse(clientResponse);
                        initiateDeviceBinding(Cache.mobileNo, ultraSDKCallBack);
                    } else {
                        resetApp();
                        DEVICE_BIND_REQ_COUNT = 0;
                        if (!discardResultAfterDeviceBindingFailedResult) {
                            ultraSDKCallBack.onFailure(clientResponse, null);
                        }
                    }
                }
            }
        } else if (clientResponse.getReqCode().equalsIgnoreCase(RequestCodes.GET_PROFILE_ID.getRequestCode()) || clientResponse.getReqCode().equalsIgnoreCase(RequestCodes.ADD_ACCOUNT.getRequestCode())) {
            // Success needs "0" and a non-empty profile; the profile id is then stored and an
            // add-account reply is relabelled GET_PROFILE_ID. Other replies, failures included,
            // reach the caller's onResponse unchanged.
            if (clientResponse.getResponse().equals("0") && clientResponse.getUserProfile() != null && !clientResponse.getUserProfile().equals("")) {
                Cache.profileId = clientResponse.getUserProfile();
                setProfileID(clientResponse.getUserProfile());
                clientResponse.setReqCode(RequestCodes.GET_PROFILE_ID.getRequestCode());
                ultraSDKCallBack.onResponse(clientResponse);
            } else {
                ultraSDKCallBack.onResponse(clientResponse);
            }
        } else if (clientResponse.getReqCode().equalsIgnoreCase(RequestCodes.LIST_ACCOUNTS.getRequestCode())) {
            // With no account number or IFSC in the stored list request, the first account lets
            // the reply through. Otherwise an account must match both, ignoring case. Example:
            // stored "123" with IFSC "ABCD0" and a reply listing only "123" under "ABCD1" gives
            // the mismatch failure, with no request code. An empty list ends the same way; a reply
            // without account details goes to onFailure unchanged.
            boolean isAccountFound = false;
            List<Accounts> accounts = new ArrayList<>();
            if (clientResponse.getMobileAppData() != null && clientResponse.getMobileAppData().getDetails() != null && clientResponse.getMobileAppData().getDetails().getAccounts() != null) {
                accounts = clientResponse.getMobileAppData().getDetails().getAccounts();
                for (Accounts acc : accounts) {
                    if (listAccounsReq.getAccountNumber() == null || listAccounsReq.getIfsc() == null) {
                        ultraSDKCallBack.onResponse(clientResponse);
                        isAccountFound = true;
                        break;
                    } else {
                        if (acc.getAccount().equalsIgnoreCase(listAccounsReq.getAccountNumber()) &&
                                acc.getIfsc().equalsIgnoreCase(listAccounsReq.getIfsc())) {
                            ultraSDKCallBack.onResponse(clientResponse);
                            isAccountFound = true;
                            break;
                        }
                    }
                }

                if (!isAccountFound) {
                    clientResponse = new USDKResponse();
                    clientResponse.setResponse("");
                    clientResponse.setMessage("IFSC and Account Numbers are mismatched");
                    ultraSDKCallBack.onFailure(clientResponse, null);
                }
            } else {
                ultraSDKCallBack.onFailure(clientResponse, null);
            }
        } else {
            ultraSDKCallBack.onFailure(clientResponse, null);
        }
    }

    @Override
    public void onBecameForeground() {

        if (getDeviceBindingStatus()) {
            isAppInForeground = true;

        } else if (!isAppInForeground && !getDeviceBindingStatus()) {
            if (sdkMessageCallback != null) {
                sdkMessageCallback.toggleDeviceBindingBackGroundFail(getCallBindingFailureResponse());
            }
            callBindingFailure();
        }
    }

    @Override
    public void onBecameBackground() {
        // Pending SMS sends are cancelled at once. A bind reply arriving while in background fails
        // binding in onResponse, and returning to foreground fails it in onBecameForeground.
        isAppInForeground = false;
        removeSmsInvokerCallbacks();
    }

    /**
     * Checks permissions, network, SIM, UPI initialization and device binding before a request
     */
    public final boolean verify(String reqCode, UltraSDKCallBack callback) {
        // Same order as initialCheck, followed by service and binding checks. True only when
        // permissions, network, at least one SIM, a SIM match, an initialized and bound service,
        // and a bound device all hold. Example: everything in place but no binding gives UA101,
        // and an uninitialized service gives UA100. The failure response carries the caller's
        // reqCode.
        USDKResponse response = new USDKResponse();
        response.setReqCode(reqCode);
        simSerialNos = getSIMSerialList(getContext());
        ErrorCodes error;
        if (checkNetworkPermissions()) {
            if (!isNetworkAvailable()) {
                error = ErrorCodes.UA102;
            } else if (simSerialNos.size() == 0) {
                error = ErrorCodes.UA107;
            } else if (!checkSimMatch(simSerialNos)) {
                error = ErrorCodes.UA108;
            } else if (Cache.isUPIInitSuccess && UpiSessionManager.isServiceBound()) {
                if (getDeviceBindingStatus()) {
                    return true;
                }
                error = ErrorCodes.UA101;
            } else {
                error = ErrorCodes.UA100;
            }
        } else {
            error = ErrorCodes.UA103;
        }
        response.setResponse(error.getErrorCode());
        callback.onFailure(response, null);
        return false;
    }

}
