/*
 * Builds a token request: requestToken takes the request fields from Cache and adds the subtype
 * and challenge stored by UpiSessionManager and the cached appId. It keeps the result in request
 * and passes it to RequestRouter.requestToken with the caller's code and callback.
 */
package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.NpciUtils.UpiSessionManager;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public final class ChallengeRequestHandler {

    public USDKRequest request = null;

    public final void requestToken(String reqCode,UltraSDKCallBack callBack){
        request = Cache.getRequestFields();
        request.setSubType(UpiSessionManager.getStoredSubType());
        request.setChallenge(UpiSessionManager.getStoredChallenge());
        request.setAppId(Cache.appId);

        RequestRouter.requestToken(reqCode,request,callBack);
    }
}
