/*
 * Request bean naming a content list by code and type and how many songs to fetch. Its setters
 * return void, so unlike the chaining beans they cannot be strung together.
 */
package com.torrono.kalaok2.net.request;

public class ContentListRecommendRequest extends BaseRequest {

    /**
     * 内容清单code
     */
    private String contentListCode;
    /**
     * 需要获取歌曲数量
     */
    private int size;
    /**
     * 清单类型
     */
    private String contentListType;

    public String getContentListCode() {
        return contentListCode;
    }

    public void setContentListCode(String contentListCode) {
        this.contentListCode = contentListCode;
    }

    /**
     * Stays 0 unless setSize is called, and no range is checked here.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getContentListType() {
        return contentListType;
    }

    public void setContentListType(String contentListType) {
        this.contentListType = contentListType;
    }
}
