package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import com.cyralia.ultrasdk.RequestModels.USDKRequest;

/**
 * One method per UPI switch endpoint. Each sends the request under the given request code and
 * answers through the callback.
 */
public interface RequestHandler {

    void requestToken(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void checkVpaAvailability(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void listAccountProviders(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void listAccounts2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void generateOtp(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void listKeys2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void registerMobile2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void storeAccountDetails2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void validateVpa(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void pay2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void payMerchantVpa(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void payMerchantVpaGlobal(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void getProfileId2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void getProfileDetails2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void balanceInquiry2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void changeMpin(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void bindDevice2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);

    void changePrimaryAccount2(String reqCode, USDKRequest USDKRequest, UltraSDKCallBack callBacks);
}
