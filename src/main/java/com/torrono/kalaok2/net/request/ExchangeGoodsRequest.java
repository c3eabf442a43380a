/*
 * Names one gift for a user and carries a real name, phone and address as given, five strings that
 * are null until set.
 */
package com.torrono.kalaok2.net.request;

public class ExchangeGoodsRequest extends BaseRequest {

    private String userId;
    private String giftCode;
    /**
     * Passed on exactly as given; no format check is made here.
     */
    private String realName;
    private String phone;
    private String address;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
