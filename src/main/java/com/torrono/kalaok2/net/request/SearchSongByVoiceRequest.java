/*
 * Holds a page number, page size, config code and name for a request built on BaseRequest. The
 * setters store their values unchecked, and page fields that are never set default to 0.
 */
package com.torrono.kalaok2.net.request;

public class SearchSongByVoiceRequest extends BaseRequest {

    private int pageNumber;
    private int pageSize;
    private String configCode;
    private String name;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
