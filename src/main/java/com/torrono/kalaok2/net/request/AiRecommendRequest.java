/*
 * Request bean for a recommendation query, with appCode taken from BaseConfig by the BaseRequest
 * constructor. Each setter returns this, so calls chain, as in new
 * AiRecommendRequest().setUserId(id).setPageCode(code).setSize(10).
 */
package com.torrono.kalaok2.net.request;

public class AiRecommendRequest extends BaseRequest {

    private String userId;
    private String moduleTagCode;
    private String pageCode;
    private String pageKeyword;
    /**
     * Defaults to 0 when setSize is never called, and no range is checked here.
     */
    private int size;
    private String configCode;

    /**
     * Getters return the stored values as is, so unset string fields come back null.
     */
    public String getUserId() {
        return userId;
    }

    public AiRecommendRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getModuleTagCode() {
        return moduleTagCode;
    }

    public AiRecommendRequest setModuleTagCode(String moduleTagCode) {
        this.moduleTagCode = moduleTagCode;
        return this;
    }

    public String getPageCode() {
        return pageCode;
    }

    public AiRecommendRequest setPageCode(String pageCode) {
        this.pageCode = pageCode;
        return this;
    }

    public int getSize() {
        return size;
    }

    public AiRecommendRequest setSize(int size) {
        this.size = size;
        return this;
    }

    public String getConfigCode() {
        return configCode;
    }

    public AiRecommendRequest setConfigCode(String configCode) {
        this.configCode = configCode;
        return this;
    }

    public String getPageKeyword() {
        return pageKeyword;
    }

    public AiRecommendRequest setPageKeyword(String pageKeyword) {
        this.pageKeyword = pageKeyword;
        return this;
    }
}
