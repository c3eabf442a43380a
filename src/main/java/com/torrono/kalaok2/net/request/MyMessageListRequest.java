/*
 * Pages through a user's messages; pageNumber and pageSize are ints that stay 0 unless set, and
 * userId stays null.
 */
package com.torrono.kalaok2.net.request;

public class MyMessageListRequest extends BaseRequest {

    private int pageNumber;
    private int pageSize;
    private String userId;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
