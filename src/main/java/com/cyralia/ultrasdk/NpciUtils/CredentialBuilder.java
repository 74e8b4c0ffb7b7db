/*
 * Walks the account's allowed credentials once. It collects the MPIN length and, for flag 1, the
 * OTP and ATM PIN entries. It then appends the fixed entries and wraps them all under CredAllowed
 * as a JSON string.
 */
package com.cyralia.ultrasdk.NpciUtils;

import com.cyralia.ultrasdk.Models.AllowedCredentials;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the CL's controls: which credentials the PIN pad asks for. Setting an MPIN (flag 1) asks
 * for the OTP, any ATM PIN the account allows and the new MPIN; changing it (flag 4) asks for the
 * MPIN and the new one; every other flow asks for the MPIN.
 */
public final class CredentialBuilder {

    public static String build(List<AllowedCredentials> credList, CredentialParams params) {
        JSONArray allowed = new JSONArray();
        // Used for both MPIN and NMPIN when no MPIN entry gives a length; a later MPIN entry
        // overrides an earlier one.
        String pinLength = "6";
        boolean hasOtp = false;
        try {
            if (credList != null) {
                for (AllowedCredentials cred : credList) {
                    // Checked first, so an MPIN entry only sets the length and is never copied
                    // into the list.
                    if ("MPIN".equalsIgnoreCase(cred.getSubtype()) && cred.getDlength() != null) {
                        pinLength = cred.getDlength();
                    } else if (params.controlFlag == 1 && ("OTP".equalsIgnoreCase(cred.getType()) || "ATMPIN".equalsIgnoreCase(cred.getSubtype()))) {
                        hasOtp |= "OTP".equalsIgnoreCase(cred.getType());
                        allowed.put(control(cred.getType(), cred.getSubtype(), cred.getDlength() != null ? cred.getDlength() : "6"));
                    }
                }
            }
            // Example with flag 1 and one ATMPIN entry of length 4: the list becomes ATMPIN 4,
            // then OTP SMS 6, then MPIN 6.
            if (params.controlFlag == 1 && !hasOtp) {
                allowed.put(control("OTP", "SMS", "6"));
            }
            allowed.put(control("PIN", "MPIN", pinLength));
            // With flag 4 and an MPIN length of 4, the list is PIN MPIN 4, then PIN NMPIN 4.
            if (params.controlFlag == 4) {
                allowed.put(control("PIN", "NMPIN", pinLength));
            }
            return new JSONObject().put("CredAllowed", allowed).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static JSONObject control(String type, String subtype, String length) throws JSONException {
        return new JSONObject().put("type", type).put("subtype", subtype).put("dType", "NUM").put("dLength", length);
    }
}
