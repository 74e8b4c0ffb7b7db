/*
 * Produces the configuration string from CredentialParams, using only the bank name plus a fixed
 * background colour.
 */
package com.cyralia.ultrasdk.NpciUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the CL's configuration: the payer's bank shown on the PIN pad.
 */
public final class ConfigurationBuilder {

    public static String build(CredentialParams params) {
        JSONObject configuration = new JSONObject();
        try {
            // org.json removes a key put with a null value, so a null bankName leaves only the
            // colour.
            configuration.put("payerBankName", params.bankName);
            configuration.put("backgroundColor", "#FFFFFF");
        } catch (JSONException e) {
        }
        return configuration.toString();
    }
}
