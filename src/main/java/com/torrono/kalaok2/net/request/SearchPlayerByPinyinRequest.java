/*
 * Carries a search by name and pinyin, with paging and the caller's page code and type: nine
 * fields in all, each set by its own setter and left at its default until then.
 */
package com.torrono.kalaok2.net.request;

public class SearchPlayerByPinyinRequest extends BaseRequest {

    private String userId;
    private String configCode;
    /**
     * name and pinyin are separate strings; neither is derived from the other here.
     */
    private String name;
    private String pinyin;
    private String extra;
    /**
     * The paging ints stay 0 unless set.
     */
    private int pageNumber;
    private int pageSize;
    private String pageCode;
    private String pageType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
