/*
 * One page of a user's favorites for a role and type; pageNumber and pageSize are ints that stay 0
 * unless set, the strings null.
 */
package com.torrono.kalaok2.net.request;

public class FavoritesSongRequest extends BaseRequest {

    private String userId;
    private String role;
    private String type;
    private int pageNumber;
    private int pageSize;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRole(String role) {
        this.role = role;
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
}
