/*
 * Builds a pair of DES ciphers, one for encryption and one for decryption, from a single key
 * string when the object is created. Encrypted output is shown as lowercase hex. The no-argument
 * constructor uses the class's built-in default key, and both ciphers are kept as instance state
 * for repeated calls.
 */
package com.rich.czlylibary.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil
{

    private Cipher encryptCipher = null;

    private Cipher decryptCipher = null;

    private static String defaultKey="DES_KEY_PLACEHOLDER";


    public CryptoUtil(String key) throws Exception
    {
        // key.getBytes() uses the platform default charset; buildKey keeps at most the first 8 of
        // those bytes.
        Key desKey = buildKey(key.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, desKey);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, desKey);
    }

    public CryptoUtil() throws Exception
    {
        this(defaultKey);
    }

    public byte[] encryptBytes(byte[] bytes) throws Exception
    {
        return encryptCipher.doFinal(bytes);
    }

    public String encrypt(String str) throws Exception
    {
        // The text is encoded as UTF-8 before encryption. With the provider's default block
        // padding, a 5-byte input fills one 8-byte block and gives 16 hex characters.
        return toHex(encryptBytes(str.getBytes("UTF-8")));
    }

    // DES uses an 8-byte key: the first 8 bytes are taken, shorter input is zero-padded.
    private Key buildKey(byte[] btStr) throws Exception
    {
        byte[] keyBt = new byte[8];
        for (int i = 0; i < btStr.length && i < keyBt.length; i++)
        {
            keyBt[i] = btStr[i];
        }
        return (Key) new javax.crypto.spec.SecretKeySpec(keyBt, "DES");
    }

    public static String toHex(byte[] buf) throws Exception
    {
        int len = buf.length;
        StringBuffer sb = new StringBuffer(len * 2);
        for (int i = 0; i < len; i++)
        {
            int tmp = buf[i];
            // Adding 256 maps a negative byte into 0–255; for example, -1 becomes 255 and prints
            // as ff. Values under 16 get a leading zero, so each byte always yields exactly two
            // digits.
            while (tmp < 0)
            {
                tmp = tmp + 256;
            }
            if (tmp < 16)
            {
                sb.append('0');
            }
            sb.append(Integer.toString(tmp, 16));
        }
        return sb.toString();
    }
}
