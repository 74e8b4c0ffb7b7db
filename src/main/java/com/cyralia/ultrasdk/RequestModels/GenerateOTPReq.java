/*
 * Holds payer and account details as seven public strings, with pass-through getters and setters
 * that neither validate nor change the values.
 */
package com.cyralia.ultrasdk.RequestModels;

public class GenerateOTPReq {
   /**
    * Each field defaults to null. Setting one leaves the others untouched, so a reused instance
    * keeps values from its earlier use until they are overwritten.
    */
   public String payerVa, payerName, seqNo,ifsc,accountNumber,accountProvider,accRefNumber;

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getPayerVa() {
        return payerVa;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
