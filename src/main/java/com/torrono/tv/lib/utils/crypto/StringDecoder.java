/*
 * Turns the int array into chars by subtracting num, then Base64-decodes the text once per flag.
 */
package com.torrono.tv.lib.utils.crypto;

import android.util.Base64;

public class StringDecoder {

	public static String decode(int keys[], int flags[], int num) {
		char tmp[] = new char[keys.length];
		for (int i = 0; i < keys.length; i++) {
			tmp[i] = (char)(keys[i] - num);
		}
		String decoded = String.valueOf(tmp);
		
		// Flags are applied from last to first, each decode working on the text from the one
		// before.
		for (int i = flags.length - 1; i >= 0; i--) {
			decoded = new String(Base64.decode(decoded.getBytes(), flags[i]));
		}
		
		return decoded;
	}
}
