/*
 * Carries a page number, page size, type and user id for a request extending BaseRequest. Each
 * setter overwrites its field; ints that are never set remain 0 and strings remain null.
 */
package com.torrono.kalaok2.net.request;

public class SongTagRequest extends BaseRequest {

    private int pageNumber;
    private int pageSize;
    private String type;
    private String userId;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
