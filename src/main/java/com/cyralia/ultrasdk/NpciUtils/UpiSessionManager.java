/*
 * Manages the binding to the NPCI CLServices, the device registration token and the flow that
 * collects UPI PIN and OTP credential blocks from that service. initService binds and, once
 * connected, refreshes the challenge. getToken registers the device when no fresh token is held,
 * then fetchKeysThenCredentials gets the list-keys XML from preferences or a network call, and
 * fetchCredential builds the salt, pay info, trust and configuration strings and asks the service
 * for credentials. Results arrive on a ResultReceiver, are parsed into credentialsJson and handed
 * to the CLCredentialsCallBack, with all state held in static fields and in preferences reached
 * through Cache.context.
 */
package com.cyralia.ultrasdk.NpciUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.format.DateUtils;
import android.util.Base64;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.AllowedCredentials;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.requests.ChallengeRequestHandler;
import com.cyralia.ultrasdk.requests.GenerateOtpHandler;
import com.cyralia.ultrasdk.util.Cache;
import com.cyralia.ultrasdk.util.CryptoUtil;
import com.cyralia.ultrasdk.util.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.npci.upi.security.services.CLRemoteResultReceiver;
import org.npci.upi.security.services.CLServices;
import org.npci.upi.security.services.ServiceConnectionStatusNotifier;

/**
 * Holds only static members, so its state is process-wide and shared by every caller; a second
 * credential flow overwrites the salt, trust and credentialsJson of the first.
 */
public final class UpiSessionManager {

    /**
     * Set when the service connects and set to null on disconnect or a failed init; isServiceBound
     * tests it.
     */
    public static CLServices services;
    /**
     * Result of the last registerDevice call.
     */
    public static boolean  registered           = false;
    public static String   cachedRequestId;
    /**
     * Set true by refreshChallenge when the stored token is recent enough and by a successful
     * registerDevice; while false, getToken first fetches a token and registers the device.
     */
    public static boolean  tokenFresh           = false;
    public static boolean  keysRequested        = false;
    /**
     * Set true once fetchCredential finds a stored UPI token.
     */
    public static boolean  credentialsRequested = false;
    /**
     * Rebuilt on every credential result by parseCredentialBlocks; holds NMPIN, MPIN, ATMPIN or
     * OTP entries and stays empty when the result carries an error.
     */
    public static JSONObject credentialsJson;
    /**
     * Last salt and trust strings built in fetchCredential; they stay set after the call returns.
     */
    public static String salt, trust;

    /**
     * Returns the value just stored so the call can be used as an expression.
     */
    public static CLServices setServices(CLServices services) { UpiSessionManager.services = services; return UpiSessionManager.services; }

    // A stored token younger than 25 days is reused; otherwise a new "initial" challenge is requested and stored.
    public static void refreshChallenge() {
        // Stays true for an empty stored token or a missing or non-positive timestamp, so those
        // cases always ask for a new challenge.
        boolean needNew = true;
        String stored = PrefsUtil.getString(Cache.context, "upi_token");
        if (!stored.isEmpty()) {
            long ts = PrefsUtil.getLong(Cache.context, "timestamp");
            if (ts > 0L) {
                // Whole days, truncated by integer division: a token saved 25.9 days ago gives 25
                // and is still reused, while 26 days gives 26 and needs a new challenge.
                long days = (new Date().getTime() - ts) / DateUtils.DAY_IN_MILLIS;
                needNew = days > 25L;
            }
        }

        if (!needNew) {
            tokenFresh = true;
            return;
        }

        // If the service is not bound the challenge stays null, and that null is what gets stored
        // below.
        String challenge = null;

        String deviceId = Cache.deviceId;
        if (isServiceBound()) {
            challenge = services.getChallenge("initial", deviceId);
        }
        String sub = "initial";
        PrefsUtil.putString(Cache.context, "prefs_challenge_key", challenge);
        // The sub type "initial" is stored next to the challenge and read back by
        // getStoredSubType.
        PrefsUtil.putString(Cache.context, "prefs_sub_type_key", sub);
    }

    public static void initService(Context context, UPIManagerCallBack callBack) {
        try {
            // Connection results arrive later through this notifier, not as a return value of
            // initService.
            CLServices.initService(context, new ServiceConnectionStatusNotifier() {
                @Override
                public void serviceConnected(CLServices service) {
                    UpiSessionManager.setServices(service);
                    Cache.isUPIInitSuccess = true;
                    try {
                        // refreshChallenge returns early while the token is fresh, so the check
                        // below may read a challenge saved in an earlier session.
                        UpiSessionManager.refreshChallenge();
                        String challenge = UpiSessionManager.getStoredChallenge();
                        if (challenge != null && !challenge.isEmpty()) {
                            callBack.onServiceConnected();
                        } else {
                            callBack.onServiceFailure(ErrorCodes.UA134, null);
                        }
                    } catch (Exception exception) {
                        callBack.onServiceFailure(ErrorCodes.UA112, exception);
                    }
                }

                @Override
                public void serviceDisconnected() {
                    UpiSessionManager.setServices((CLServices) null);
                    Cache.isUPIInitSuccess = false;
                    callBack.onServiceDisconnected();
                }
            });
        } catch (Exception exception) {
            // A repeated init counts as success without rebinding; services keeps whatever value
            // it already held.
            if (exception.getMessage().equals("Service already initiated")) {
                Cache.isUPIInitSuccess = true;
                callBack.onServiceConnected();
            } else {
                services = null;
                Cache.isUPIInitSuccess = false;
                callBack.onServiceFailure(ErrorCodes.UA112, exception);
            }
        }

    }

    /**
     * Builds the registration token: appId "A1", mobile "9876543210" and device "D7" give
     * "A1|9876543210|D7", which is hashed with SHA-256. The digest is AES-encrypted with the
     * Base64-decoded key and the result is Base64-encoded.
     */
    public static String encryptPayload(String appId, String mobile, String keyB64, String deviceId) {
        String result = null;
        try {
            String raw = appId + "|" + mobile + "|" + deviceId;
            byte[] keyBytes = Base64.decode(keyB64, Base64.DEFAULT);

            byte[] hash = CryptoUtil.sha256(raw);
            byte[] encrypted = CryptoUtil.aesEncrypt(hash, keyBytes);
            // Base64.NO_WRAP puts no line breaks in the output. Any failure returns null.
            result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception exception) {
        }
        return result;
    }

    /**
     * Delegates to CredentialBuilder for the credential list string that getCredential receives.
     */
    public static String buildCredentials(List<AllowedCredentials> credList, CredentialParams params) {
        return CredentialBuilder.build(credList, params);
    }

    // Registers the app with the NPCI service; on success the key is stored as the UPI token.
    public static boolean registerDevice(String keyB64, String mobile) {
        // Reset first, so an early return or a failed registration reports false.
        registered = false;
        // An empty key or an unbound service returns false without contacting the service or
        // touching the stored token.
        if (keyB64.isEmpty() || !isServiceBound()) return registered;

        String token = encryptPayload(Cache.appId, mobile, keyB64, Cache.deviceId);

        registered = services.registerApp(Cache.appId, mobile, Cache.deviceId, token);

        if (registered) {
            // The raw Base64 key, not the encrypted payload, is stored as the token, with a fresh
            // timestamp that refreshChallenge later ages.
            saveToken(keyB64);
            tokenFresh = true;
        }
        return registered;
    }

    public static void saveActivatedSim(String mobileNo) { PrefsUtil.putString(Cache.context, "prefs_activated_sim", mobileNo); }
    public static String getStoredActivatedSim() { return PrefsUtil.getString(Cache.context, "prefs_activated_sim"); }
    public static void saveDeviceBindKey(String key) { PrefsUtil.putString(Cache.context, "prefs_device_bind_key", key); }
    /**
     * Stored under the current Cache.profileId, so each profile id gets its own entry.
     */
    public static void saveProfileSetting(String profiledata) { PrefsUtil.putString(Cache.context, Cache.profileId, profiledata); }
    /**
     * The timestamp is written with the token so refreshChallenge can compute the token's age.
     */
    public static void saveToken(String token) {
        PrefsUtil.putString(Cache.context, "upi_token", token);
        PrefsUtil.putLong(Cache.context, "timestamp", new Date().getTime());
    }
    public static String getStoredSubType() {
        return PrefsUtil.getString(Cache.context, "prefs_sub_type_key");
    }
    public static boolean isNetworkAvailable() {
        // No manager or no active network counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) Cache.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Alias for fetchCredential; the raw List type lets callers pass an untyped list.
     */
    public static void getCredentials(
            String keysXml,
            List credList,
            CredentialParams params,
            String reqCode, String flowName,
            UltraSDKCallBack ultraSDKCallBack,
            CLCredentialsCallBack clCredentialsCallBack
    ) { fetchCredential(keysXml, credList, params, reqCode, flowName, ultraSDKCallBack, clCredentialsCallBack); }
    /**
     * Bound means only that services is non-null.
     */
    public static boolean isServiceBound() { return services != null; }

    public static String getStoredChallenge() {
        return PrefsUtil.getString(Cache.context, "prefs_challenge_key");
    }

    public static void getToken(
            String keysXml,
            List<AllowedCredentials> credList,
            CredentialParams params,
            String reqCode, String flowName,
            UltraSDKCallBack ultraSDKCallBack,
            CLCredentialsCallBack clCredentialsCallBack
    ) {
        // Without a fresh token the device is registered first; registration must succeed before
        // keys and credentials are fetched.
        if (!tokenFresh) {
            UltraSDKCallBack callBack = new UltraSDKCallBack() {
                @Override
                public void onResponse(USDKResponse response) {
                    if (response != null && response.getMobileAppData() != null && response.getMobileAppData().getRespListKeys() != null) {
                        // This key content serves both as the AES key inside registerDevice and as
                        // the value saved as the UPI token.
                        String keyValue = response.getMobileAppData().getRespListKeys().getKeyList().getKey().getKeyValue().getContent();
                        if (UpiSessionManager.registerDevice(keyValue, Cache.mobileNo)) {
                            UpiSessionManager.resumeCredentialFetch(keysXml, credList, params, reqCode, flowName, ultraSDKCallBack, clCredentialsCallBack);
                        } else {
                            USDKResponse errorResponse = new USDKResponse();
                            errorResponse.setReqCode(reqCode);
                            // UA133 marks a failed registration, while UA131 below marks a token
                            // response without key data or a failed token request.
                            errorResponse.setResponse(ErrorCodes.UA133.toString());
                            errorResponse.setMessage(ErrorCodes.UA133.getErrorCode());
                            ultraSDKCallBack.onFailure(errorResponse, null);
                        }
                    } else {
                        USDKResponse errorResponse = new USDKResponse();
                        errorResponse.setReqCode(reqCode);
                        errorResponse.setResponse(ErrorCodes.UA131.toString());
                        errorResponse.setMessage(ErrorCodes.UA131.getErrorCode());
                        ultraSDKCallBack.onFailure(errorResponse, null);
                    }
                }

                @Override
                public void onFailure(USDKResponse response, Throwable t) {
                    USDKResponse errorResponse = new USDKResponse();
                    errorResponse.setReqCode(reqCode);
                    errorResponse.setResponse(ErrorCodes.UA131.toString());
                    errorResponse.setMessage(ErrorCodes.UA131.getErrorCode());
                    ultraSDKCallBack.onFailure(errorResponse, t);
                }
            };
            ChallengeRequestHandler requestHandler = new ChallengeRequestHandler();
            requestHandler.requestToken(RequestCodes.GET_TOKEN.getRequestCode(), callBack);
        } else {
            fetchKeysThenCredentials(keysXml, credList, params, reqCode, flowName, ultraSDKCallBack, clCredentialsCallBack);
        }
    }

    /**
     * Used after a successful registration; it only forwards to fetchKeysThenCredentials.
     */
    public static void resumeCredentialFetch(
            String keysXml,
            List credList,
            CredentialParams params,
            String reqCode, String flowName,
            UltraSDKCallBack ultraSDKCallBack,
            CLCredentialsCallBack clCredentialsCallBack
    ) { fetchKeysThenCredentials(keysXml, credList, params, reqCode, flowName, ultraSDKCallBack, clCredentialsCallBack); }

    public static void fetchKeysThenCredentials(String keysXml, List<AllowedCredentials> credList, CredentialParams params, String reqCode, String flowName, UltraSDKCallBack callBack, CLCredentialsCallBack clCallback) {
        UltraSDKCallBack keysCallback = new UltraSDKCallBack() {
            @Override
            public void onResponse(USDKResponse response) {
                if (response != null && response.getKeysXmlPayload() != null) {
                    // The payload is saved and then read back from preferences, so later calls
                    // skip the list-keys request.
                    UpiSessionManager.saveKeysXml(response.getKeysXmlPayload());
                    UpiSessionManager.getCredentials(UpiSessionManager.getStoredKeysXml(), credList, params, reqCode, flowName, callBack, clCallback);
                } else {
                    USDKResponse errorResponse = new USDKResponse();
                    errorResponse.setReqCode(reqCode);
                    errorResponse.setResponse(ErrorCodes.UA132.toString());
                    errorResponse.setMessage(ErrorCodes.UA132.getErrorCode());
                    callBack.onFailure(errorResponse, null);
                }
            }

            @Override
            public void onFailure(USDKResponse response, Throwable t) {
                USDKResponse errorResponse = new USDKResponse();
                errorResponse.setReqCode(reqCode);
                errorResponse.setResponse(ErrorCodes.UA132.toString());
                errorResponse.setMessage(ErrorCodes.UA132.getErrorCode());
                callBack.onFailure(errorResponse, t);
            }
        };

        // A cached list-keys XML is reused as it is; only an empty or missing one triggers the
        // network request.
        if (getStoredKeysXml() != null && !getStoredKeysXml().isEmpty()) {
            fetchCredential(getStoredKeysXml(), credList, params, reqCode, flowName, callBack, clCallback);
        } else {
            GenerateOtpHandler handler = new GenerateOtpHandler();
            handler.listKeys(RequestCodes.LIST_KEYS.getRequestCode(), keysCallback);
        }
    }
    public static String getStoredKeysXml() { return PrefsUtil.getString(Cache.context, "list_keys_xml_payload"); }
    public static void saveKeysXml(String keysXml) { PrefsUtil.putString(Cache.context, "list_keys_xml_payload", keysXml); }
    /**
     * A UUID string has 36 characters including four hyphens; removing them leaves 32 hex digits,
     * so each id is 35 characters starting with ICI.
     */
    public static String generateRequestId() {
        return "ICI" + UUID.randomUUID().toString().replaceAll("[\\s\\-()]", "");
    }

    public static void fetchCredential(String keysXml, List<AllowedCredentials> credList, CredentialParams params,
                                        String reqCode, String flowName, UltraSDKCallBack callBack,
                                        CLCredentialsCallBack clCallback) {
        // Without a stored UPI token the method skips to the UA133 failure at the end, building
        // nothing and not contacting the service.
        if (!PrefsUtil.getString(SDKManager.getContext(), "upi_token").isEmpty()) {
            credentialsRequested = true;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, and the result is delivered on that thread.
            CLRemoteResultReceiver receiver = new CLRemoteResultReceiver(new ResultReceiver(new Handler()) {
                @Override
                public void onReceiveResult(int code, Bundle bundle) {
                    super.onReceiveResult(code, bundle);
                    // Offline results are reported as UA102 through the CL failure callback, and
                    // the bundle is not parsed.
                    if (!UpiSessionManager.isNetworkAvailable()) {
                        USDKResponse errorResponse = new USDKResponse();
                        errorResponse.setReqCode(reqCode);
                        errorResponse.setResponse("" + ErrorCodes.UA102);
                        errorResponse.setMessage(ErrorCodes.UA102.getErrorCode());
                        clCallback.onCLCredentialsFailure(errorResponse, null, reqCode, flowName, callBack);
                        return;
                    }
                    // Parsing runs before the callback so the callback can read the filled
                    // credentialsJson.
                    UpiSessionManager.parseCredentialBlocks(bundle);
                    USDKResponse response = new USDKResponse();
                    // The response carries the GET_CREDENTIAL request code and the service's
                    // result code as text; the caller's own reqCode travels as a separate
                    // argument.
                    response.setReqCode(RequestCodes.GET_CREDENTIAL.getRequestCode());
                    response.setResponse(String.valueOf(code));
                    if (bundle.containsKey("error")) {
                        response.setMessage(bundle.getString("error"));
                    }
                    clCallback.onCLCredentialsResponse(response, reqCode, flowName, callBack);
                }
            });

            String credentialsString = buildCredentials(credList, params);

            // Mode 1 writes NA into the caller's params before the salt and pay info are built, so
            // both strings see it and params keeps the change afterwards.
            if (params.credentialMode == 1) {
                params.payeeAddress = "NA";
                params.payeeName = "NA";
            }

            salt = SaltBuilder.build(params).toString();
            String payInfo = PayInfoBuilder.build(params).toString();
            trust = TrustBuilder.build(params);
            String configuration = ConfigurationBuilder.build(params);

            // With an unbound service the request is never sent, the receiver never fires, and the
            // caller gets UA112 instead.
            if (isServiceBound()) {
                services.getCredential("NPCI", keysXml, credentialsString, configuration, salt, payInfo, trust, "en_US", receiver);
                return;
            }

            USDKResponse errorResponse = new USDKResponse();
            errorResponse.setReqCode(reqCode);
            errorResponse.setResponse(ErrorCodes.UA112.toString());
            errorResponse.setMessage(ErrorCodes.UA112.getErrorCode());
            callBack.onFailure(errorResponse, null);
            return;
        }

        USDKResponse errorResponse = new USDKResponse();
        errorResponse.setReqCode(reqCode);
        errorResponse.setResponse(ErrorCodes.UA133.toString());
        errorResponse.setMessage(ErrorCodes.UA133.getErrorCode());
        callBack.onFailure(errorResponse, null);
    }

    /**
     * When the bundle has an error string, credentialsJson stays empty whether or not that string
     * parses as JSON.
     */
    public static void parseCredentialBlocks(Bundle bundle) {
        credentialsJson = new JSONObject();
        String error = bundle.getString("error");
        if (error != null && !error.isEmpty()) {
            try {
                JSONObject errorJson = new JSONObject(error);
                String errorCode = errorJson.getString("errorCode");
                String errorText = errorJson.getString("errorText");
                return;
            } catch (JSONException json) {
                return;
            }
        }
        // Each block is a JSON string with type, subType and a data object holding code, ki and
        // encryptedBase64String.
        HashMap<String, String> credBlocks = (HashMap<String, String>) bundle.getSerializable("credBlocks");
        if (credBlocks != null) {
            for (String key : credBlocks.keySet()) {
                String block = credBlocks.get(key);
                // A block that fails JSON parsing is skipped and the remaining blocks are still
                // processed.
                try {
                    JSONObject blockJson = new JSONObject(block);
                    JSONObject data = blockJson.getJSONObject("data");
                    String encryptedBase64String = data.getString("encryptedBase64String");
                    String value = "";
                    try {
                        String[] parts = encryptedBase64String.split("\\|");
                        // Result is code,ki,first part|URL-encoded second part: code "NPCI", ki
                        // "K1" and string "a|b+c=" give NPCI,K1,a|b%2Bc%3D.
                        value = blockJson.getJSONObject("data").getString("code") + ","
                                + blockJson.getJSONObject("data").getString("ki") + ","
                                + parts[0] + "|" + URLEncoder.encode(parts[1], "UTF-8");
                    } catch (UnsupportedEncodingException unsupportedEncodingException) {
                    }
                    // PIN blocks are stored under their subType and other PIN subtypes are
                    // dropped; every non-PIN block goes under OTP, so with several such blocks the
                    // last one in map iteration order wins.
                    if (blockJson.getString("type").equalsIgnoreCase("PIN")) {
                        if (blockJson.getString("subType").equalsIgnoreCase("NMPIN")) {
                            credentialsJson.put("NMPIN", value);
                        } else if (blockJson.getString("subType").equalsIgnoreCase("MPIN")) {
                            credentialsJson.put("MPIN", value);
                        } else if (blockJson.getString("subType").equalsIgnoreCase("ATMPIN")) {
                            credentialsJson.put("ATMPIN", value);
                        }
                    } else {
                        credentialsJson.put("OTP", value);
                    }
                } catch (JSONException json2) {
                }
            }
        }
    }
}
