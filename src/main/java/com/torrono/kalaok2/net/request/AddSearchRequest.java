/*
 * Describes one search: who searched, from which page code and type, the word, and how it was
 * searched. Each field is set by its own setter and stays null if never set.
 */
package com.torrono.kalaok2.net.request;

public class AddSearchRequest extends BaseRequest {

    private String userId;
    private String pageCode;
    private String pageType;
    /**
     * The searched text; its searchType and searchWay are kept as separate strings.
     */
    private String searchWord;
    private String searchType;
    private String searchWay;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setSearchWay(String searchWay) {
        this.searchWay = searchWay;
    }
}
