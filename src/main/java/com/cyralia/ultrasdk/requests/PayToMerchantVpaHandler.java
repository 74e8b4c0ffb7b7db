/*
 * Turns a merchant payment request into the SDK's request fields and sends it through
 * RequestRouter.payMerchantVpa. The amount is first normalised to at least two decimal places. The
 * cached fields are then overlaid with the caller's values, the cached profile id, and defaults
 * for transaction type and reference URL. Optional fields are copied only when non-null, so a null
 * leaves the cached value in place instead of clearing it. The built request stays in the public
 * request field after the call.
 */
package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public final class PayToMerchantVpaHandler {
    public USDKRequest request = null;

    public final void payToMerchantVpa(PayToMerchantVpaReq payToMerchantVpaReq, String reqCode,UltraSDKCallBack callBack){

        // amount must be non-null, because contains is called on it directly; the padding choice
        // below is made from the decimal part of this same string.
        String amount=payToMerchantVpaReq.getAmount();
        String decimalPart="";
        if(amount.contains(".")){
            // split takes a regular expression, so the dot is escaped; "12.5" gives the decimal
            // part "5", "12." gives "".
            decimalPart = amount.split("\\.", -1)[1];
        }

        request = Cache.getRequestFields();
        request.setAccountProvider(payToMerchantVpaReq.getAccountProvider());
        request.setIfsc(payToMerchantVpaReq.getIfsc());
        // The reference number wins when present; the plain account number is used only when the
        // reference number is null.
        if(payToMerchantVpaReq.getAccRefNumber() != null)
            request.setAccountNumber(payToMerchantVpaReq.getAccRefNumber());
        else
            request.setAccountNumber(payToMerchantVpaReq.getAccountNumber());
        request.setMpin(payToMerchantVpaReq.getMpin());
        request.setPayeeVa(payToMerchantVpaReq.getPayeeVa());
        // The profile id comes from Cache, not from the caller's request.
        request.setProfileId(Cache.profileId);
        // pad the amount to two decimal places; one with more goes as given
        if (decimalPart.length() >= 2 || payToMerchantVpaReq.getAmount().equals("0.0")) {
            // "0.0" is sent unchanged; without this test its single decimal digit would pad it to
            // "0.00".
            request.setAmount(payToMerchantVpaReq.getAmount());
        } else if (decimalPart.length() == 1) {
            // One decimal digit gets a trailing zero, so "12.5" becomes "12.50".
            request.setAmount(payToMerchantVpaReq.getAmount() + "0");
        } else if (decimalPart.length() == 0) {
            // With no decimal digits, "12" becomes "12.00", while "12." needs only "00" to become
            // "12.00"; the three branches cover every length, so an amount is always set.
            request.setAmount(payToMerchantVpaReq.getAmount() + (amount.endsWith(".") ? "00" : ".00"));
        }
        request.setPayerVa(payToMerchantVpaReq.getPayerVa());
        request.setNote(payToMerchantVpaReq.getNote());
        request.setAccountType(payToMerchantVpaReq.getAccountType());
        request.setPreApproved(payToMerchantVpaReq.getPreApproved());  // PreApproved for P2M
        request.setSign(payToMerchantVpaReq.getSign());
        request.setOrgId(payToMerchantVpaReq.getOrgId());
        request.setCurrency(payToMerchantVpaReq.getCurrency());
        request.setInternationalPayDetail(payToMerchantVpaReq.getInternationalPayDetail());
        request.setUseDefaultAcc(payToMerchantVpaReq.getUseDefaultAcc());
        request.setDefaultCredit(payToMerchantVpaReq.getDefaultCredit());
        request.setDefaultDebit(payToMerchantVpaReq.getDefaultDebit());
        request.setPayerConsentName(payToMerchantVpaReq.getPayerBankName());
        request.setPayerConsentName(payToMerchantVpaReq.getPayerConsentName());
        request.setQrTs(payToMerchantVpaReq.getQrTs());
        request.setQrVersion(payToMerchantVpaReq.getQrVersion());
        request.setAppID(payToMerchantVpaReq.getAppID());
        request.setMerchantGenre(payToMerchantVpaReq.getMerchantGenre());
        request.setPurposeCode(payToMerchantVpaReq.getPurposeCode());
        request.setPayeeName(payToMerchantVpaReq.getPayeeName());
        request.setMcc(payToMerchantVpaReq.getMcc());
        request.setMerchantType(payToMerchantVpaReq.getMerchantType());
        // With no type given, the transaction is sent as "payMerchantRequest".
        if(payToMerchantVpaReq.getTxnType()!=null){
            request.setTxnType(payToMerchantVpaReq.getTxnType());
        }
        else {
            request.setTxnType("payMerchantRequest");
        }

        if(payToMerchantVpaReq.getMinAmount() != null)
            request.setMinAmount(payToMerchantVpaReq.getMinAmount());

        // A reference URL is always set, falling back to a fixed public address when the caller
        // gives none.
        if(payToMerchantVpaReq.getRefUrl() != null)
            request.setRefUrl(payToMerchantVpaReq.getRefUrl());
        else
            request.setRefUrl("https://npci.org.in");

        if(payToMerchantVpaReq.getRefId() != null)
            request.setRefId(payToMerchantVpaReq.getRefId());

        if(payToMerchantVpaReq.getSeqNo() != null)
            request.setSeqNo(payToMerchantVpaReq.getSeqNo());

        if(payToMerchantVpaReq.getmId() != null)
            request.setMid(payToMerchantVpaReq.getmId());

        if(payToMerchantVpaReq.getSubMid() != null)
            request.setSubMid(payToMerchantVpaReq.getSubMid());

        if(payToMerchantVpaReq.getmTxnId() != null)
            request.setmTxnid(payToMerchantVpaReq.getmTxnId());

        if(payToMerchantVpaReq.getSubMerName() != null)
            request.setSubMername(payToMerchantVpaReq.getSubMerName());

        if(payToMerchantVpaReq.getPurpose() != null)
            request.setPurpose(payToMerchantVpaReq.getPurpose());

        if(payToMerchantVpaReq.getInitiationMode() != null)
            request.setInitiationMode(payToMerchantVpaReq.getInitiationMode());

        if(payToMerchantVpaReq.getUpiNumber() != null)
            request.setUpiNumber(payToMerchantVpaReq.getUpiNumber());

        // Hands the finished request, the request code and the callback to the router, which
        // forwards them to its current handler.
        RequestRouter.payMerchantVpa(reqCode,request,callBack);
    }

}
