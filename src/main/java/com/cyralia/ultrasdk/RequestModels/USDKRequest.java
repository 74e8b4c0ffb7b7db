/*
 * Holds every value any switch request may carry as a public String field, each tied by
 * @SerializedName to a hyphenated JSON key. One class thus serves all flows, and each flow fills
 * only what it needs. Gson reads and writes the fields directly, bypassing the setters and
 * getters, which only assign and return. qrPayload has no setter and can only be set through its
 * public field. Only eight identifying fields appear in toString.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.google.gson.annotations.SerializedName;

/**
 * The plain request that RequestAdapter serialises with Gson and encrypts for the UPI switch.
 * Unset fields are left out of the JSON. The credential fields carry the names that
 * RequestAdapter.fieldsToRemove keeps out of the log.
 */
public class USDKRequest {

    /**
     * Gson uses the annotated key, so a field can be renamed without changing the JSON, while
     * editing an annotation changes what the switch receives; seqNo is printed first by toString.
     */
    @SerializedName("seq-no")
    public String seqNo;

    /**
     * mobileNo, appId and deviceId share their names with fields in Cache, but nothing here reads
     * Cache; whoever builds the request sets them.
     */
    @SerializedName("mobile-no")
    public String mobileNo;

    @SerializedName("app-id")
    public String appId;

    @SerializedName("device-id")
    public String deviceId;

    @SerializedName("channel-code")
    public String channelCode;

    @SerializedName("sim-id")
    public String simId;

    @SerializedName("operator-name")
    public String operatorName;

    @SerializedName("profile-id")
    public String profileId;

    @SerializedName("sub-type")
    public String subType;

    @SerializedName("challenge")
    public String challenge;

    @SerializedName("verification-data")
    public String verificationData;

    @SerializedName("channel-customer-id")
    public String channelCustomerId;

    /**
     * accountProvider is printed by toString, while ifsc, account-number and the other account
     * fields around it are not.
     */
    @SerializedName("account-provider")
    public String accountProvider;

    @SerializedName("ifsc")
    public String ifsc;

    @SerializedName("account-number")
    public String accountNumber;

    @SerializedName("account-type")
    public String accountType;

    @SerializedName("name")
    public String name;

    @SerializedName("mmid")
    public String mmid;

    @SerializedName("payer-name")
    public String payerName;

    @SerializedName("payer-va")
    public String payerVa;

    @SerializedName("payee-va")
    public String payeeVa;

    @SerializedName("payee-name")
    public String payeeName;

    /**
     * virtual-address is a key separate from payer-va and payee-va; toString prints it and payeeVa
     * but not payerVa.
     */
    @SerializedName("virtual-address")
    public String virtualAddress;

    /**
     * link-type, aadhaar-consent, default-debit and default-credit are strings too, so a yes or no
     * value is sent as whatever text the caller sets.
     */
    @SerializedName("link-type")
    public String linkType;

    @SerializedName("aadhaar-consent")
    public String aadhaarConsent;

    @SerializedName("default-debit")
    public String defaultDebit;

    @SerializedName("default-credit")
    public String defaultCredit;

    /**
     * The field and its setter use a lower-case f, actionflag and setActionflag, while the key is
     * action-flag.
     */
    @SerializedName("action-flag")
    public String actionflag;

    @SerializedName("show-status")
    public String showStatus;

    /**
     * The credential values from otp through new-mpin travel in the body like any other field;
     * toString prints none of them.
     */
    @SerializedName("otp")
    public String otp;

    @SerializedName("mpin")
    public String mpin;

    @SerializedName("atmpin")
    public String atmPin;

    @SerializedName("card-digits")
    public String cardDigits;

    @SerializedName("expiry-date")
    public String expiryDate;

    @SerializedName("old-mpin")
    public String oldMPin;

    @SerializedName("new-mpin")
    public String newMPin;

    /**
     * Amounts are strings: setAmount("10.00") sends "amount":"10.00", a JSON string, not a number.
     */
    @SerializedName("amount")
    public String amount;

    /**
     * min-amount is a separate key, with no link to amount here; neither value is checked.
     */
    @SerializedName("min-amount")
    public String minAmount;

    @SerializedName("currency")
    public String currency;

    @SerializedName("note")
    public String note;

    @SerializedName("txn-type")
    public String txnType;

    @SerializedName("pre-approved")
    public String preApproved;

    @SerializedName("use-default-acc")
    public String useDefaultAcc;

    @SerializedName("ref-id")
    public String refId;

    @SerializedName("ref-url")
    public String refUrl;

    @SerializedName("purpose")
    public String purpose;

    @SerializedName("purpose-code")
    public String purposeCode;

    @SerializedName("initiation-mode")
    public String initiationMode;

    /**
     * The key is m-txn-id, and the setter, setmTxnid, keeps the field's lower-case m.
     */
    @SerializedName("m-txn-id")
    public String mTxnid;

    /**
     * The merchant fields mid, sub-mid, ms-id, mt-id, sub-mer-name, mcc, merchant-type and
     * merchant-genre each keep their own key; subMername maps to sub-mer-name.
     */
    @SerializedName("mid")
    public String mid;

    @SerializedName("sub-mid")
    public String subMid;

    @SerializedName("ms-id")
    public String msId;

    @SerializedName("mt-id")
    public String mtId;

    @SerializedName("sub-mer-name")
    public String subMername;

    @SerializedName("mcc")
    public String mcc;

    @SerializedName("merchant-type")
    public String merchantType;

    @SerializedName("merchant-genre")
    public String merchantGenre;

    /**
     * sign and org-id are strings like the rest; this class neither creates nor checks a
     * signature.
     */
    @SerializedName("sign")
    public String sign;

    @SerializedName("org-id")
    public String orgId;

    /**
     * appID differs from appId only in case and maps to qr-app-id rather than app-id, so setAppID
     * and setAppId fill different keys.
     */
    @SerializedName("qr-app-id")
    public String appID;

    @SerializedName("qr-ts")
    public String qrTs;

    @SerializedName("qr-version")
    public String qrVersion;

    @SerializedName("qr-query")
    public String qrQuery;

    /**
     * A single string, so structured detail must be turned into text first; Gson then writes it as
     * an escaped JSON string, not as a nested object.
     */
    @SerializedName("international-pay-detail")
    public String internationalPayDetail;

    @SerializedName("payer-consent-name")
    public String payerConsentName;

    @SerializedName("upi-number")
    public String upiNumber;

    /**
     * Set only for a QR payment; its presence makes RequestAdapter switch off HTML escaping.
     */
    @SerializedName("qr-payload")
    public String qrPayload;

    /**
     * Setters only assign, with no check or trimming, and return void, so they cannot be chained.
     */
    public void setSeqNo(String seqNo) { this.seqNo = seqNo; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setChannelCode(String channelCode) { this.channelCode = channelCode; }
    public void setSimId(String simId) { this.simId = simId; }
    public void setOperatorName(String operatorName) { this.operatorName = operatorName; }
    public void setProfileId(String profileId) { this.profileId = profileId; }
    public void setSubType(String subType) { this.subType = subType; }
    public void setChallenge(String challenge) { this.challenge = challenge; }
    public void setVerificationData(String verificationData) { this.verificationData = verificationData; }
    public void setChannelCustomerId(String channelCustomerId) { this.channelCustomerId = channelCustomerId; }
    public void setAccountProvider(String accountProvider) { this.accountProvider = accountProvider; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public void setName(String name) { this.name = name; }
    public void setMmid(String mmid) { this.mmid = mmid; }
    public void setPayerName(String payerName) { this.payerName = payerName; }
    public void setPayerVa(String payerVa) { this.payerVa = payerVa; }
    public void setPayeeVa(String payeeVa) { this.payeeVa = payeeVa; }
    public void setPayeeName(String payeeName) { this.payeeName = payeeName; }
    public void setVirtualAddress(String virtualAddress) { this.virtualAddress = virtualAddress; }
    public void setLinkType(String linkType) { this.linkType = linkType; }
    public void setAadhaarConsent(String aadhaarConsent) { this.aadhaarConsent = aadhaarConsent; }
    public void setDefaultDebit(String defaultDebit) { this.defaultDebit = defaultDebit; }
    public void setDefaultCredit(String defaultCredit) { this.defaultCredit = defaultCredit; }
    public void setActionflag(String actionflag) { this.actionflag = actionflag; }
    public void setShowStatus(String showStatus) { this.showStatus = showStatus; }
    public void setOtp(String otp) { this.otp = otp; }
    public void setMpin(String mpin) { this.mpin = mpin; }
    public void setAtmPin(String atmPin) { this.atmPin = atmPin; }
    public void setCardDigits(String cardDigits) { this.cardDigits = cardDigits; }
    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
    public void setOldMPin(String oldMPin) { this.oldMPin = oldMPin; }
    public void setNewMPin(String newMPin) { this.newMPin = newMPin; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setMinAmount(String minAmount) { this.minAmount = minAmount; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setNote(String note) { this.note = note; }
    public void setTxnType(String txnType) { this.txnType = txnType; }
    public void setPreApproved(String preApproved) { this.preApproved = preApproved; }
    public void setUseDefaultAcc(String useDefaultAcc) { this.useDefaultAcc = useDefaultAcc; }
    public void setRefId(String refId) { this.refId = refId; }
    public void setRefUrl(String refUrl) { this.refUrl = refUrl; }
    public void setPurpose(String purpose) { this.purpose = purpose; }
    public void setPurposeCode(String purposeCode) { this.purposeCode = purposeCode; }
    public void setInitiationMode(String initiationMode) { this.initiationMode = initiationMode; }
    public void setmTxnid(String mTxnid) { this.mTxnid = mTxnid; }
    public void setMid(String mid) { this.mid = mid; }
    public void setSubMid(String subMid) { this.subMid = subMid; }
    public void setMsId(String msId) { this.msId = msId; }
    public void setMtId(String mtId) { this.mtId = mtId; }
    public void setSubMername(String subMername) { this.subMername = subMername; }
    public void setMcc(String mcc) { this.mcc = mcc; }
    public void setMerchantType(String merchantType) { this.merchantType = merchantType; }
    public void setMerchantGenre(String merchantGenre) { this.merchantGenre = merchantGenre; }
    public void setSign(String sign) { this.sign = sign; }
    public void setOrgId(String orgId) { this.orgId = orgId; }
    public void setAppID(String appID) { this.appID = appID; }
    public void setQrTs(String qrTs) { this.qrTs = qrTs; }
    public void setQrVersion(String qrVersion) { this.qrVersion = qrVersion; }
    public void setQrQuery(String qrQuery) { this.qrQuery = qrQuery; }
    public void setInternationalPayDetail(String internationalPayDetail) { this.internationalPayDetail = internationalPayDetail; }
    public void setPayerConsentName(String payerConsentName) { this.payerConsentName = payerConsentName; }
    public void setUpiNumber(String upiNumber) { this.upiNumber = upiNumber; }

    /**
     * The only two getters; every other field is read through its public name.
     */
    public String getQrPayload() { return qrPayload; }
    public String getVerificationData() { return verificationData; }

    /**
     * Names the request without its credentials.
     */
    @Override
    public String toString() {
        // Unset fields print as 'null' inside the quotes, for example seqNo='null'.
        return "USDKRequest{" +
                "seqNo='" + seqNo + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", profileId='" + profileId + '\'' +
                ", accountProvider='" + accountProvider + '\'' +
                ", virtualAddress='" + virtualAddress + '\'' +
                ", payeeVa='" + payeeVa + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
