package com.torrono.androidframework.config;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 当前用户与本次启动的运行时信息（内存中，进程内共享）。
 * Several fields carry other values than their names say; the comments give what the readers use
 * them for.
 */
public class UserConfig {

    private static String userId;
    private static String deviceId;
    /** "month" for a paid user, "free" otherwise. */
    private static String orderType;
    /** Page source handed from one page to the next ("home" makes finish() return home). */
    private static String pendingOrderId = "none";

    /** Launch entry ("entry"). */
    public static String entranceType;
    /** User role ("role"). */
    public static String userRole;
    /** City / area code. */
    public static String userToken;
    /** Client IP address. */
    public static String userPhone;
    /** Server date, yyyy-MM-dd. */
    public static String userSecret;
    /** Order content code ("orderContentCode"). */
    public static String userCode;
    /** Carrier. */
    public static String userSource;
    /** Third-party login user-info JSON. */
    public static String userKey;
    /** App version reported over IM. */
    public static String userGrade;
    /** Order code ("orderCode"). */
    public static String userAccount;
    /** Wi-Fi microphone message port and PCM port (the ports MicWifiManager opens). */
    public static int httpPort = 8090;
    public static int httpsPort = 8091;
    /** Set when the hit-ratio check puts this device in test mode. */
    public static boolean testMode;
    /** Set before the app hands over to a channel's pay page. */
    public static boolean isStepOutApp;

    public static String getUserId() {
        return userId;
    }

    /** Stores the user id the start flow learned and hands it on to the API client. */
    public static void setUserId2(String userId) {
        UserConfig.userId = userId;
        BaseConfig.initNetwork();
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getOrderType() {
        return orderType;
    }

    /**
     * Stores the order type and tells the observers of "UserInfo.OrderTypeChanged" whether the user
     * is now paid.
     */
    public static void setOrderType(String orderType) {
        UserConfig.orderType = orderType;
        LiveEventBus.get().with("UserInfo.OrderTypeChanged", Boolean.class).post(isPaidOrder());
    }

    public static boolean isPaidOrder() {
        return "month".equals(orderType);
    }

    public static void setPendingOrderId(String pageSource) {
        pendingOrderId = pageSource;
    }

    /** Returns the page source handed on by the previous page and resets it. */
    public static String consumePendingOrderId() {
        String pageSource = pendingOrderId;
        pendingOrderId = "none";
        return pageSource;
    }
}
