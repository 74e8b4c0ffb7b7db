/*
 * Holds the eight string fields of a request envelope, and Gson writes each one under the key in
 * its SerializedName annotation, so the JSON keys stay fixed even if a Java field is renamed.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.google.gson.annotations.SerializedName;

/**
 * The encrypted envelope sent to the UPI switch, field for field the envelope of USDKResponse.
 */
public class UltraSDKRequestModel {

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("service")
    public String service;

    @SerializedName("encryptedKey")
    public String encryptedKey;

    @SerializedName("oaepHashingAlgorithm")
    public String oaepHashingAlgorithm;

    @SerializedName("iv")
    public String iv;

    @SerializedName("encryptedData")
    public String encryptedData;

    @SerializedName("clientInfo")
    public String clientInfo;

    @SerializedName("optionalParam")
    public String optionalParam;

    /**
     * Stores each argument in its field without checks, in the order given; since every parameter
     * is a String, swapping two of them still compiles but puts values under the wrong JSON keys.
     */
    public UltraSDKRequestModel(String requestId, String service, String encryptedKey, String oaepHashingAlgorithm,
                                String iv, String encryptedData, String clientInfo, String optionalParam) {
        this.requestId = requestId;
        this.service = service;
        this.encryptedKey = encryptedKey;
        this.oaepHashingAlgorithm = oaepHashingAlgorithm;
        this.iv = iv;
        this.encryptedData = encryptedData;
        this.clientInfo = clientInfo;
        this.optionalParam = optionalParam;
    }
}
