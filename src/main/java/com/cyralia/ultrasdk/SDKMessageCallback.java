/*
 * An app implements this to receive progress text while a device binding runs, and the response
 * sent when binding stops because the app left the foreground.
 */
package com.cyralia.ultrasdk;

import com.cyralia.ultrasdk.Models.USDKResponse;

/**
 * Progress of device binding for the app's screen.
 */
public interface SDKMessageCallback {

    void nextMsgForProgress(String message);

    /**
     * Binding failed because the app went to the background.
     */
    void toggleDeviceBindingBackGroundFail(USDKResponse response);
}
