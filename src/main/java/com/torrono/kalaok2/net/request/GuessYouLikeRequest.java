/*
 * Carries user, content and page codes, a result size and a config code for a guess-you-like
 * query, with appCode from BaseRequest.
 */
package com.torrono.kalaok2.net.request;

/**
 * 猜你喜欢数据请求类
 */
public class GuessYouLikeRequest extends BaseRequest {
    private String userId;
    private String contentCode;
    private String pageCode;
    /**
     * Defaults to 0 when setSize is never called, and no range is enforced here.
     */
    private int size;
    private String configCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }
}
