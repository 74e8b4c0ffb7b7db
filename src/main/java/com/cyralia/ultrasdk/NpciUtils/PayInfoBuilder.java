/*
 * Emits the entries in a fixed order, payee first and payer name last, each as an object with name
 * and value keys.
 */
package com.cyralia.ultrasdk.NpciUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the CL's payInfo: the name and value pairs the PIN pad shows. Unset values are left out.
 */
public final class PayInfoBuilder {

    public static JSONArray build(CredentialParams params) {
        JSONArray payInfo = new JSONArray();
        try {
            put(payInfo, "payeeName", params.payeeName);
            // Makes the same payee choice as SaltBuilder and TrustBuilder, so all three describe
            // one payee.
            put(payInfo, "payeeAddr", params.payeeAddress != null ? params.payeeAddress : params.payeeVa);
            put(payInfo, "txnAmount", params.amount);
            put(payInfo, "note", params.remarks);
            put(payInfo, "refId", params.requestId);
            put(payInfo, "account", params.account);
            put(payInfo, "payerName", params.payerName);
        } catch (JSONException e) {
        }
        return payInfo;
    }

    public static void put(JSONArray payInfo, String name, String value) throws JSONException {
        // With only payeeName and amount set, the array has two entries: payeeName, then
        // txnAmount.
        if (value != null) {
            payInfo.put(new JSONObject().put("name", name).put("value", value));
        }
    }
}
