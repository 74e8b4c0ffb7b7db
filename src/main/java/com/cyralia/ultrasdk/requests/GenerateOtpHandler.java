/*
 * Prepares two kinds of request from the cached request fields and hands each to RequestRouter;
 * both methods overwrite the shared request field, so it holds whichever call ran last.
 */
package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.GenerateOTPReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public final class GenerateOtpHandler {
    public USDKRequest request = null;

    public final void generateOtp(GenerateOTPReq gOTPReq,String reqCode,UltraSDKCallBack callBack){
        request = Cache.getRequestFields();
        request.setAccountProvider(gOTPReq.getAccountProvider());
        request.setIfsc(gOTPReq.getIfsc());
        // The account number comes from the caller's reference number, not from a plain account
        // number.
        request.setAccountNumber(gOTPReq.getAccRefNumber());
        request.setPayerName(gOTPReq.getPayerName());
        request.setPayerVa(gOTPReq.getPayerVa());
        // A null seqNo leaves whatever sequence number the cached fields already carry.
        if(gOTPReq.getSeqNo() != null)
        request.setSeqNo(gOTPReq.getSeqNo());

        RequestRouter.generateOtp(reqCode,request,callBack);
    }

    /**
     * listKeys sends the cached fields as they are, with nothing added.
     */
    public final void listKeys(String reqCode,UltraSDKCallBack callBack){
        request = Cache.getRequestFields();
        RequestRouter.listKeys(reqCode,request,callBack);
    }
}
