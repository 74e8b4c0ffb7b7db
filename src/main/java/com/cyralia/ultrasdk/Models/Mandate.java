/*
 * Gson model for one mandate record. Every scalar, including amount, dates and flags, is held as
 * the raw JSON string, so any numeric or date handling is left to the caller. The two role lists
 * are untyped, mandateStatus is the only field with a setter, and toString prints every field.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Mandate {

    /**
     * List<Object> means Gson stores each element in its generic form, such as a map for a JSON
     * object, rather than as a typed model.
     */
    @SerializedName("UserAsPayer")
    public List<Object> userAsPayer;

    @SerializedName("UserAsPayee")
    public List<Object> userAsPayee;

    /**
     * The hyphenated JSON key debit-day needs the annotation because it cannot be a field name.
     */
    @SerializedName("debit-day")
    public String debitDay;

    /**
     * Kept as a String, so an amount like "100.00" keeps its exact text and must be parsed before
     * any arithmetic.
     */
    @SerializedName("amount")
    public String amount;

    @SerializedName("revokeable")
    public String revokeable;

    @SerializedName("amountRule")
    public String amountRule;

    @SerializedName("validityEnd")
    public String validityEnd;

    @SerializedName("mandateName")
    public String mandateName;

    @SerializedName("blockFund")
    public String blockFund;

    /**
     * The field name is spelled payeeIfsc, while its payer counterpart below is payerIFSC, even
     * though both JSON keys end in IFSC.
     */
    @SerializedName("payeeIFSC")
    public String payeeIfsc;

    @SerializedName("payeeVA")
    public String payeeVA;

    @SerializedName("validityStart")
    public String validityStart;

    @SerializedName("frequency")
    public String frequency;

    @SerializedName("payerAccount")
    public String payerAccount;

    @SerializedName("payeeName")
    public String payeeName;

    @SerializedName("createdDate")
    public String createdDate;

    @SerializedName("payerIFSC")
    public String payerIFSC;

    @SerializedName("mandateStatus")
    public String mandateStatus;

    /**
     * Lets the status be overwritten after parsing; it is the only setter in this class and sits
     * among the annotated fields.
     */
    public void setMandateStatus(String mandateStatus) {
        this.mandateStatus = mandateStatus;
    }

    @SerializedName("umn")
    public String umn;

    @SerializedName("payerVA")
    public String payerVA;

    @SerializedName("payerName")
    public String payerName;

    @SerializedName("id")
    public String id;

    @SerializedName("mandateMode")
    public String mandateMode;

    @SerializedName("payeeAccount")
    public String payeeAccount;

    @SerializedName("initiatedBy")
    public String initiatedBy;

    @SerializedName("txnId")
    public String txnId;

    @SerializedName("channelCode")
    public String channelCode;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("note")
    public String note;

    @Override
    public String toString() {
        // Null fields print as the text null; list fields print through each element's toString.
        return "Mandate{" +
                "userAsPayer=" + userAsPayer +
                ", userAsPayee=" + userAsPayee +
                ", debitDay='" + debitDay + '\'' +
                ", amount='" + amount + '\'' +
                ", revokeable='" + revokeable + '\'' +
                ", amountRule='" + amountRule + '\'' +
                ", validityEnd='" + validityEnd + '\'' +
                ", mandateName='" + mandateName + '\'' +
                ", blockFund='" + blockFund + '\'' +
                ", payeeIfsc='" + payeeIfsc + '\'' +
                ", payeeVA='" + payeeVA + '\'' +
                ", validityStart='" + validityStart + '\'' +
                ", frequency='" + frequency + '\'' +
                ", payerAccount='" + payerAccount + '\'' +
                ", payeeName='" + payeeName + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", payerIFSC='" + payerIFSC + '\'' +
                ", mandateStatus='" + mandateStatus + '\'' +
                ", umn='" + umn + '\'' +
                ", payerVA='" + payerVA + '\'' +
                ", payerName='" + payerName + '\'' +
                ", id='" + id + '\'' +
                ", mandateMode='" + mandateMode + '\'' +
                ", payeeAccount='" + payeeAccount + '\'' +
                ", initiatedBy='" + initiatedBy + '\'' +
                ", txnId='" + txnId + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", nickName='" + nickName + '\'' +
                ", note='" + note + '\'' +
                '}';
    }
}
