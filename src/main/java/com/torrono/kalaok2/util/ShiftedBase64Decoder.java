/*
 * Recovers a string by subtracting shift from each stored code to form characters, then
 * Base64-decoding the text once per flag entry, from the last flag to the first. An empty flags
 * array returns the shifted text as it is.
 */
package com.torrono.kalaok2.util;

import android.util.Base64;

public class ShiftedBase64Decoder {
    private int[] chars;
    private int[] base64Flags;

    private int shift = 0;

    public ShiftedBase64Decoder(int[] chars, int[] base64Flags, int shift) {
        this.chars = chars;
        this.base64Flags = base64Flags;
        this.shift = shift;
    }

    public String decode() {
        char[] tmp = new char[chars.length];
        for (int i = 0; i < chars.length; i++) {
            tmp[i] = (char) (chars[i] - shift);
        }
        String str = String.valueOf(tmp);
        for (int i = base64Flags.length - 1; i >= 0; i--) {
            str = new String(Base64.decode(str.getBytes(), base64Flags[i]));
        }
        return str;
    }
}
