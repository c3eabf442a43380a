/*
 * Carries what is needed to launch a game shipped as a plugin apk: user identity, service and
 * server addresses, game and app codes, and the apk's package, class name, download address and
 * version. Every field is a plain value set through its setter, and only the version starts
 * non-null, at DEFAULT_VERSION. isNewVersion compares that version with the one saved in
 * preferences under the package name, so packageName and apkVersion should be set before it is
 * called.
 */
package com.torrono.kalaok2.bean;

import com.torrono.tv.lib.utils.prefs.PrefsUtils;

public class GameParams {

    /**
     * Serves both as the starting apkVersion and as the fallback when preferences hold no version
     * for the package. With nothing stored, an apk at 100 or below is therefore not reported as
     * new.
     */
    public static final int DEFAULT_VERSION = 100;

    private String userId; // 用户码
    private String userType; // 用户类型
    private String apiService; // 请求接口
    private String gameCode; // 游戏码
    private String resourceUrl; // 游戏内资源地址
    private String freeMode;
    private String appCode; // 内容平台用
    private String channel; // 游戏来源标识
    private String gameServerUrl; // 服务器地址
    private String packageName; // 包名
    private String apkClassName; // apk 类名
    private String appName; // 应用名字
    private String extra; // 接口透传
    private String apkUrl; // apk 地址
    /**
     * Starts at 100 rather than 0, so a params object whose version was never set compares equal
     * to the default and is not new when nothing is stored.
     */
    private int apkVersion = DEFAULT_VERSION; // apk 版本号

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getApiService() {
        return apiService;
    }

    public void setApiService(String apiService) {
        this.apiService = apiService;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getFreeMode() {
        return freeMode;
    }

    public void setFreeMode(String freeMode) {
        this.freeMode = freeMode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGameServerUrl() {
        return gameServerUrl;
    }

    public void setGameServerUrl(String gameServerUrl) {
        this.gameServerUrl = gameServerUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkClassName() {
        return apkClassName;
    }

    public void setApkClassName(String apkClassName) {
        this.apkClassName = apkClassName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public int getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(int apkVersion) {
        this.apkVersion = apkVersion;
    }

    /**
     * 判断 apk 版本是否比本地保存的插件版本新
     */
    public boolean isNewVersion() {
        // Reads the int stored under the package name in the "plugin" preferences, falling back to
        // 100. Example: stored 102 with apkVersion 103 gives true, while stored 103 with
        // apkVersion 103 gives false, because the check is strictly greater.
        int oldVersion = PrefsUtils.getInt("plugin", packageName, DEFAULT_VERSION);
        return apkVersion > oldVersion;
    }

    @Override
    public String toString() {
        return "GameParams{" +
                "userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                ", apiService='" + apiService + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", freeMode='" + freeMode + '\'' +
                ", appCode='" + appCode + '\'' +
                ", channel='" + channel + '\'' +
                ", gameServerUrl='" + gameServerUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", apkClassName='" + apkClassName + '\'' +
                ", appName='" + appName + '\'' +
                ", extra='" + extra + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", apkVersion=" + apkVersion +
                '}';
    }
}
