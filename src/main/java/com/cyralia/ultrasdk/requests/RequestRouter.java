package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.RequestAdapter;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.RequestHandler;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKLogger;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.SDKManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point that forwards requests to the shared handler and builds log entries.
 */
public final class RequestRouter {

    /**
     * Null turns logging off, but log entries are still built before the null check.
     */
    public static UltraSDKLogger logger = null;

    /**
     * Public and static, so replacing this handler redirects every forwarding method below for the
     * whole process.
     */
    public static RequestHandler handler = new RequestAdapter();

    public static void setLogger(UltraSDKLogger sdkLogger) {
        logger = sdkLogger;
    }

    public static void submitRequest(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.bindDevice2(appId, request, callBack);
    }

    /**
     * data must not be null, because buildLogEntry calls replace on it.
     */
    public static void logEvent(String type, String subType, String data) {
        JSONObject logEntry = buildLogEntry(type, subType, data);
        if (logger != null) {
            logger.log(logEntry);
        }
    }

    public static void logRequestEvent(String type, String subType, String data, USDKRequest request) {
        JSONObject logEntry = buildLogEntry(type, subType, data);
        if (logger != null) {
            logger.log(logEntry);
        }
    }

    /**
     * Returns the entry even when a put throws, so it may lack the keys after the failing one.
     */
    public static JSONObject buildLogEntry(String type, String subType, String data) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("type", type);
            entry.put("subType", subType);
            // Newlines are stripped so the data value stays on a single line.
            entry.put("data", data.replace("\n", ""));
            entry.put("sdkVersion", "2.3.5");
            // A new SimpleDateFormat is made on each call because instances are not thread-safe;
            // the pattern puts the day first and uses a 24-hour clock.
            entry.put("dateTime", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));
        } catch (JSONException e) {
            int i = SDKManager.DEVICE_BIND_REQ_COUNT;
        }
        return entry;
    }

    public static void fetchBalance(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.checkVpaAvailability(appId, request, callBack);
    }

    public static void listAccountProvider(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.listAccountProviders(appId, request, callBack);
    }

    public static void listAccounts(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.listAccounts2(appId, request, callBack);
    }

    public static void enrollDevice(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.generateOtp(appId, request, callBack);
    }

    public static void fetchTransactions(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.listKeys2(appId, request, callBack);
    }

    public static void generateKey(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.registerMobile2(appId, request, callBack);
    }

    public static void handleCallback(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.storeAccountDetails2(appId, request, callBack);
    }

    public static void manageGlobalAccount(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.balanceInquiry2(appId, request, callBack);
    }

    public static void validateVpa(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.changeMpin(appId, request, callBack);
    }

    public static void notifyPayment(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.validateVpa(appId, request, callBack);
    }

    public static void processPayment(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.requestToken(appId, request, callBack);
    }

    public static void queryBank(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.pay2(appId, request, callBack);
    }

    public static void transferFunds(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.payMerchantVpa(appId, request, callBack);
    }

    public static void updateProfile(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.payMerchantVpaGlobal(appId, request, callBack);
    }

    public static void getProfileId(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.getProfileId2(appId, request, callBack);
    }

    public static void withdrawFunds(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.getProfileDetails2(appId, request, callBack);
    }

    public static void yieldSession(String appId, USDKRequest request, UltraSDKCallBack callBack) {
        handler.changePrimaryAccount2(appId, request, callBack);
    }
}
