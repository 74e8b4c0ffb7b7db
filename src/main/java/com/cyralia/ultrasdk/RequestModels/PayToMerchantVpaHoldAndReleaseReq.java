/*
 * Adds a mode string and a shallow clone to the merchant payment request.
 */
package com.cyralia.ultrasdk.RequestModels;

import androidx.annotation.NonNull;

public class PayToMerchantVpaHoldAndReleaseReq extends PayToMerchantVpaReq implements Cloneable{

    public String mode;

    public String getMode() {
        return mode;
    }

    /**
     * super.clone() succeeds because this class implements Cloneable. The copy shares
     * allowedCredentialsList and every field value with the original.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
