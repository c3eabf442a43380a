/*
 * Gathers what one draw call sends: the activity, action, user and role, the order behind it,
 * client details such as platform, apk version, city and ip, and three switches. Every field has a
 * setter and no getter. Unset strings stay null, produceCount stays 0 and the switches stay false.
 */
package com.torrono.kalaok2.net.request;

public class DrawRequest extends BaseRequest {

    private String activityCode;
    private String userId;
    private String actionCode;
    private String orderType;
    private String entry;
    private String orderCode;
    /**
     * An int, so it is 0 when never set.
     */
    private int produceCount;
    private String role;
    private String platform;
    private String apkVersion;
    /**
     * repeatAbleWinning, canWinning and cumulative are independent flags; none is derived from
     * another here, and all start false.
     */
    private boolean repeatAbleWinning;
    private boolean canWinning;
    private boolean cumulative;
    /**
     * city and ip are plain strings filled in by the caller; nothing in this class looks them up.
     */
    private String city;
    private String ip;

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setProduceCount(int produceCount) {
        this.produceCount = produceCount;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setRepeatAbleWinning(boolean repeatAbleWinning) {
        this.repeatAbleWinning = repeatAbleWinning;
    }

    public void setCanWinning(boolean canWinning) {
        this.canWinning = canWinning;
    }

    public void setCumulative(boolean cumulative) {
        this.cumulative = cumulative;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
