package com.torrono.kalaok2.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;

import com.torrono.tv.lib.utils.device.DeviceInfo;

/**
 * Device values for the start-up report.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A TV box mostly has no telephony, and reading the id needs a permission: both give "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getScreenResolution() {
        Point size = DeviceInfo.getScreenSize();
        return size.x + "x" + size.y;
    }
}
