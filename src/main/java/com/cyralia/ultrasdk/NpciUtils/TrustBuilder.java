/*
 * Joins seven values into one pipe-separated string, hashes it, encrypts the hash with the stored
 * key and returns Base64. Any change to a value, or to their order, changes the trust.
 */
package com.cyralia.ultrasdk.NpciUtils;

import android.util.Base64;

import com.cyralia.ultrasdk.util.Cache;
import com.cyralia.ultrasdk.util.CryptoUtil;
import com.cyralia.ultrasdk.util.PrefsUtil;

/**
 * Builds the CL's trust: the SHA-256 of "amount|txnId|payer|payee|appId|mobile|deviceId",
 * encrypted with the stored UPI token, in Base64. "" when no token is stored.
 */
public final class TrustBuilder {

    public static String build(CredentialParams params) {
        try {
            String payee = params.payeeAddress != null ? params.payeeAddress : params.payeeVa;
            // Java writes a null as "null", so an unset amount gives a string that starts with
            // "null|" rather than with an empty field.
            String raw = params.amount + "|" + params.requestId + "|" + params.payerVa + "|" + payee + "|"
                    + Cache.appId + "|" + Cache.mobileNo + "|" + Cache.deviceId;
            byte[] key = Base64.decode(PrefsUtil.getString(Cache.context, "upi_token"), Base64.NO_WRAP);
            return Base64.encodeToString(CryptoUtil.aesEncrypt(CryptoUtil.sha256(raw), key), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
