/*
 * Holds the inputs of a payment to a virtual address as public String fields and an
 * AllowedCredentials list. Every field has a getter and some have setters. It does not inherit
 * from PayToMerchantVpaReq, though it repeats many of its fields and the same lower-casing of
 * payeeVa. The two setPayeeVa methods are separate code, so changing one leaves the other as it
 * was.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.cyralia.ultrasdk.Models.AllowedCredentials;

import java.util.List;
import java.util.Locale;

public class PayToVirtualAccountReq {

    /**
     * Values such as amount and minAmount stay as text. Nothing here parses or checks them, so "5"
     * and "5.00" are kept as different strings.
     */
    public String mTxnId,refId,refUrl,amount,currency,note,payerName,payeeVa,initiationMode,purpose,txnType,msId,orgId,
            mtId,mpin,accountNumber,accountProvider,ifsc,defaultCredit,defaultDebit,payerBankName,accountType,upiNumber,minAmount,
            qrQuery,sign,accRefNumber,seqNo,mId,payerVa;
    /**
     * These are declared apart from the fields above but behave the same way: public Strings that
     * start null.
     */
    public String preApproved,useDefaultAcc,payeeName;
    /**
     * Set by reference through setAllowedCredentialsList, so the list object passed in is the one
     * later returned, and any change to it shows through both.
     */
    public List<AllowedCredentials> allowedCredentialsList;

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<AllowedCredentials> getAllowedCredentialsList() {
        return allowedCredentialsList;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDefaultCredit() {
        return defaultCredit;
    }

    public String getDefaultDebit() {
        return defaultDebit;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getInitiationMode() {
        return initiationMode;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMpin() {
        return mpin;
    }

    public String getMsId() {
        return msId;
    }

    public String getMtId() {
        return mtId;
    }

    public String getNote() {
        return note;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPayeeName() {
        return payeeName;
    }

    /**
     * The value is lower-case only if it was set through setPayeeVa; assigning the public payeeVa
     * field directly bypasses that step.
     */
    public String getPayeeVa() {
        return payeeVa;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public String getPayerName() {
        return payerName;
    }

    /**
     * Returns payerVa with its case unchanged, because setPayerVa stores it as given.
     */
    public String getPayerVa() {
        return payerVa;
    }

    public String getPreApproved() {
        return preApproved;
    }

    public String getPurpose() {
        return purpose;
    }

    /**
     * Returned as one String exactly as stored; this class does not split it into parts.
     */
    public String getQrQuery() {
        return qrQuery;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getSign() {
        return sign;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getUpiNumber() {
        return upiNumber;
    }

    public String getUseDefaultAcc() {
        return useDefaultAcc;
    }

    public String getmId() {
        return mId;
    }

    public String getmTxnId() {
        return mTxnId;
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

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Passing null clears any list stored earlier.
     */
    public void setAllowedCredentialsList(List<AllowedCredentials> allowedCredentialsList) {
        this.allowedCredentialsList = allowedCredentialsList;
    }

    /**
     * Any text is accepted, including null or empty; no format check happens here.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDefaultCredit(String defaultCredit) {
        this.defaultCredit = defaultCredit;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    /**
     * A non-null payee address is lower-cased whatever the device's locale, e.g. "Pay@Bank"
     * becomes "pay@bank". Null stays null.
     */
    public void setPayeeVa(String payeeVa) {
        // Checking for null first keeps toLowerCase from throwing NullPointerException on a
        // missing address.
        if (payeeVa != null)
        this.payeeVa = payeeVa.toLowerCase(Locale.ROOT);
        else
            this.payeeVa = payeeVa;
    }

    /**
     * Unlike setPayeeVa, there is no change of case: "Me@Bank" is stored as "Me@Bank".
     */
    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setPreApproved(String preApproved) {
        this.preApproved = preApproved;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    /**
     * Stored as text, so any value is accepted, not only true or false; preApproved behaves the
     * same way.
     */
    public void setUseDefaultAcc(String useDefaultAcc) {
        this.useDefaultAcc = useDefaultAcc;
    }

}
