package com.torrono.kalaok2.util;

import com.torrono.tv.lib.utils.device.DeviceInfo;

/**
 * The device's address in the local network.
 */
public class IpUtils {

    private IpUtils() {
    }

    public static String getLanIp() {
        String ip = DeviceInfo.getIpAddress();
        return ip == null ? "" : ip;
    }
}
