/*
 * Mixes the transaction fields of CredentialParams with the app, device and mobile number held in
 * Cache. It returns the JSON object itself rather than a string.
 */
package com.cyralia.ultrasdk.NpciUtils;

import com.cyralia.ultrasdk.util.Cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the CL's salt: the transaction and the registered app, device and mobile number.
 */
public final class SaltBuilder {

    public static JSONObject build(CredentialParams params) {
        JSONObject salt = new JSONObject();
        try {
            // org.json drops a key put with a null value, so unset fields are absent.
            salt.put("txnId", params.requestId);
            salt.put("txnAmount", params.amount);
            salt.put("appId", Cache.appId);
            salt.put("deviceId", Cache.deviceId);
            salt.put("mobileNumber", Cache.mobileNo);
            salt.put("payerAddr", params.payerVa);
            salt.put("payeeAddr", params.payeeAddress != null ? params.payeeAddress : params.payeeVa);
        } catch (JSONException e) {
        }
        return salt;
    }
}
