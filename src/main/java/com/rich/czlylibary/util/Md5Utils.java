/*
 * Hashes a string with MD5 and returns the digest as 32 uppercase hex characters, or null if
 * hashing throws.
 */
package com.rich.czlylibary.util;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String str) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        String rs = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes differently
            // under different default charsets.
            byte buff[] = str.getBytes();
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(buff);
            byte[] tmp = messagedigest.digest();
            char[] str2 = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // The byte is sign-extended to int, but masking with 0xf after the shift keeps
                // only the high nibble; for 0xAB this writes A and then B.
                str2[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str2[k++] = hexDigits[byte0 & 0xf];
            }
            rs = new String(str2);
        } catch (Exception e) {
            return rs;
        }
        return rs;
    }
}
