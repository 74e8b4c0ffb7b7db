/*
 * Holds one request in a public field; this class has no methods that read, send or clear it.
 */
package com.cyralia.ultrasdk.requests;

import com.cyralia.ultrasdk.RequestModels.USDKRequest;

public final class ChangeMpinHandler {

    /**
     * Public, mutable slot for one request; null until assigned.
     */
    public USDKRequest request = null;
}
