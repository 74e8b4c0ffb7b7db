/*
 * managePendingMandates loads the cached request fields into request, stamps a fresh sequence
 * number from UpiSessionManager.generateRequestId and then throws. No callback runs, and request
 * keeps the stamped fields after the call.
 */
package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.NpciUtils.UpiSessionManager;
import com.cyralia.ultrasdk.RequestModels.ManagePendingMandatesReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public final class ManagePendingMandatesHandler {
    public USDKRequest request = null;

    public final void managePendingMandates(ManagePendingMandatesReq mp, String reqCode, UltraSDKCallBack callBack) {
        request = Cache.getRequestFields();
        request.setSeqNo(UpiSessionManager.generateRequestId());
        // always fails with a NullPointerException
        throw null;
    }
}
