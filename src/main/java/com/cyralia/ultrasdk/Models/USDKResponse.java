/*
 * Gson model for a top-level server response. It holds status fields such as reqCode, actCode,
 * message and success, a nested MobileAppData block, and string fields for an encrypted envelope
 * (encryptedKey, oaepHashingAlgorithm, iv, encryptedData) plus keysXmlPayload. All values stay as
 * text, and nothing here decrypts or checks them. Setters exist for reqCode, message, response and
 * mobileAppData, so callers can overwrite those after parsing.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

public class USDKResponse {

    @SerializedName("reqCode")
    public String reqCode;

    @SerializedName("messageType")
    public String messageType;

    @SerializedName("procCode")
    public String procCode;

    @SerializedName("actCode")
    public String actCode;

    /**
     * The JSON keys BankRRN, SeqNo, UpiTranlogId and UserProfile start with a capital letter, so
     * the annotations map them onto lower-camel field names.
     */
    @SerializedName("BankRRN")
    public String bankRRN;

    @SerializedName("SeqNo")
    public String seqNo;

    @SerializedName("UpiTranlogId")
    public String upiTranlogId;

    @SerializedName("UserProfile")
    public String userProfile;

    @SerializedName("message")
    public String message;

    @SerializedName("response")
    public String response;

    /**
     * A String rather than a boolean, so callers compare its text; a JSON true arrives as "true"
     * and a missing key as null.
     */
    @SerializedName("success")
    public String success;

    /**
     * Nested block parsed into MobileAppData through that class's own annotations; it is null when
     * the key is absent.
     */
    @SerializedName("MobileAppData")
    public MobileAppData mobileAppData;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("service")
    public String service;

    /**
     * This field, the next three and keysXmlPayload hold the encrypted payload parts as the
     * strings received.
     */
    @SerializedName("encryptedKey")
    public String encryptedKey;

    @SerializedName("oaepHashingAlgorithm")
    public String oaepHashingAlgorithm;

    @SerializedName("iv")
    public String iv;

    @SerializedName("encryptedData")
    public String encryptedData;

    @SerializedName("keysXmlPayload")
    public String keysXmlPayload;

    @SerializedName("clientInfo")
    public String clientInfo;

    @SerializedName("optionalParam")
    public String optionalParam;

    public String getBankRRN() {
        return bankRRN;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getKeysXmlPayload() {
        return keysXmlPayload;
    }

    public String getMessage() {
        return message;
    }

    public MobileAppData getMobileAppData() {
        return mobileAppData;
    }

    public String getReqCode() {
        return reqCode;
    }

    public String getResponse() {
        return response;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setMobileAppData(MobileAppData mobileAppData) {
        this.mobileAppData = mobileAppData;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // Prints every field except keysXmlPayload, which is left out of this text; mobileAppData
        // prints through its own toString.
        return "USDKResponse{" +
                "reqCode='" + reqCode + '\'' +
                ", messageType='" + messageType + '\'' +
                ", procCode='" + procCode + '\'' +
                ", actCode='" + actCode + '\'' +
                ", bankRRN='" + bankRRN + '\'' +
                ", seqNo='" + seqNo + '\'' +
                ", upiTranlogId='" + upiTranlogId + '\'' +
                ", userProfile='" + userProfile + '\'' +
                ", message='" + message + '\'' +
                ", response='" + response + '\'' +
                ", success='" + success + '\'' +
                ", mobileAppData=" + mobileAppData +
                ", requestId='" + requestId + '\'' +
                ", service='" + service + '\'' +
                ", encryptedKey='" + encryptedKey + '\'' +
                ", oaepHashingAlgorithm='" + oaepHashingAlgorithm + '\'' +
                ", iv='" + iv + '\'' +
                ", encryptedData='" + encryptedData + '\'' +
                ", clientInfo='" + clientInfo + '\'' +
                ", optionalParam='" + optionalParam + '\'' +
                '}';
    }
}
