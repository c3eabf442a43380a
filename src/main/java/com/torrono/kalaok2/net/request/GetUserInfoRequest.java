/*
 * Carries a uid, client versions and a device type for a user-info lookup.
 */
package com.torrono.kalaok2.net.request;

/**
 * 获取用户信息请求
 */
public class GetUserInfoRequest {

    /**
     * Unlike the other request beans here, this class does not extend BaseRequest, so it has no
     * appCode field and does not read BaseConfig when constructed.
     */
    private String apkVersion;
    private String deviceType;
    private String epgVersion;
    private String uid;

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEpgVersion() {
        return epgVersion;
    }

    public void setEpgVersion(String epgVersion) {
        this.epgVersion = epgVersion;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
