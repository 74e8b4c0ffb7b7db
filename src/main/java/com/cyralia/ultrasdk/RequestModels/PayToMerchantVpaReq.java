/*
 * Holds every input of a payment to a merchant address as public String fields, plus a list of
 * AllowedCredentials, behind getters and setters. Values are kept as text exactly as given, with
 * one exception: setPayeeVa lower-cases the payee address. Every String field has a getter, but
 * only some have setters; the rest, such as currency or sign, are filled by assigning the public
 * field. PayToMerchantVpaHoldAndReleaseReq extends this class and copies it through clone, which
 * copies these fields by reference.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.cyralia.ultrasdk.Models.AllowedCredentials;

import java.util.List;
import java.util.Locale;

public class PayToMerchantVpaReq {
    /**
     * Amounts such as amount and minAmount are held as text and never parsed here. Their format,
     * e.g. "10.00" versus "10", reaches readers exactly as it was set.
     */
    public String mTxnId,refUrl,amount,currency,note,payeeVa,refId,payeeName,sign,orgId,accountNumber,accountProvider,ifsc,txnType,initiationMode,
    minAmount,qrVersion,subMid,subMerName,merchantGenre,qrTs,defaultCredit,defaultDebit,payerBankName,accountType,payerConsentName,payerVa,upiNumber,purpose,mpin,
    useDefaultAcc,preApproved,internationalPayDetail,purposeCode,accRefNumber,appID,seqNo,mId,mcc,merchantType;
    /**
     * Starts null. The setter stores the caller's list object itself, so adding to or clearing
     * that list later changes what getAllowedCredentialsList returns.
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
     * Returns the stored list, not a copy, so a caller that modifies it changes this request's
     * list.
     */
    public List<AllowedCredentials> getAllowedCredentialsList() {
        return allowedCredentialsList;
    }

    public String getAmount() {
        return amount;
    }

    public String getAppID() {
        return appID;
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

    /**
     * Returned as a single String; this class does not split or parse it.
     */
    public String getInternationalPayDetail() {
        return internationalPayDetail;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMerchantGenre() {
        return merchantGenre;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMpin() {
        return mpin;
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
     * The value is lower-case only when it came through setPayeeVa. A value written straight to
     * the public payeeVa field comes back as written.
     */
    public String getPayeeVa() {
        return payeeVa;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public String getPayerConsentName() {
        return payerConsentName;
    }

    /**
     * Returns payerVa exactly as set, because setPayerVa does not lower-case it the way setPayeeVa
     * does for the payee.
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

    public String getPurposeCode() {
        return purposeCode;
    }

    public String getQrTs() {
        return qrTs;
    }

    public String getQrVersion() {
        return qrVersion;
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

    public String getSubMerName() {
        return subMerName;
    }

    public String getSubMid() {
        return subMid;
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
     * Null is accepted and replaces any earlier list.
     */
    public void setAllowedCredentialsList(List<AllowedCredentials> allowedCredentialsList) {
        this.allowedCredentialsList = allowedCredentialsList;
    }

    /**
     * Stored as given, with no check of sign, range or decimal places.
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

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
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
     * A non-null payee address is stored lower-cased, e.g. "Shop@Bank" becomes "shop@bank". Null
     * is stored as null. The lower-casing ignores the device's locale.
     */
    public void setPayeeVa(String payeeVa) {
        // The null check is needed because calling toLowerCase on null would throw
        // NullPointerException.
        if(payeeVa != null)
        this.payeeVa = payeeVa.toLowerCase(Locale.ROOT);
        else
            this.payeeVa = payeeVa;
    }

    /**
     * Stored without any change of case, e.g. "User@Bank" stays "User@Bank".
     */
    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setPreApproved(String preApproved) {
        this.preApproved = preApproved;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    /**
     * useDefaultAcc and preApproved are held as Strings, so any text is accepted, not only true or
     * false.
     */
    public void setUseDefaultAcc(String useDefaultAcc) {
        this.useDefaultAcc = useDefaultAcc;
    }

    public void setmTxnId(String mTxnId) {
        this.mTxnId = mTxnId;
    }
}
