/*
 * Gathers the eight string values of a third-account login: the app and EPG versions, device code,
 * product, third id and third type, uid and unionid. Each setter just stores its argument, and
 * none checks for null or empty input. No getter is defined in this class.
 */
package com.torrono.kalaok2.net.request;

public class ThirdAccountUserLoginRequest extends BaseRequest {

    private String apkVersion;
    private String deviceCode;
    private String epgVersion;
    private String product;
    private String thirdId;
    private String thirdType;
    private String uid;
    private String unionid;

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setEpgVersion(String epgVersion) {
        this.epgVersion = epgVersion;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
