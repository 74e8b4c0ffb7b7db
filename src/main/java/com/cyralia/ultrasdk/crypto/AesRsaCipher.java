/*
 * encrypt and decrypt are static and share no state. encrypt returns Base64 text without line
 * breaks, and decrypt expects both of its inputs in that same form.
 */
package com.cyralia.ultrasdk.crypto;

import android.util.Base64;

import com.cyralia.imobile.ultrasdk.R;
import com.cyralia.ultrasdk.util.Cache;
import com.cyralia.ultrasdk.util.CryptoUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

/**
 * Requests are encrypted with AES under the request key, which RequestAdapter wraps with the
 * gateway certificate's RSA key. A reply carries its own AES key, wrapped with the gateway's
 * private key, so the certificate's public key unwraps it.
 */
public final class AesRsaCipher {

    /**
     * Encrypts under the request key that RequestAdapter wraps for the server.
     */
    public static String encrypt(String data, byte[] requestKey) throws Exception {
        // The text is encoded as UTF-8 before encryption, and decrypt decodes with UTF-8 as well,
        // so non-ASCII text survives the round trip.
        byte[] enc = CryptoUtil.aesEncrypt(data.getBytes(StandardCharsets.UTF_8), requestKey);
        return Base64.encodeToString(enc, Base64.NO_WRAP);
    }

    /**
     * Returns null when the key or the data cannot be decrypted.
     */
    public static String decrypt(String encryptedKey, String encryptedData) {
        // Reads the certificate from a raw resource on every call, and try-with-resources closes
        // the stream. A null Cache.context throws NullPointerException here, which the catch turns
        // into a null result.
        try (InputStream iStream = Cache.context.getResources().openRawResource(R.raw.apigw_uat_public_cert)) {
            PublicKey publicKey = CertificateFactory.getInstance("X.509").generateCertificate(iStream).getPublicKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // The unwrapped bytes become the AES key, so their length (16, 24 or 32) picks the AES
            // size inside CryptoUtil.
            byte[] key = cipher.doFinal(Base64.decode(encryptedKey, Base64.NO_WRAP));
            byte[] data = CryptoUtil.aesDecrypt(Base64.decode(encryptedData, Base64.NO_WRAP), key);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
