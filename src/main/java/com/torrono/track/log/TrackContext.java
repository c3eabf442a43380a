/*
 * Holds in-memory page and JSON state as one lazily created instance shared by the tracking calls.
 * TrackLogger moves page codes through updatePageCodes. It uses the current codes as the source of
 * button and vod logs and the previous codes as the source of access logs. The two JSON fields
 * carry metadata captured on focus into later logs.
 */
package com.torrono.track.log;

import android.text.TextUtils;

/**
 * 日志埋点公共信息，保存在内存中
 */
public class TrackContext {

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class TrackContextHolder {
        private static TrackContext instance = new TrackContext();
    }

    private TrackContext() {
    }

    public static TrackContext getInstance() {
        return TrackContextHolder.instance;
    }

    /**
     * These defaults remain the previous codes until a non-empty current code has been replaced.
     */
    private String previousPortalCode = "portal";
    private String previousColumnCode = "column";
    private String portalCode;
    private String columnCode;
    private String homeCode = "";

    /**
     * The page the user is on, to log its access only once while it stays open.
     */
    private String currentPageCode;

    private String jsonData;

    /**
     * 模块、推荐位、楼层等任何真实埋点数据
     */
    private String cachedJsonData;

    /*********************************** 页面信息 ***********************************/

    /**
     * 获取首页Code
     */
    public String getHomeCode() {
        return homeCode;
    }

    /**
     * 设置首页Code
     */
    public void setHomeCode(String homeCode) {
        this.homeCode = homeCode;
    }

    public String getCurrentPageCode() {
        return currentPageCode;
    }

    public void setCurrentPageCode(String currentPageCode) {
        this.currentPageCode = currentPageCode;
    }

    /**
     * A current code moves into previous only when it is non-empty. Example: on a fresh instance,
     * updatePageCodes("A","B") keeps previous at "portal"/"column"; a following
     * updatePageCodes("C","D") makes previous "A"/"B".
     */
    public void updatePageCodes(String portalCode, String columnCode) {
        if (!TextUtils.isEmpty(this.portalCode)) {
            this.previousPortalCode = this.portalCode;
        }
        if (!TextUtils.isEmpty(this.columnCode)) {
            this.previousColumnCode = this.columnCode;
        }
        this.portalCode = portalCode;
        this.columnCode = columnCode;
    }

    public void updatePortalCode(String portalCode) {
        if (!TextUtils.isEmpty(this.portalCode)) {
            this.previousPortalCode = this.portalCode;
        }
        this.portalCode = portalCode;
    }

    public void updateColumnCode(String columnCode) {
        if (!TextUtils.isEmpty(this.columnCode)) {
            this.previousColumnCode = this.columnCode;
        }
        this.columnCode = columnCode;
    }

    /**
     * 获取sourceCode
     */
    public String getPortalCode() {
        return portalCode;
    }

    /**
     * 获取sourceType
     */
    public String getColumnCode() {
        return columnCode;
    }

    public String getPreviousPortalCode() {
        return previousPortalCode;
    }

    public String getPreviousColumnCode() {
        return previousColumnCode;
    }

    /*********************************** jsonData ***********************************/

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Sets an empty string rather than null. TrackLogger calls this after attaching jsonData to an
     * access log, so the cached focus data goes out once.
     */
    public void clearJsonData() {
        this.jsonData = "";
    }

    public String getCachedJsonData() {
        return cachedJsonData;
    }

    public void setCachedJsonData(String trackJson) {
        this.cachedJsonData = trackJson;
    }

}
