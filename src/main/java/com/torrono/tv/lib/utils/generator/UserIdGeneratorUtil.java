/*
 * Derives a user identifier from a channel code. Most channels get the device MAC address, read by
 * running cat on the sysfs address file of the wired interface first and the wireless one as a
 * fallback, then stripped of colons and upper-cased. Each reader method starts a process, takes
 * the first line of its output and hands the reader and the process to closeQuietly in a finally
 * block.
 */
package com.torrono.tv.lib.utils.generator;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * @description 生成用户唯一标识
 */
public class UserIdGeneratorUtil {

	public enum ChannelCodeEnum {
		CHANNEL_OTHERS("others"),
		CHANNEL_XXX("xxx");

		private String channelCode;

		ChannelCodeEnum(String channelCode) {
			this.channelCode = channelCode;
		}

		/**
		 * A null or unknown code matches no constant and falls back to CHANNEL_OTHERS, so
		 * getUserId never switches on a null enum.
		 */
		public static ChannelCodeEnum fromCode(String channel) {
			for (ChannelCodeEnum channelCodeEnum : ChannelCodeEnum.values()) {
				if (channelCodeEnum.channelCode.equals(channel)) {
					return channelCodeEnum;
				}
			}

			return CHANNEL_OTHERS;
		}
	}

	/**
	 * 获取用户ID
	 *
	 * @param channelCode channelCode
	 * @return UserId
	 */
	public static String getUserId(String channelCode) {
		String userId = "";
		switch (ChannelCodeEnum.fromCode(channelCode)) {
			// This channel keeps the initial empty string as its user id.
			case CHANNEL_XXX:
				break;
			default:
				userId = getMacAddress();
				break;
		}

		return userId;
	}

	/**
	 * 获得有线网MAC地址
	 *
	 * @return 有线网MAC地址
	 */
	public static String getEthernetMacAddress() {
		Process process = null;
		InputStreamReader isr = null;
		LineNumberReader lnr = null;

		String stringLine = "";
		String macAddress = "";

		try {
			String command = "cat sys/class/net/eth0/address";
			process = Runtime.getRuntime().exec(command);
			isr = new InputStreamReader(process.getInputStream());
			lnr = new LineNumberReader(isr);

			// The loop ends after the first non-null line, which is trimmed, or at the end of
			// output, which leaves macAddress empty.
			while (null != stringLine) {
				stringLine = lnr.readLine();
				if (stringLine != null) {
					macAddress = stringLine.trim();
					break;
				}
			}
		} catch (IOException e) {
			// An IOException from exec or from reading leaves the empty string as the result.
			e.printStackTrace();
		} finally {
			closeQuietly(lnr, process);
		}

		return macAddress;
	}

	/**
	 * The reader is closed before the process is destroyed; either argument may be null when exec
	 * failed early.
	 */
	private static void closeQuietly(LineNumberReader lnr, Process process) {
		if (lnr != null) {
			try {
				lnr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (process != null) {
			process.destroy();
		}
	}

	/**
	 * 获得无线网MAC地址
	 *
	 * @return 无线网MAC地址
	 */
	public static String getWifiMacAddress() {
		Process process = null;
		InputStreamReader isr = null;
		LineNumberReader lnr = null;

		String stringLine = "";
		String macAddress = "";

		try {
			String command = "cat /sys/class/net/wlan0/address";
			process = Runtime.getRuntime().exec(command);
			isr = new InputStreamReader(process.getInputStream());
			lnr = new LineNumberReader(isr);

			while (null != stringLine) {
				stringLine = lnr.readLine();
				if (stringLine != null) {
					macAddress = stringLine.trim();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(lnr, process);
		}

		return macAddress;
	}

	/**
	 * 获取MAC地址。优先获取有线网，若没有则退而获取无线网MAC
	 *
	 * @return MAC地址
	 */
	public static String getMacAddress() {
		String macAddress = "";
		String ethernetMac = getEthernetMacAddress();
		// Example: an empty wired result and a wireless "aa:bb:cc:dd:ee:ff" give "AABBCCDDEEFF";
		// if both are empty the result is "".
		if (TextUtils.isEmpty(ethernetMac)) {
			macAddress = getWifiMacAddress().replaceAll(":", "").toUpperCase();
		} else {
			macAddress = ethernetMac.replaceAll(":", "").toUpperCase();
		}

		return macAddress;
	}
}
