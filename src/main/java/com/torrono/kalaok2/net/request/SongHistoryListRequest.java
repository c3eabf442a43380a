/*
 * Holds the user id and paging values for a history list request. The setters store values as
 * given, so pageNumber and pageSize stay 0 and loadThirdHistory stays false until set.
 */
package com.torrono.kalaok2.net.request;

public class SongHistoryListRequest extends BaseRequest {

    private String userId;
    private int pageNumber;
    private int pageSize;
    private boolean loadThirdHistory;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLoadThirdHistory(boolean loadThirdHistory) {
        this.loadThirdHistory = loadThirdHistory;
    }
}
