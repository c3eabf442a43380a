/*
 * Goods for a user within one category; both fields are strings that stay null until set.
 */
package com.torrono.kalaok2.net.request;

public class GetUserScoreGoodsRequest extends BaseRequest {

    private String categoryCode;
    private String userId;

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
