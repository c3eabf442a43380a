/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key made from the SHA-256 digest of
 * a password. encrypt and decrypt convert between UTF-8 text and Base64 ciphertext, and the
 * UrlSafe variants add a marker swap for the three Base64 characters that clash in URLs. The same
 * fixed IV is passed to both directions, so output from encrypt can be read back by decrypt with
 * the same password.
 */
package com.torrono.tv.lib.utils.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密算法工具类
 */
public class CryptoUtils {

    /**
     * Sixteen bytes, one AES block, the IV length CBC requires.
     */
    public static final byte[] ZERO_IV =
            new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00};

    /**
     * SHA-256 always yields 32 bytes, so any password, even an empty one, becomes a 256-bit AES
     * key.
     */
    public static SecretKeySpec deriveKey(String password)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] key = digest.digest();

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }


    /**
     * The argument is plain text, not Base64; the result is null if encryption throws.
     */
    public static String encryptUrlSafe(String password, String base64Content) {
        String encrypted = null;
        try {
            encrypted = encodeUrlSafe(encrypt(password, base64Content));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public static String decryptUrlSafe(String password, String base64Content) {
        String decrypted = null;
        try {
            // Markers are turned back into Base64 symbols before decoding; any crypto failure,
            // such as a wrong password or bad padding, returns null.
            base64Content = decodeUrlSafe(base64Content);
            decrypted = decrypt(password, base64Content);
        } catch (GeneralSecurityException e) {
        }
        return decrypted;
    }

    public static String encodeUrlSafe(String base64Content) {
        // For example "ab+/=" becomes "abx0P1Xxx0P2Xxx0P3Xx"; a plain text already holding a
        // marker would be changed by decodeUrlSafe.
        return base64Content
                .replaceAll("\\+", "x0P1Xx")
                .replaceAll("/", "x0P2Xx")
                .replaceAll("=", "x0P3Xx");
    }

    public static String decodeUrlSafe(String base64Content) {
        // In a replaceAll replacement string, "\\+" yields a literal plus sign.
        return base64Content
                .replaceAll("x0P1Xx", "\\+")
                .replaceAll("x0P2Xx", "/")
                .replaceAll("x0P3Xx", "=");
    }

    public static String encrypt(String password, String plaintext) throws GeneralSecurityException {
        try {
            SecretKeySpec key = deriveKey(password);
            byte[] encrypted = aesEncrypt(key, ZERO_IV, plaintext.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 on one line, so no newlines reach the marker swap or a URL.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }

    }

    public static String decrypt(String password, String ciphertext) throws GeneralSecurityException {
        try {
            SecretKeySpec key = deriveKey(password);
            byte[] encrypted = Base64.decode(ciphertext, Base64.NO_WRAP);
            byte[] decrypted = aesDecrypt(key, ZERO_IV, encrypted);
            return new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    public static byte[] aesEncrypt(SecretKeySpec key, byte[] iv, byte[] data) throws GeneralSecurityException {
        // A new Cipher is made on each call, so calls share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static byte[] aesDecrypt(SecretKeySpec key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }


}
