/*
 * Wraps Log.d and prints only while enabled is true. enabled starts from Flags.debug and, being
 * public, can be changed at runtime; the one-argument form uses a fixed tag.
 */
package com.rich.czlylibary.util;

import android.util.Log;

import com.rich.czlylibary.manager.Flags;

public class Logger {

	public static boolean enabled =Flags.debug;
	private static String tag = "MiguHttplog";

	public static void debug(String msg) {
		debug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}

}
