/*
 * Declares collectAuth with a request slot that it never fills; the method reads none of its
 * arguments and throws before any callback can run.
 */
package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.CollectAuthReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;

public final class CollectAuthHandler {
    public USDKRequest request = null;

    public final void collectAuth(CollectAuthReq collectAuthReq,String reqCode, UltraSDKCallBack callBack){
        // always fails with a NullPointerException
        throw null;
    }
}
