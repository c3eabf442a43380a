package com.torrono.androidframework.config;

import android.os.Build;

import com.torrono.libnetwork.ApiClient;

/**
 * 应用的构建与服务地址配置。
 * Every value is read once, when the class loads, from a Java system property "kalaok.<name>"
 * (e.g. -Dkalaok.apiBaseUrl=...). Server addresses have no built-in host: an unset address is
 * empty, except the user, licence and trade hosts, which fall back to apiBaseUrl. Base URLs that
 * request paths are appended to (apiBaseUrl, userApiUrl, miguBindUrl, tradeUrl) end with "/".
 */
public class BaseConfig {

    public static String appKey = setting("appKey", "blkg");
    /** Sent as "appCode" by the pages that read the constant instead of appKey. */
    public static final String APP_CODE = appKey;
    public static String appCode = setting("appCode", "blkg");
    public static String channel = setting("channel", "default");
    public static String versionName = setting("versionName", "1.0.0");
    public static int versionCode = Integer.parseInt(setting("versionCode", "1"));
    public static String deviceModel = setting("deviceModel", Build.MODEL);
    /** "plugin" when the app runs inside a host app. */
    public static String buildMode = setting("buildMode", "app");
    public static String productFlavor = setting("productFlavor", channel);
    public static String productCode = setting("productCode", appCode);
    /** "standalone" enables the apk upgrade check. */
    public static String loginType = setting("loginType", "");
    public static String tokenUrl = setting("tokenUrl", "");

    // Server addresses
    public static String apiBaseUrl = setting("apiBaseUrl", "");
    public static String userApiUrl = setting("userApiUrl", apiBaseUrl);
    public static String cdnUrl = setting("cdnUrl", "");
    public static String cdnAreaUrl = setting("cdnAreaUrl", "");
    public static String altCdnAreaUrl = setting("altCdnAreaUrl", cdnAreaUrl);
    public static String orderAuthUrl = setting("orderAuthUrl", "");
    public static String orderAddUrl = setting("orderAddUrl", "");
    public static String orderGetUrl = setting("orderGetUrl", "");
    public static String tradeUrl = setting("tradeUrl", apiBaseUrl);
    public static String altTradeUrl = setting("altTradeUrl", tradeUrl);
    public static String exceptionLogUrl = setting("exceptionLogUrl", "");
    /** External-IP lookup of the log monitor (JSON with ip, proCode, cityCode); empty: no lookup. */
    public static String ipLookupUrl = setting("ipLookupUrl", "");
    /** Base address of the music SDK's catalogue server, and of its play-report server. */
    public static String musicSdkUrl = setting("musicSdkUrl", "");
    public static String musicSdkReportUrl = setting("musicSdkReportUrl", musicSdkUrl);
    /** IM gate (pomelo over websocket); the alt host is used when isUseAltUrls(). */
    public static String imGateHost = setting("imGateHost", "");
    public static String altImGateHost = setting("altImGateHost", imGateHost);
    public static int imGatePort = Integer.parseInt(setting("imGatePort", "2014"));
    private static String miguBindUrl = setting("miguBindUrl", apiBaseUrl);

    private static boolean useAltUrls = Boolean.parseBoolean(setting("useAltUrls", "false"));
    private static boolean newTv = Boolean.parseBoolean(setting("newTv", "false"));
    private static boolean taitanUpgraded = Boolean.parseBoolean(setting("taitanUpgraded", "false"));
    private static boolean accountSelectorEnabled = Boolean.parseBoolean(setting("accountSelector", "false"));
    private static boolean noneBuild = Boolean.parseBoolean(setting("noneBuild", "false"));
    private static boolean localLogin = Boolean.parseBoolean(setting("localLogin", "false"));

    private static String setting(String name, String defaultValue) {
        String value = System.getProperty("kalaok." + name);
        return value == null ? defaultValue : value;
    }

    /** Partner (alternate host) mode. */
    public static boolean isUseAltUrls() {
        return useAltUrls;
    }

    public static boolean isNewTv() {
        return newTv;
    }

    public static boolean isTaitanUpgraded() {
        return taitanUpgraded;
    }

    public static boolean isAccountSelectorEnabled() {
        return accountSelectorEnabled;
    }

    public static boolean isNoneBuild() {
        return noneBuild;
    }

    public static boolean isLocalLogin() {
        return localLogin;
    }

    public static String getMiguBindUrl() {
        return miguBindUrl;
    }

    /**
     * (Re)creates the API client with the user's credentials, so every request carries a token
     * signed for this user.
     */
    public static void initNetwork() {
        ApiClient.initWithCredentials(apiBaseUrl, null, UserConfig.getUserId(), appKey);
    }
}
