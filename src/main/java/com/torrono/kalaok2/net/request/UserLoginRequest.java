/*
 * Carries the fourteen string values of a user login: user id, order type and order code, device
 * type and device code, app version, IP and MAC address, OS version, role, user agent, entry, area
 * code and platform. The setters are independent and unchecked, so the caller decides which fields
 * to fill, and any it leaves out stay null. This class has no getter, so nothing here reads the
 * values back after they are set.
 */
package com.torrono.kalaok2.net.request;

public class UserLoginRequest extends BaseRequest {

    private String userId;
    private String orderType;
    private String orderCode;
    private String deviceType;
    private String deviceCode;
    private String apkVersion;
    private String ip;
    private String macAddress;
    private String osVersion;
    private String role;
    private String userAgent;
    private String entry;
    private String areaCode;
    private String platform;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
