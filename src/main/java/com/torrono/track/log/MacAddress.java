/*
 * Reads a hardware address by running cat on an interface's sysfs address file and taking the
 * first line of its output. getMacAddress tries eth0 first and falls back to wlan0 when eth0 gives
 * null or an empty string, then upper-cases the result. Both reader methods share closeQuietly for
 * cleanup.
 */
package com.torrono.track.log;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class MacAddress {

    /**
     * 取得物理地址
     * 这里先获取eth0，如果eth0能获取到则使用eth0，否则从wlan0中获取
     */
    public static String getMacAddress() {
        String macAddress = getEth0Address();
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getWlan0Address();
        }
        // Returns null when neither interface gave a non-empty value.
        return !TextUtils.isEmpty(macAddress) ? macAddress.toUpperCase() : null;
    }

    /**
     * 取得eth0物理地址
     */
    public static String getEth0Address() {
        String str = "";
        String macAddress = null;
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec("cat sys/class/net/eth0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // Only the first line is used: it is trimmed and the loop exits. Empty output leaves
            // macAddress null, and a blank first line yields an empty string that getMacAddress
            // treats as missing.
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macAddress = str.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input, pp);
        }
        return macAddress;
    }

    /**
     * Either argument may be null when exec or reader setup failed before it was assigned. The
     * reader is closed before the process is destroyed.
     */
    private static void closeQuietly(LineNumberReader input, Process pp) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (pp != null) {
            pp.destroy();
        }
    }

    /**
     * 取得wlan0物理地址
     */
    public static String getWlan0Address() {
        String str = "";
        String macAddress = null;
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macAddress = str.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(input, pp);
        }
        return macAddress;
    }

}
