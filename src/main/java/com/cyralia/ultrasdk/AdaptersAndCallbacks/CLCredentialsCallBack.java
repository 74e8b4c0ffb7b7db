/*
 * Offers the two outcomes of a credential capture, each handing back the request code, the flow
 * name and the waiting client callback, so the receiver can resume the flow that started the
 * capture.
 */
package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import com.cyralia.ultrasdk.Models.USDKResponse;

/**
 * Receives the result of a credential capture by the NPCI common library, with the request code
 * and flow that asked for it and the client callback that waits for the flow's reply.
 */
public interface CLCredentialsCallBack {

    void onCLCredentialsResponse(USDKResponse response, String reqCode, String flowName, UltraSDKCallBack callback);

    void onCLCredentialsFailure(USDKResponse response, Throwable error, String reqCode, String flowName, UltraSDKCallBack callback);
}
