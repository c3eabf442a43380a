/*
 * Collects a MAC address and the app's version name for the host app. getMacAddress tries four
 * sources in order: the eth0 address file read through a shell `cat`, the WifiManager connection
 * info, the wlan0 NetworkInterface, and the interface named by the `wifi.interface` system
 * property. On failure each source returns the placeholder "02:00:00:00:00:00" instead of null, so
 * the chain only has to test for that one value. The Wi-Fi lookup and getAppVersionName both read
 * the shared context from AppContext.
 */
package com.rich.czlylibary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class AppInfo {

    // Each source is tried in turn while the address is still the default "02:00:00:00:00:00".
    public static String getMacAddress() {
        // Starting at null makes the first test true, so eth0 is always read first.
        String macAddress = null;
        if(TextUtils.isEmpty(macAddress)||macAddress.equals("02:00:00:00:00:00")) {
            macAddress=getEthMacAddress();
        }
        if (TextUtils.isEmpty(macAddress)||macAddress.equals("02:00:00:00:00:00")) {
            macAddress = getWifiMacAddress();
        }
       if (TextUtils.isEmpty(macAddress)||macAddress.equals("02:00:00:00:00:00")) {
           macAddress = getWlanMacAddress();
        }
         if (TextUtils.isEmpty(macAddress)||macAddress.equals("02:00:00:00:00:00")) {
             macAddress = getMacFromShell();
         }
         // If every source gave the placeholder or nothing, the caller gets an empty string rather
         // than the placeholder.
         if (TextUtils.isEmpty(macAddress)||macAddress.equals("02:00:00:00:00:00")) {
             macAddress="";
         }

        return macAddress;
    }
    public static String getEthMacAddress() {
        String eth0Mac = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Reads the eth0 address file through a child process; where there is no such file the
            // output is empty and the placeholder is returned below.
            pp = Runtime.getRuntime().exec(
                    "cat sys/class/net/eth0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // Only the first line is kept; the loop breaks as soon as a non-null line arrives.
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    eth0Mac = str.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            // The process is destroyed even after a read failure, so no child process is left
            // running.
            if (pp != null) {
                pp.destroy();
            }
        }
        // Empty or missing output becomes the placeholder, so getMacAddress moves on to the next
        // source.
        if (TextUtils.isEmpty(eth0Mac)) {
            eth0Mac = "02:00:00:00:00:00";
        }
        return eth0Mac;
    }
    @SuppressLint({ "HardwareIds", "MissingPermission" })
    private static String getWifiMacAddress() {
        try {
            // Any exception here, including one from the context lookup, falls through to the
            // placeholder.
            WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String mac = wifiInfo.getMacAddress();
                    if (!TextUtils.isEmpty(mac)) {
                        return mac;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String getWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Only the interface named wlan0 is used, with the name compared ignoring case.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] bytes = networkInterface.getHardwareAddress();
                if (bytes == null || bytes.length <= 0) {
                    continue;
                }
                StringBuilder buffer = new StringBuilder();
                for (byte b : bytes) {
                    // For a Byte argument, %02x prints two lowercase hex digits even for negative
                    // values. For example, bytes 0x0A and 0xFF give "0a:ff:", and the trailing
                    // colon is removed next.
                    buffer.append(String.format("%02x:", b));
                }
                buffer.deleteCharAt(buffer.length() - 1);
                String mac = buffer.toString();
                if (!TextUtils.isEmpty(mac)) {
                    return mac;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacFromShell() {
        String macAddress = "02:00:00:00:00:00";
        String interfaceName = null;
        // First asks the system property for the Wi-Fi interface name, then reads that interface's
        // sysfs address file. A non-zero exit code or null output at either step keeps the
        // placeholder.
        ShellUtils.CommandResult result = ShellUtils.execCommand("getprop wifi.interface", false);
        if (result.exitCode == 0) {
            if (null != result.output) {
                interfaceName = result.output;
            }
        }
        if (null != interfaceName) {
            // The property output is put into the path exactly as returned.
            result = ShellUtils.execCommand("cat /sys/class/net/" +interfaceName+"/address", false);
            if (result.exitCode == 0) {
                if (null != result.output  && !TextUtils.isEmpty(result.output)) {
                    macAddress = result.output;
                }
            }
        }
        return macAddress;
    }


    /**
     * Returns the versionName of the running package, or an empty string when it is null, empty or
     * the lookup throws.
     */
    public static String getAppVersionName() {
        String verName = "";
        try {
            verName = AppContext.getContext().getPackageManager().getPackageInfo(
                    AppContext.getContext().getPackageName(), 0).versionName;
            if(verName==null || verName.length() <= 0){
                verName= "";
            }
        } catch (Exception e) {
            verName= "";
        }
        return verName;
    }

}
