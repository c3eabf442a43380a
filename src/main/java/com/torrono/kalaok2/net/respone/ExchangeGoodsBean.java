/*
 * Serializable result holder with two String fields and one int, each exposed by a plain getter
 * and setter pair.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class ExchangeGoodsBean implements Serializable {
    /**过期剩余时间*/
    private String expireTime;
    /**卡劵的ID*/
    private String giftUserId;
    /**剩余的积分*/
    private int integral;

    /**
     * Returned as the text received; no time parsing or unit conversion is done here.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getGiftUserId() {
        return giftUserId;
    }

    public void setGiftUserId(String giftUserId) {
        this.giftUserId = giftUserId;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
