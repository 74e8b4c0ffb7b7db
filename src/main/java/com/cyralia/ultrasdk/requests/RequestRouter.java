/*
 * A static entry point between the SDK's request builders and the RequestHandler that carries them
 * out. Each operation method forwards its request code, request and callback unchanged to the
 * shared handler. That handler starts as a RequestAdapter, and because it is a public static field
 * it can be replaced for the whole process. Logging goes to an optional UltraSDKLogger set through
 * setLogger.
 */
package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.RequestAdapter;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.RequestHandler;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKLogger;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestRouter {

    /**
     * Null until setLogger is called; while it is null, log entries are still built but then
     * discarded.
     */
    public static UltraSDKLogger logger = null;

    /**
     * Every operation method reads this field at call time, so replacing it redirects all later
     * calls.
     */
    public static RequestHandler handler = new RequestAdapter();

    public static void setLogger(UltraSDKLogger sdkLogger) {
        logger = sdkLogger;
    }

    public static void bindDevice(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.bindDevice(reqCode, request, callBack);
    }

    /**
     * The entry is built before the null check, so a null data string throws even when no logger
     * is set.
     */
    public static void logEvent(String type, String subType, String data) {
        JSONObject logEntry = buildLogEntry(type, subType, data);
        if (logger != null) {
            logger.log(logEntry);
        }
    }

    /**
     * Builds and delivers the same entry shape as logEvent.
     */
    public static void logRequestEvent(String type, String subType, String data, USDKRequest request) {
        JSONObject logEntry = buildLogEntry(type, subType, data);
        if (logger != null) {
            logger.log(logEntry);
        }
    }

    /**
     * Builds a flat JSON record of the event, plus the SDK version string and the local time in
     * day-month-year 24-hour form. Any JSONException is swallowed, so the caller can receive an
     * entry that lacks the later keys.
     */
    public static JSONObject buildLogEntry(String type, String subType, String data) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("type", type);
            entry.put("subType", subType);
            // Newlines are removed so that each entry's data stays on one line; carriage returns
            // are kept.
            entry.put("data", data.replace("\n", ""));
            entry.put("sdkVersion", "2.3.5");
            // A new SimpleDateFormat is made on each call, so that non-thread-safe class is never
            // shared between callers.
            entry.put("dateTime", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));
        } catch (JSONException e) {
        }
        return entry;
    }

    public static void checkVpaAvailability(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.checkVpaAvailability(reqCode, request, callBack);
    }

    /**
     * Forwards to the handler's plural-named listAccountProviders.
     */
    public static void listAccountProvider(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.listAccountProviders(reqCode, request, callBack);
    }

    public static void listAccounts(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.listAccounts(reqCode, request, callBack);
    }

    public static void generateOtp(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.generateOtp(reqCode, request, callBack);
    }

    public static void listKeys(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.listKeys(reqCode, request, callBack);
    }

    public static void registerMobile(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.registerMobile(reqCode, request, callBack);
    }

    public static void storeAccountDetails(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.storeAccountDetails(reqCode, request, callBack);
    }

    public static void balanceInquiry(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.balanceInquiry(reqCode, request, callBack);
    }

    public static void changeMpin(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.changeMpin(reqCode, request, callBack);
    }

    public static void validateVpa(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.validateVpa(reqCode, request, callBack);
    }

    public static void requestToken(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.requestToken(reqCode, request, callBack);
    }

    public static void pay(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.pay(reqCode, request, callBack);
    }

    public static void payMerchantVpa(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.payMerchantVpa(reqCode, request, callBack);
    }

    public static void payMerchantVpaGlobal(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.payMerchantVpaGlobal(reqCode, request, callBack);
    }

    public static void getProfileId(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.getProfileId(reqCode, request, callBack);
    }

    public static void getProfileDetails(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.getProfileDetails(reqCode, request, callBack);
    }

    public static void changePrimaryAccount(String reqCode, USDKRequest request, UltraSDKCallBack callBack) {
        handler.changePrimaryAccount(reqCode, request, callBack);
    }
}
