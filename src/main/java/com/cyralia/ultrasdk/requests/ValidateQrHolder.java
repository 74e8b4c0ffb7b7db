/*
 * Pairs a request slot with a preset operation name string.
 */
package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.RequestModels.USDKRequest;

public final class ValidateQrHolder {

    public USDKRequest request = null;
    public String operation = "UPIGLOBALVALIDATEQR";
}
