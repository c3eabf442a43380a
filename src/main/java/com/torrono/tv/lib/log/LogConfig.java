/*
 * Holds the logging switches and the app, user and server values that LogManager reads, both to
 * decide where log lines go and to build upload requests. Setters return the same instance, so a
 * config can be built in one chained expression before it is given to LogManager.init.
 * setDebugLogEnabled also pushes its value into LogUtil's static flag so the two stay in step.
 */
package com.torrono.tv.lib.log;

import com.torrono.tv.lib.utils.log.LogUtil;

@SuppressWarnings({"WeakerAccess", "unused"})
public class LogConfig {


    // Master switch. When it is false, LogManager.writeLog reports status 13 and returns without
    // creating a file, and CrashHandler skips crash capture.
    private boolean fileLogEnabled = true;
    // crash日志是否支持上传
    private boolean crashLogEnabled = true;
    // 为true时上传日志不附带文件
    private boolean uploadContentOnly = false;
    // 是否在控制台显示 Log
    private boolean debugLogEnabled = true;
    // 是否启用监控功能
    private boolean monitorEnabled = true;
    // 应用AppKey
    private String appKey = "";
    // 日志上传地址
    private String serverUrl = "";
    // 外网IP查询地址（监控用），为空时不查询
    private String ipLookupUrl = "";
    // 应用编码
    private String appCode = "";
    // 应用入口，默认值为portal
    private String entry = "portal";
    // 产品名
    private String productName = "";
    // 频道
    private String channelCode = "";
    // 订购状态
    private String orderType = "";
    // 用户Id
    private String userId = "";
    // 观看平台
    private String platform = "";
    // Sent as-is in every upload's role parameter; unlike most fields, it gets no 'unInit'
    // fallback when empty.
    private String role = "guest";

    public boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    public LogConfig setFileLogEnabled(boolean fileLogEnabled) {
        this.fileLogEnabled = fileLogEnabled;
        return this;
    }

    public boolean isCrashLogEnabled() {
        return crashLogEnabled;
    }

    public LogConfig setCrashLogEnabled(boolean crashLogEnabled) {
        this.crashLogEnabled = crashLogEnabled;
        return this;
    }

    public boolean isUploadContentOnly() {
        return uploadContentOnly;
    }

    // When true, uploadLogFile sends only the form parameters and attaches no file.
    public LogConfig setUploadContentOnly(boolean uploadContentOnly) {
        this.uploadContentOnly = uploadContentOnly;
        return this;
    }

    public boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }

    // Also decides routing in LogManager: when true, messages go to the console; when false, they
    // are written to the capture file, and only while a capture is running.
    public LogConfig setDebugLogEnabled(boolean debugLogEnabled) {
        this.debugLogEnabled = debugLogEnabled;
        // LogUtil keeps its own static flag, and updating it here makes verbose output in LogUtil
        // follow this setting.
        LogUtil.verboseEnabled = debugLogEnabled;
        return this;
    }

    public LogConfig setMonitorEnabled(boolean monitorEnabled) {
        this.monitorEnabled = monitorEnabled;
        return this;
    }

    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public LogConfig setAppKey(String appKey) {
        // Encoded with HttpUtils.encodeAppKey before each request is sent.
        this.appKey = appKey;
        return this;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public LogConfig setServerUrl(String serverUrl) {
        // Used as the target for both diagnosis file uploads and monitor records.
        this.serverUrl = serverUrl;
        return this;
    }

    public String getIpLookupUrl() {
        return ipLookupUrl;
    }

    public LogConfig setIpLookupUrl(String ipLookupUrl) {
        this.ipLookupUrl = ipLookupUrl;
        return this;
    }

    public String getAppCode() {
        return appCode;
    }

    public LogConfig setAppCode(String appCode) {
        this.appCode = appCode;
        return this;
    }

    // buildCommonParams falls back to 'portal' when this is empty.
    public String getEntry() {
        return entry;
    }


    public String getPlatform() {
        return platform;
    }

    public LogConfig setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public String getOrderType() {
        return orderType;
    }

    public LogConfig setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public LogConfig setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public LogConfig setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public LogConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getRole() {
        return role;
    }

    public String buildAppInfo() {
        // Builds a readable block with a header line, then one labelled value per line;
        // channelCode and role are not included. For example, productName 'A' and appCode 'b' give
        // the lines '产品名：A' and '应用编码：b' after the header.
        return "【应用信息】" + "\n" +
                "产品名：" + productName + "\n" +
                "应用编码：" + appCode + "\n" +
                "应用入口：" + entry + "\n" +
                "平台：" + platform + "\n" +
                "订购状态：" + orderType + "\n" +
                "用户id：" + userId;
    }

}
