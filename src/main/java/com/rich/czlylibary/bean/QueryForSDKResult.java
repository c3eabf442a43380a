/*
 * Carries seven string fields beside the inherited result fields. Each setter replaces null or
 * empty input with an empty string, so after a setter has run its getter never returns null.
 */
package com.rich.czlylibary.bean;

import android.text.TextUtils;

public class QueryForSDKResult extends Result {
    private String chCode; //渠道码
    private String smartDeviceId; //设备ID
    private String toneQuality; //音质权限
    private String openTime; //服务开通时间
    private String startTime; //服务起始时间
    private String endTime; //服务过期时间
    private String resourceType; //鉴权级别

    /**
     * Returns null if setChCode was never called, because the field itself starts null and only
     * the setter normalises.
     */
    public String getChCode() {
        return chCode;
    }

    public void setChCode(String chCode) {
        // TextUtils.isEmpty is true for null and for length 0, so setChCode(null) stores the empty
        // string; a lone space has length 1 and is kept unchanged.
        this.chCode = TextUtils.isEmpty(chCode) ? "" : chCode;
    }

    public String getSmartDeviceId() {
        return smartDeviceId;
    }

    public void setSmartDeviceId(String smartDeviceId) {
        this.smartDeviceId = TextUtils.isEmpty(smartDeviceId) ? "" : smartDeviceId;
    }

    public String getToneQuality() {
        return toneQuality;
    }

    public void setToneQuality(String toneQuality) {
        this.toneQuality = TextUtils.isEmpty(toneQuality) ? "" : toneQuality;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = TextUtils.isEmpty(openTime) ? "" : openTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = TextUtils.isEmpty(startTime) ? "" : startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = TextUtils.isEmpty(endTime) ? "" : endTime;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = TextUtils.isEmpty(resourceType) ? "" : resourceType;
    }
}
