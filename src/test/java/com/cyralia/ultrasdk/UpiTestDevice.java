/*
 * Drives the UPI SDK end to end inside Robolectric against a loopback switch server. setUp must
 * run first: it starts the server, publishes its URL in the upi.switch.url system property, grants
 * permissions, installs one SIM and sets the Android id. After that, sdk builds an SDKManager for
 * that same subscription and device id. bind chains invokeSDK, the phone's SMS send and delivery,
 * and the callback's initiateDeviceBinding, and linkAccount then lists accounts, requests an OTP
 * and adds one. Replies reach Recorder callbacks, so every wait pumps the main looper until its
 * condition holds or 20 seconds pass.
 */
package com.cyralia.ultrasdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Accounts;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UpiSessionManager;
import com.cyralia.ultrasdk.RequestModels.AddAccountReq;
import com.cyralia.ultrasdk.RequestModels.GenerateOTPReq;
import com.cyralia.ultrasdk.RequestModels.ListAccounsReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import loopback.UpiSwitchServer;
import org.npci.upi.security.services.CLServices;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/**
 * A Robolectric phone for the UPI SDK: one SIM, the SDK's permissions, the UPI switch stand-in on
 * loopback, and the parts the phone and its user play (the SMS that the phone sends, the PIN pad
 * typing). Each step goes through SDKManager as the app calls it.
 */
public final class UpiTestDevice {

    /**
     * The same number goes to getSDKManager, initiateDeviceBinding and the server's OTP lookup, so
     * all three see one mobile.
     */
    public static final String MOBILE = "919876543210";
    public static final String VMN = "919000000001";
    /**
     * Used both as the Settings.Secure ANDROID_ID and as the device id given to getSDKManager,
     * keeping the two identical.
     */
    public static final String DEVICE_ID = "device-0001";
    /**
     * Shared by the installed SIM, the SmsManager whose last message sendLastSms reads, and the
     * subscription string given to getSDKManager.
     */
    public static final int SUBSCRIPTION_ID = 7;
    public static final String ICCID = "8991000000000000007";
    /**
     * One server per test JVM, created under the lock of the synchronized server() so concurrent
     * callers cannot start two.
     */
    private static UpiSwitchServer server;

    /**
     * The switch stand-in, started once; the SDK is pointed at it.
     */
    public static synchronized UpiSwitchServer server() throws Exception {
        // Only the first call starts the server; later calls reuse it.
        if (server == null) {
            server = UpiSwitchServer.start();
        }
        // Set on every call, so the property names the running server whenever server() has run.
        System.setProperty("upi.switch.url", server.url());
        return server;
    }

    /**
     * Grants the SDK's permissions, puts a SIM in slot 0 and gives the phone its Android id.
     */
    public static void setUp(Application app) throws Exception {
        // Makes sure the server is up and its URL published before any SDK call in the test.
        server();
        // Granted on the shadow application up front, so the SDK's permission checks pass without
        // any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS);
        // A single active subscription in slot 0 whose id and ICCID are the constants above.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.singletonList(
                SubscriptionInfoBuilder.newBuilder().setId(SUBSCRIPTION_ID).setIccId(ICCID).setSimSlotIndex(0)
                        .setCarrierName("Carrier").buildSubscriptionInfo()));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /**
     * The SDK as the app gets it, for the SIM in slot 0.
     */
    public static SDKManager sdk(Application app) {
        // The mobile, device id, subscription and carrier name match what setUp installed.
        SDKManager sdk = SDKManager.getSDKManager(app, MOBILE, app.getPackageName(), DEVICE_ID,
                String.valueOf(SUBSCRIPTION_ID), "Carrier", false, "APP", "api-key-1");
        // Permits device binding over Wi-Fi as well.
        sdk.setDeviceBindingAllowedOnWifi(true);
        return sdk;
    }

    /**
     * The phone's part once the SMS went out: stores it in the SMS store and reports it sent and
     * delivered with the given results, through the status intents that the app gave.
     */
    @SuppressWarnings("deprecation")
    public static ShadowSmsManager.TextSmsParams sendLastSms(Application app, int sentResult, Integer deliveredResult) throws Exception {
        // The last text message sent through subscription 7's SmsManager, which is the one the SDK
        // sent.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(SUBSCRIPTION_ID)).getLastSentTextMessageParams();
        if (sentResult == Activity.RESULT_OK) {
            ContentValues values = new ContentValues();
            values.put("address", sms.getDestinationAddress());
            values.put("body", sms.getText());
            app.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
        }
        if (sms.getSentIntent() != null) {
            // PendingIntent.send(code) fires the app's sent intent with that result code as the
            // send outcome.
            sms.getSentIntent().send(sentResult);
        }
        // A null deliveredResult means no delivery report ever comes, which leaves the SDK to its
        // delivery-timeout path.
        if (deliveredResult != null && sms.getDeliveryIntent() != null) {
            sms.getDeliveryIntent().send(deliveredResult);
        }
        // Runs the broadcasts queued by the two sends before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return sms;
    }

    /**
     * Runs the main looper, where the SDK's replies land, until done.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline of 20000 ms; a condition that never holds throws after roughly that
        // many 5 ms rounds.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round drains the main looper so callbacks posted by background work run, and
            // the sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * The app's callback for binding: it goes on to initiateDeviceBinding once the SMS is
     * delivered, or its delivery report is overdue.
     */
    public static Recorder bindingApp(SDKManager sdk) {
        // Records each response first. On either delivery outcome it calls initiateDeviceBinding
        // with itself as callback, so the binding's later replies land in this same Recorder.
        return new Recorder() {
            @Override
            public void onResponse(USDKResponse response) {
                super.onResponse(response);
                if (response.getReqCode().equals(RequestCodes.SMS_DELIVERY_SUCCESS.getRequestCode())
                        || response.getReqCode().equals(RequestCodes.SMS_DELIVERY_TIMEOUT.getRequestCode())) {
                    sdk.initiateDeviceBinding(MOBILE, this);
                }
            }
        };
    }

    /**
     * Binds the device as the app does: invokeSDK, the phone sends and delivers the SMS, then
     * initiateDeviceBinding.
     */
    public static Recorder bind(Application app, SDKManager sdk) throws Exception {
        Recorder bindingApp = bindingApp(sdk);
        // Idling runs whatever invokeSDK posted to the main looper before the sent message is read
        // back.
        sdk.invokeSDK("UPIBIND", VMN, bindingApp);
        shadowOf(Looper.getMainLooper()).idle();
        // Both results OK: the message is stored, sent and delivered, which yields
        // SMS_DELIVERY_SUCCESS and so initiateDeviceBinding.
        sendLastSms(app, Activity.RESULT_OK, Activity.RESULT_OK);
        awaitBinding(bindingApp);
        return bindingApp;
    }

    /**
     * The binding's AUTHENTICATION reply, once the keys that binding goes on to fetch are stored.
     */
    public static USDKResponse awaitBinding(Recorder bindingApp) throws InterruptedException {
        // await throws at once if any failure reached the callback while binding.
        USDKResponse bound = bindingApp.await(RequestCodes.AUTHENTICATION.getRequestCode());
        // The AUTHENTICATION reply can arrive before the fetched keys are stored, so the wait goes
        // on until the stored keys XML is non-empty.
        waitFor(() -> !UpiSessionManager.getStoredKeysXml().isEmpty());
        return bound;
    }

    /**
     * The user types the OTP that the bank texted, once it is there.
     */
    public static void typeOtp() throws InterruptedException {
        // The server has an OTP only once the SDK's OTP request reaches it, so typing waits for
        // it.
        waitFor(() -> server.lastOtp(MOBILE) != null);
        // The OTP becomes the typed credential of type "SMS".
        CLServices.setTypedCredential("SMS", server.lastOtp(MOBILE));
    }

    /**
     * Links the mobile's account at bank 1 to the VPA by OTP, the user typing the OTP the bank
     * texted and a new MPIN; returns the account as listed before.
     */
    public static Accounts linkAccount(SDKManager sdk, String vpa, String mpin) throws Exception {
        Recorder callback = new Recorder();
        ListAccounsReq listReq = new ListAccounsReq();
        listReq.setAccountProvider("1");
        sdk.listAccounts(listReq, RequestCodes.LIST_ACCOUNTS.getRequestCode(), callback);
        // Only the first account in bank "1"'s list is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Accounts account = callback.await(RequestCodes.LIST_ACCOUNTS.getRequestCode()).getMobileAppData().getDetails().getAccounts().get(0);
        GenerateOTPReq otpReq = new GenerateOTPReq();
        otpReq.setAccountProvider("1");
        otpReq.setIfsc(account.getIfsc());
        otpReq.setAccRefNumber(account.getAccRefNumber());
        otpReq.setPayerVa(vpa);
        AddAccountReq addReq = new AddAccountReq();
        addReq.setAccountProvider("1");
        addReq.setSelectedAccount(account);
        addReq.setPayerVa(vpa);
        // Fixed card digits and expiry sent with the add-account request.
        addReq.setCardDigits("123456");
        addReq.setExpiryDate("1230");
        // Set before the call, so the MPIN is already there when the add-account step after the
        // OTP asks for it.
        CLServices.setTypedCredential("MPIN", mpin);
        Recorder added = new Recorder();
        // The OTP request carries addReq, so this one call runs OTP generation and then the
        // add-account; only the ADD_ACCOUNT reply is awaited.
        sdk.generateOTPForVpaCreation(otpReq, RequestCodes.ADD_ACCOUNT.getRequestCode(), addReq, added);
        typeOtp();
        added.await(RequestCodes.ADD_ACCOUNT.getRequestCode());
        return account;
    }

    /**
     * Records what the SDK answers.
     */
    public static class Recorder implements UltraSDKCallBack {
        /**
         * Filled on whatever thread the SDK calls back on and read by waitFor's polling; both keep
         * arrival order.
         */
        public final List<USDKResponse> responses = new ArrayList<>();
        public final List<USDKResponse> failures = new ArrayList<>();

        @Override
        public void onResponse(USDKResponse response) {
            responses.add(response);
        }

        @Override
        public void onFailure(USDKResponse response, Throwable error) {
            failures.add(response);
        }

        /**
         * The response with this request code; fails on a failure.
         */
        public USDKResponse await(String reqCode) throws InterruptedException {
            // Stops waiting on the first failure of any request code, not only one for reqCode.
            waitFor(() -> !failures.isEmpty() || responses.stream().anyMatch(r -> reqCode.equals(r.getReqCode())));
            if (!failures.isEmpty()) {
                throw new AssertionError("failed: " + failures.get(0));
            }
            // With several responses for the same code, the earliest is returned.
            return responses.stream().filter(r -> reqCode.equals(r.getReqCode())).findFirst().get();
        }

        /**
         * Returns the earliest failure once one arrives; responses are not looked at.
         */
        public USDKResponse awaitFailure() throws InterruptedException {
            waitFor(() -> !failures.isEmpty());
            return failures.get(0);
        }
    }
}
