/*
 * Alone among these requests it extends no base class, so it carries only userId, channelCode and
 * productId.
 */
package com.torrono.kalaok2.net.request;

public class GetExpiredDateRequest {

    private String userId;
    private String channelCode;
    private String productId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
