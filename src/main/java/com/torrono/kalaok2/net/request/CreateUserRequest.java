/*
 * Carries product, deviceType, epgVersion and apkVersion for creating a user, plus appCode
 * inherited from BaseRequest. All four are plain strings that stay null until set.
 */
package com.torrono.kalaok2.net.request;

/**
 * 创建用户信息
 */
public class CreateUserRequest extends BaseRequest {
    private String product;
    private String deviceType;
    private String epgVersion;
    private String apkVersion;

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


    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
