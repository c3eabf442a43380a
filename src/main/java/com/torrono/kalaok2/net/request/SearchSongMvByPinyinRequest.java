/*
 * Collects the parameters of a paged lookup: the pinyin string, type, user id, page code, page
 * type and config code, plus the page number, the page size and a fold flag. Every setter stores
 * its argument unchecked, and this class defines no getter.
 */
package com.torrono.kalaok2.net.request;

public class SearchSongMvByPinyinRequest extends BaseRequest {

    private String pinyin;
    private String type;
    private int pageNumber;
    private int pageSize;
    private String userId;
    private String pageCode;
    private String pageType;
    private String configCode;
    /**
     * Stays false unless setFoldContent(true) is called before the request is used.
     */
    private boolean foldContent;

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public void setFoldContent(boolean foldContent) {
        this.foldContent = foldContent;
    }
}
