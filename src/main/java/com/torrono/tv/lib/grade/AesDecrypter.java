/*
 * Decrypts a Base64-encoded AES ciphertext with a Base64-encoded key and returns the cleartext as
 * a String. decrypt checks both inputs, decodes each through base64Decode, then hands the bytes to
 * aesDecrypt.
 */
package com.torrono.tv.lib.grade;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypter {

    public static String decrypt(String encrypted, String base64Key) throws Exception {
        // Null and empty inputs are treated alike and both throw NullPointerException.
        if (TextUtils.isEmpty(encrypted) || TextUtils.isEmpty(base64Key)) {
            throw new NullPointerException("encrypted String or base64Key is null");
        }

        byte[] bktv = base64Decode(encrypted);
        byte[] key = base64Decode(base64Key);
        return aesDecrypt(bktv, key);
    }

    public static byte[] base64Decode(final String base64) {
        if (TextUtils.isEmpty(base64))
            return null;

        byte[] result = null;
        result = Base64.decode(base64, Base64.DEFAULT);

        return result;
    }

    private static String aesDecrypt(byte[] encrypted, byte[] secretKey) throws Exception {
        SecretKeySpec key = new SecretKeySpec(secretKey, "AES");
        Cipher cipher = null;
        cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] cleartext = cipher.doFinal(encrypted);
        // The cleartext bytes become text through the platform default charset.
        return new String(cleartext);
    }
}
