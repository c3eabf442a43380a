/*
 * Turns a text into a 32-character upper-case hex MD5 string; a null text throws from getBytes.
 */
package com.torrono.tv.lib.utils.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest of a text for request signatures.
 */
public class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * MD5 of the UTF-8 bytes, as upper-case hex.
     */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xFF turns a negative byte such as -1 into 255, giving FF instead of a
                // sign-extended value.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on Java platforms, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
