/*
 * Static helpers with no shared state: a SHA-256 digest of text, and AES encryption and decryption
 * with a raw key. Each call gets a new Cipher, so calls on different threads don't interfere.
 */
package com.cyralia.ultrasdk.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    /**
     * Hashes the UTF-8 bytes of the text, so the result is 32 bytes whatever the length of the
     * text.
     */
    public static byte[] sha256(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * AES in ECB mode with PKCS#5 padding; the key length (16, 24 or 32 bytes) picks AES-128,
     * -192 or -256.
     */
    public static byte[] aesEncrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Expects output of aesEncrypt made with the same key. Input whose length is not a multiple of
     * 16 throws IllegalBlockSizeException, and a wrong key usually throws BadPaddingException.
     */
    public static byte[] aesDecrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
