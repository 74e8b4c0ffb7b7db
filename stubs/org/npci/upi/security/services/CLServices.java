// Stands in for the NPCI common library (org.npci.upi.security.services), which is not served:
// a device's secure PIN pad, answering from what it is handed and what the user typed.
package org.npci.upi.security.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Xml;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Hands out challenges, registers the app, and answers a credential request, once the user has
 * typed what it asks for, with one block per credential, encrypted under the key of the list-keys
 * XML it is handed.
 */
public class CLServices {

    private static Context initiatedFor;
    private static final Map<String, String> typed = new HashMap<>();
    private static Runnable openPad;

    private final Map<String, String> challenges = new HashMap<>();
    private final Set<String> registered = new HashSet<>();

    private CLServices() {
    }

    /**
     * What the user types on the PIN pad for a credential subtype: "MPIN", "NMPIN", "ATMPIN", or
     * "SMS" for the OTP. The open pad answers once every credential it asks for is typed, and what
     * was typed is then used up.
     */
    public static void setTypedCredential(String subtype, String value) {
        // The library has no such method; its pad takes input from the user on screen, while here
        // tests supply the values and each call retries the open pad.
        typed.put(subtype, value);
        if (openPad != null) {
            openPad.run();
        }
    }

    /**
     * Connects once per application; the notifier hears of it on the main thread.
     */
    public static void initService(Context context, ServiceConnectionStatusNotifier notifier) {
        Context application = context.getApplicationContext();
        if (application == initiatedFor) {
            throw new RuntimeException("Service already initiated");
        }
        initiatedFor = application;
        CLServices service = new CLServices();
        new Handler(Looper.getMainLooper()).post(() -> notifier.serviceConnected(service));
    }

    /**
     * The type is ignored, so an initial and a rotating challenge are made the same way.
     */
    public String getChallenge(String type, String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return null;
        }
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        String challenge = Base64.encodeToString(bytes, Base64.NO_WRAP);
        challenges.put(deviceId, challenge);
        return challenge;
    }

    /**
     * Registers the app on a device that was given a challenge.
     */
    public boolean registerApp(String appId, String mobile, String deviceId, String hmac) {
        // The hmac is only checked to be non-empty, whereas the library verifies it against the
        // token and challenge.
        if (!challenges.containsKey(deviceId) || isEmpty(appId) || isEmpty(mobile) || isEmpty(hmac)) {
            return false;
        }
        registered.add(appId + "|" + mobile + "|" + deviceId);
        return true;
    }

    /**
     * Opens the PIN pad for the credentials the controls ask for. It answers when they are typed,
     * at once with an error when the app is not registered or the request cannot be read.
     */
    public void getCredential(String keyCode, String xmlPayload, String controls, String configuration, String salt,
                              String payInfo, String trust, String languagePref, CLRemoteResultReceiver receiver) {
        // No pad is shown, and configuration, payInfo, trust and languagePref are ignored,
        // although the library's pad uses them.
        try {
            JSONObject saltJson = new JSONObject(salt);
            if (!registered.contains(saltJson.optString("appId") + "|" + saltJson.optString("mobileNumber") + "|" + saltJson.optString("deviceId"))) {
                receiver.send(1, error("L05", "App not registered"));
                return;
            }
            String[] key = readKey(xmlPayload);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key[1], Base64.DEFAULT)));
            JSONArray allowed = new JSONObject(controls).getJSONArray("CredAllowed");
            openPad = () -> answer(keyCode, key[0], publicKey, allowed, receiver);
            openPad.run();
        } catch (Exception e) {
            receiver.send(1, error("L01", "Credential capture failed: " + e.getMessage()));
        }
    }

    private static void answer(String keyCode, String ki, PublicKey publicKey, JSONArray allowed, CLRemoteResultReceiver receiver) {
        try {
            HashMap<String, String> blocks = new HashMap<>();
            for (int i = 0; i < allowed.length(); i++) {
                JSONObject control = allowed.getJSONObject(i);
                String subtype = control.getString("subtype");
                String value = typed.get(subtype);
                if (value == null) {
                    return;
                }
                if (value.length() != control.getInt("dLength")) {
                    throw new IllegalArgumentException(subtype + " of the wrong length");
                }
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                String encrypted = Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
                JSONObject data = new JSONObject().put("code", keyCode).put("ki", ki).put("encryptedBase64String", "2.0|" + encrypted);
                blocks.put(subtype, new JSONObject().put("type", control.getString("type")).put("subType", subtype).put("data", data).toString());
            }
            Bundle result = new Bundle();
            result.putSerializable("credBlocks", blocks);
            receiver.send(0, result);
        } catch (Exception e) {
            receiver.send(1, error("L01", "Credential capture failed: " + e.getMessage()));
        }
        openPad = null;
        typed.clear();
    }

    /**
     * The key index and Base64 key of the first key in a list-keys XML.
     */
    private static String[] readKey(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        String ki = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("key")) {
                ki = parser.getAttributeValue(null, "ki");
            } else if (event == XmlPullParser.START_TAG && parser.getName().equals("keyValue")) {
                return new String[]{ki, parser.nextText().trim()};
            }
        }
        throw new IllegalArgumentException("No key in the list-keys XML");
    }

    private static Bundle error(String code, String text) {
        Bundle result = new Bundle();
        try {
            result.putString("error", new JSONObject().put("errorCode", code).put("errorText", text).toString());
        } catch (JSONException e) {
            result.putString("error", code);
        }
        return result;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
