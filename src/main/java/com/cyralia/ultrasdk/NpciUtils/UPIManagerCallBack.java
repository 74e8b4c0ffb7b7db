/*
 * onServiceFailure hands over the SDK's ErrorCodes value together with the Throwable behind it.
 */
package com.cyralia.ultrasdk.NpciUtils;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;

/**
 * Tells the outcome of UpiSessionManager.initService.
 */
public interface UPIManagerCallBack {

    void onServiceConnected();

    void onServiceDisconnected();

    void onServiceFailure(ErrorCodes err, Throwable error);
}
