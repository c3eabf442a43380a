/*
 * Plain mutable holder for the outcome of an OTT login: the status code and its message, the
 * device's identity, the addresses of the servers it should use, the MAC used to log in and the
 * version type. Values go in and out through getters and setters with no checks and no derived
 * state. NewTvOttLoginUtil hands one out through getDeviceInfo, and toString lists every field for
 * logging.
 */
package com.torrono.tv.lib.newtv.ottlogin;

public class NewTvDeviceBean {
    /**
     * Kept as text, not a number, so status checks compare strings rather than ints.
     */
    private String loginStatus;//返回码
    private String loginStatusToMsg;//描述

    private String deviceId;//设备号
    private String templateId;//组id
    private String appKey;//应用编码

    /**
     * Every server address is stored exactly as set; nothing here checks its format or supplies a
     * default, so each one stays null until its setter runs.
     */
    private String adServerAddress;//广告服务器
    private String logServerAddress;//日志服务器
    private String cdnServerAddress;//CDN服务器
    private String deviceUpdateServerAddress;//设备升级服务器
    private String appUpdateServerAddress;//应用升级服务器
    private String romUpdateServerAddress;//Rom升级服务器
    private String playCheckServerAddress;//点播链路检查服务器

    private String loginMacAddress;//登录的Mac地址
    /**
     * NewTvOttLoginUtil.getVersionType does not read this field; it returns its own value.
     */
    private String versionType;//设备版本类型

    public String getLoginStatus() {
        return loginStatus;
    }

    /**
     * Setters store the given reference with no null or empty check and no synchronization, so a
     * bean filled on one thread needs outside synchronization before another thread can be sure to
     * see its values.
     */
    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getLoginStatusToMsg() {
        return loginStatusToMsg;
    }

    public void setLoginStatusToMsg(String loginStatusToMsg) {
        this.loginStatusToMsg = loginStatusToMsg;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAdServerAddress() {
        return adServerAddress;
    }

    public void setAdServerAddress(String adServerAddress) {
        this.adServerAddress = adServerAddress;
    }

    public String getLogServerAddress() {
        return logServerAddress;
    }

    public void setLogServerAddress(String logServerAddress) {
        this.logServerAddress = logServerAddress;
    }

    public String getCdnServerAddress() {
        return cdnServerAddress;
    }

    public void setCdnServerAddress(String cdnServerAddress) {
        this.cdnServerAddress = cdnServerAddress;
    }

    public String getDeviceUpdateServerAddress() {
        return deviceUpdateServerAddress;
    }

    public void setDeviceUpdateServerAddress(String deviceUpdateServerAddress) {
        this.deviceUpdateServerAddress = deviceUpdateServerAddress;
    }

    public String getAppUpdateServerAddress() {
        return appUpdateServerAddress;
    }

    public void setAppUpdateServerAddress(String appUpdateServerAddress) {
        this.appUpdateServerAddress = appUpdateServerAddress;
    }

    public String getRomUpdateServerAddress() {
        return romUpdateServerAddress;
    }

    public void setRomUpdateServerAddress(String romUpdateServerAddress) {
        this.romUpdateServerAddress = romUpdateServerAddress;
    }

    public String getPlayCheckServerAddress() {
        return playCheckServerAddress;
    }

    public void setPlayCheckServerAddress(String playCheckServerAddress) {
        this.playCheckServerAddress = playCheckServerAddress;
    }

    public String getLoginMacAddress() {
        return loginMacAddress;
    }

    public void setLoginMacAddress(String loginMacAddress) {
        this.loginMacAddress = loginMacAddress;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null', the same as the
     * text "null". The output also carries deviceId and loginMacAddress, so those device
     * identifiers appear wherever it is logged.
     */
    @Override
    public String toString() {
        return "NewTvDeviceBean{" +
                "loginStatus='" + loginStatus + '\'' +
                ", loginStatusToMsg='" + loginStatusToMsg + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", templateId='" + templateId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", adServerAddress='" + adServerAddress + '\'' +
                ", logServerAddress='" + logServerAddress + '\'' +
                ", cdnServerAddress='" + cdnServerAddress + '\'' +
                ", deviceUpdateServerAddress='" + deviceUpdateServerAddress + '\'' +
                ", appUpdateServerAddress='" + appUpdateServerAddress + '\'' +
                ", romUpdateServerAddress='" + romUpdateServerAddress + '\'' +
                ", playCheckServerAddress='" + playCheckServerAddress + '\'' +
                ", loginMacAddress='" + loginMacAddress + '\'' +
                ", versionType='" + versionType + '\'' +
                '}';
    }
}
