/*
 * manageInternationalTransaction loads the cached request fields into request and then throws, so
 * RequestRouter is never reached and the callback never runs. accountTxnType is a public operation
 * string preset on each instance.
 */
package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.ManageInternationalTransactionReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public final class ManageGlobalAccountHandler {
    public USDKRequest request = null;
    public String accountTxnType = "MNGGLOBALACCOUNTTXN";

    public final void manageInternationalTransaction(ManageInternationalTransactionReq manageInternationalTransactionReq, String reqCode, UltraSDKCallBack callBack){
        request = Cache.getRequestFields();
        // always fails with a NullPointerException
        throw null;
    }
}
