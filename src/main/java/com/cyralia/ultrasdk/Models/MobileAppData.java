/*
 * Gson model for the data block inside a response. It holds a Details object, a result string, a
 * nested key-list response, and plain string fields for action, date range and original
 * transaction data. Getters and setters cover only details, result and respListKeys; the other
 * public fields are read or written directly.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

public class MobileAppData {

    @SerializedName("details")
    public Details details;

    @SerializedName("result")
    public String result;

    public Details getDetails() {
        return details;
    }

    public RespListKeys getRespListKeys() {
        return respListKeys;
    }

    public String getResult() {
        return result;
    }

    /**
     * The JSON key includes the prefix and colon of ns2:RespListKeys, so the input must use that
     * exact text or the field stays null.
     */
    @SerializedName("ns2:RespListKeys")
    public RespListKeys respListKeys;

    /**
     * Has no annotation, so Gson binds it to the case-sensitive JSON key Balance; a key spelled
     * balance would leave it null.
     */
    public String Balance;

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setRespListKeys(RespListKeys respListKeys) {
        this.respListKeys = respListKeys;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @SerializedName("action")
    public String action;

    /**
     * Hyphenated JSON keys here and below are mapped onto camel-case fields.
     */
    @SerializedName("start-date")
    public String startDate;

    @SerializedName("end-date")
    public String endDate;

    @SerializedName("original-txn-message")
    public String originalTxnMsg;

    @SerializedName("original-txn-response-code")
    public String originalTxnRespCode;

    @SerializedName("original-txn-rrn")
    public String originalTxnRrn;

    @Override
    public String toString() {
        return "MobileAppData{" +
                "details=" + details +
                ", result='" + result + '\'' +
                ", respListKeys=" + respListKeys +
                ", Balance='" + Balance + '\'' +
                ", action='" + action + '\'' +
                ", fxDetails='" + null + '\'' +
                ", qrDetails='" + null + '\'' +
                ", fxMerchantAccountDetails='" + null + '\'' +
                ", institutionDetails='" + null + '\'' +
                ", merchantDetails='" + null + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", originalTxnMsg='" + originalTxnMsg + '\'' +
                ", originalTxnRespCode='" + originalTxnRespCode + '\'' +
                ", originalTxnRrn='" + originalTxnRrn + '\'' +
                '}';
    }
}
