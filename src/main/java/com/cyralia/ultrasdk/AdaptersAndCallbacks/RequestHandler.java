/*
 * Lists the operations a request adapter offers, all taking the same three arguments: the request
 * code, the plain USDKRequest and the UltraSDKCallBack that gets the reply. Each pairs with the
 * UltraSDKApiService endpoint of the same name up to case, for example changeMpin with changeMPIN.
 */
package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import com.cyralia.ultrasdk.RequestModels.USDKRequest;

/**
 * One method per UPI switch endpoint. Each sends the request under the given request code and
 * answers through the callback.
 */
public interface RequestHandler {

    /**
     * Pairs with the getToken endpoint, the one pairing whose names differ.
     */
    void requestToken(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void checkVpaAvailability(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    /**
     * Plural here, while the endpoint path is listAccountProvider.
     */
    void listAccountProviders(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void listAccounts(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void generateOtp(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void listKeys(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void registerMobile(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void storeAccountDetails(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void validateVpa(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void pay(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void payMerchantVpa(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    /**
     * Goes to its own endpoint, payMerchantVPAGlobal, not to payMerchantVPA.
     */
    void payMerchantVpaGlobal(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void getProfileId(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void getProfileDetails(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void balanceInquiry(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void changeMpin(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void bindDevice(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);

    void changePrimaryAccount(String reqCode, USDKRequest request, UltraSDKCallBack callBacks);
}
