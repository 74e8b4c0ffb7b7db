/*
 * Every request ends in one of these calls; onFailure passes the response object alongside the
 * Throwable, so a handler can read both.
 */
package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import com.cyralia.ultrasdk.Models.USDKResponse;

/**
 * Receives the result of an SDK request: onResponse for a server reply, onFailure for a failed
 * check, a transport error or a reply that could not be read.
 */
public interface UltraSDKCallBack {

    void onResponse(USDKResponse response);

    void onFailure(USDKResponse response, Throwable error);
}
