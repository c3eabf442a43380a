package com.rich.czlylibary.manager;

import android.app.Application;

import com.rich.czlylibary.util.AppContext;

/**
 * Process-wide settings read by BizApi on every request, so changes apply to the next request.
 */
public class SdkConfig {
    /**
     * 渠道号
     */
    private String chCode;
    /**
     * 应用id
     */
    private String appId;

    /**
     * 用户id
     */
    private String userId;
    private String msisdn;
    /**
     * 通道
     */
    private String channel;
    /**
     * 协议版本
     */
    private String protocolVersion = "1";
    /**
     * 智能设备号
     */
    private String smartDeviceId;
    // net mode
    private String netMode;
    // 启动时间
    private long startTime = -1;
    /**
     * 公钥
     */
    private String pubKey;
    /**
     * 鉴权码
     */
    private String sdkKey;
    /**
     * 服务地址: when set, the scheme, host and port of every catalogue request are replaced by it
     */
    private String host;
    /**
     * 上报地址: the same for the play reports
     */
    private String reportHost;

    private SdkConfig() {

    }

    /**
     * Must run before any BizApi call. It sets AppContext, which is read for the request manager
     * and the package name, and it (re)starts the native HTTP manager. Returns this for chaining.
     */
    public SdkConfig init(Application mApplication) {
        // 初始化util
        initUtil(mApplication);
        // 初始化网络请求
        BizNetWrapper.INSTANCE.init(mApplication);
        return this;
    }

    /**
     * The enum holder creates the single instance on first access. Class loading makes that
     * creation thread-safe.
     */
    private enum InstanceHolder {
        CZLYINIT;
        private SdkConfig config = new SdkConfig();

        public SdkConfig getConfig() {
            return config;
        }
    }

    public static SdkConfig getInstance() {
        return InstanceHolder.CZLYINIT.getConfig();
    }

    private void initUtil(Application mApplication) {
        AppContext.init(mApplication);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String mAppId) {
        appId = mAppId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }


    public String getSmartDeviceId() {
        return smartDeviceId;
    }

    public void setSmartDeviceId(String smartDeviceId) {
        this.smartDeviceId = smartDeviceId;
    }

    public void setNetMode(String netMode) {
        this.netMode = netMode;
    }


    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public String getChCode() {
        return chCode;
    }

    /**
     * chCode is passed to CryptoUtil for body and header encryption and is part of the sign. Set
     * it before the first request.
     */
    public void setChCode(String chCode) {
        this.chCode = chCode;
    }

    public void setHost(String host, String reportHost) {
        this.host = host;
        this.reportHost = reportHost;
    }

    /**
     * The catalogue request url, on the host set by setHost when there is one.
     */
    public String getUrl(String url) {
        return rebase(url, host);
    }

    /**
     * The play report url, on the report host set by setHost when there is one.
     */
    public String getReportUrl(String url) {
        return rebase(url, reportHost);
    }

    // "https://a:98/x/y" on base "http://b:1/" gives "http://b:1/x/y"
    private static String rebase(String url, String base) {
        if (base == null || base.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        int pathStart = start < 0 ? -1 : url.indexOf('/', start + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path;
    }
}
