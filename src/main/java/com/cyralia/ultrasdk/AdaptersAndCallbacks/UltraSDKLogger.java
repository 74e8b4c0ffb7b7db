/*
 * Implementations decide where each JSON entry goes.
 */
package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import org.json.JSONObject;

/**
 * Receives one log entry per request and response, as built by RequestRouter.buildLogEntry.
 */
public interface UltraSDKLogger {

    void log(JSONObject jsonObject);
}
