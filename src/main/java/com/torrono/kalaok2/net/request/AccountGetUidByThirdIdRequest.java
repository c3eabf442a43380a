/*
 * Carries the fields for looking up an account id from a third-party id: apkVersion, epgVersion,
 * product, thirdId and thirdType, with appCode filled in by BaseRequest.
 */
package com.torrono.kalaok2.net.request;

/**
 * 第三方uid获取LkUid
 */
public class AccountGetUidByThirdIdRequest extends BaseRequest {

    /**
     * Every field starts as null and is set through a void setter with no validation, so a caller
     * must set thirdId and thirdType itself before the request is used.
     */
    private String apkVersion;
    private String epgVersion;
    private String product;
    private String thirdId;
    private String thirdType;

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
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

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }
}
