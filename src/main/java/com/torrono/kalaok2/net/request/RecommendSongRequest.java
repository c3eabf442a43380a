/*
 * Carries a user, a page code and a configCode with an int size that stays 0 unless set; the
 * strings stay null.
 */
package com.torrono.kalaok2.net.request;

public class RecommendSongRequest extends BaseRequest {

    private String userId;
    private int size;
    private String pageCode;
    private String configCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }
}
