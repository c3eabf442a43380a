/*
 * Carries the apk version, EPG version, product and device code, all strings that are null until
 * their setters run.
 */
package com.torrono.kalaok2.net.request;

public class CheckBindRequest extends BaseRequest {

    /**
     * Set independently of epgVersion; nothing here ties the two together.
     */
    private String apkVersion;
    private String epgVersion;
    private String product;
    private String deviceCode;

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setEpgVersion(String epgVersion) {
        this.epgVersion = epgVersion;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
