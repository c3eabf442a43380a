/*
 * Holds the global settings that TrackLogger copies into its log requests. Setters return this, so
 * a config can be built in one chained expression. Fields start with defaults, mostly empty
 * strings, so getters return non-null values unless a setter is given null.
 */
package com.torrono.track.log;

/**
 * 用于记录日志需要的全局配置信息，通过 TrackLogger.init() 传入
 */
public class TrackLogConfig {

    /**
     * 上传日志的地址
     */
    private String url = "";

    /**
     * Copied into every bean TrackLogger builds, including the startup and vod update-last logs.
     */
    private String appCode = "";

    /**
     * 全局用户 id
     * 可通过TrackLogger.setUserId()赋值
     */
    private String userId = "";

    /**
     * 设置orderType
     * 可通过TrackLogger.setOrderType()赋值
     */
    private String orderType = "";

    /**
     * 设置contentType
     */
    private String contentType = "";

    /**
     * 设置 entry
     */
    private String entry = "portal";

    /**
     * 设置平台
     */
    private String platform = "";

    /**
     * 设置 apkVersion
     */
    private String apkVersion = "";

    /**
     * 设置浏览日志的时间阈值，默认 2 秒
     */
    private long browseThreshold = 2000L;

    /**
     * 角色类型
     */
    private String role = "guest";

    /**
     * 订单号
     */
    private String orderCode = "";

    /**
     * 地区编号
     */
    private String areaCode = "";

    /**
     * IP地址
     */
    private String ip = "";

    /**
     * 是否开启日志缓存
     */
    private boolean cachable = true;

    /**
     * TrackLogger.init passes this to ApiClient.init, and checkConfig refuses to log while it is
     * empty.
     */
    public String getUrl() {
        return url;
    }

    public TrackLogConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getAppCode() {
        return appCode;
    }

    public TrackLogConfig setAppCode(String appCode) {
        this.appCode = appCode;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public TrackLogConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Defaults to "portal"; sent with startup, access, button, browse and vod logs.
     */
    public String getEntry() {
        return entry;
    }

    public TrackLogConfig setEntry(String entry) {
        this.entry = entry;
        return this;
    }

    public String getOrderType() {
        return orderType;
    }

    public TrackLogConfig setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    /**
     * Sent as the contentType of vod logs, because logVod takes no content type argument of its
     * own.
     */
    public String getContentType() {
        return contentType;
    }

    public TrackLogConfig setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public TrackLogConfig setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public TrackLogConfig setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Value is in milliseconds. logBrowse drops any duration below it, so with the 2000 default a
     * 1500 ms browse is skipped and a 2500 ms browse is sent as 2 seconds.
     */
    public long getBrowseThreshold() {
        return browseThreshold;
    }

    /**
     * Copied into access and vod beans only.
     */
    public boolean isCachable() {
        return cachable;
    }

    public TrackLogConfig setCachable(boolean cachable) {
        this.cachable = cachable;
        return this;
    }

    /**
     * Defaults to "guest"; copied into access, button, browse and vod logs together with
     * orderCode, areaCode and ip.
     */
    public String getRole() {
        return role;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getIp() {
        return ip;
    }
}
