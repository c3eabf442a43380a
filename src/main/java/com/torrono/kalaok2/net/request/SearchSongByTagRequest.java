/*
 * Carries a paged request with a type, a config code, tag codes and a module tag code. Every
 * setter stores its argument with no checks. The two int fields stay 0 and the strings stay null
 * if their setters are never called.
 */
package com.torrono.kalaok2.net.request;

public class SearchSongByTagRequest extends BaseRequest {

    private int pageNumber;
    private int pageSize;
    private String type;
    private String configCode;
    private String tagCodes;
    private String moduleTagCode;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public void setTagCodes(String tagCodes) {
        this.tagCodes = tagCodes;
    }

    public void setModuleTagCode(String moduleTagCode) {
        this.moduleTagCode = moduleTagCode;
    }
}
