/*
 * Every field is static with no synchronisation, so the whole process shares one copy, and each
 * field reads as null or false until some caller sets it.
 */
package com.cyralia.ultrasdk.util;

import android.content.Context;

import com.cyralia.ultrasdk.NpciUtils.UpiSessionManager;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;

/**
 * Process-wide values set by SDKManager.getSDKManager and by the flows, read when a request is
 * built.
 */
public final class Cache {

    /**
     * SMSInvoker and AesRsaCipher read this without a null check, so it must be set before either
     * of them runs.
     */
    public static Context context;
    public static String mobileNo;
    public static String appId;
    public static String deviceId;
    /**
     * The subscription id of the SIM chosen for binding, as text.
     */
    public static String simSelectedId;
    public static String operatorName;
    public static String channelCode;
    public static String API_KEY;
    public static String profileId;
    public static String deviceSimSerialNo;
    public static String deviceSubId;
    public static boolean isReinitializeApp;
    public static boolean isUPIInitSuccess;

    /**
     * A new request holding the device, app and SIM fields, with a fresh sequence number.
     */
    public static USDKRequest getRequestFields() {
        // Copies the values the fields hold at this moment, so a later change to a field leaves
        // requests already built unchanged, and a field that is still null is copied as null.
        USDKRequest request = new USDKRequest();
        request.setSeqNo(UpiSessionManager.generateRequestId());
        request.setMobileNo(mobileNo);
        request.setAppId(appId);
        request.setDeviceId(deviceId);
        request.setChannelCode(channelCode);
        request.setSimId(simSelectedId);
        request.setOperatorName(operatorName);
        return request;
    }
}
