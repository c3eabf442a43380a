/*
 * Names a user, a giftUserId, a gift with its category and image, and whether dressUp is on;
 * strings stay null and dressUp false until set.
 */
package com.torrono.kalaok2.net.request;

public class DressGoodsRequest extends BaseRequest {

    private String userId;
    /**
     * Set separately from userId, so the two may name different users.
     */
    private String giftUserId;
    private String giftId;
    private String categoryCode;
    private String imageUrl;
    private boolean dressUp;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGiftUserId(String giftUserId) {
        this.giftUserId = giftUserId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDressUp(boolean dressUp) {
        this.dressUp = dressUp;
    }
}
