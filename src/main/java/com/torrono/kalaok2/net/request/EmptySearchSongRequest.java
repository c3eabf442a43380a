/*
 * Asks for songs for a user and page with a size and configCode; size is an int that stays 0
 * unless set.
 */
package com.torrono.kalaok2.net.request;

public class EmptySearchSongRequest extends BaseRequest {

    private String userId;
    private String pageCode;
    private int size;
    private String configCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }
}
