/*
 * Asks for the details of one code under a configCode, a page at a time; the page ints stay 0
 * unless set.
 */
package com.torrono.kalaok2.net.request;

public class PlayerDetailRequest extends BaseRequest {

    private String code;
    private String configCode;
    private int pageNumber;
    private int pageSize;

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
