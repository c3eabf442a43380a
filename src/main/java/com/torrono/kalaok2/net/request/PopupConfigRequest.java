/*
 * Request bean that selects popup config by user, popup type and order type. Each setter returns
 * this, so calls chain, as in new PopupConfigRequest().setUserId(id).setPopupType(t).
 */
package com.torrono.kalaok2.net.request;

public class PopupConfigRequest extends BaseRequest {

    private String userId;
    private String popupType;
    private String orderType;

    public String getUserId() {
        return userId;
    }

    public PopupConfigRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getPopupType() {
        return popupType;
    }

    public PopupConfigRequest setPopupType(String popupType) {
        this.popupType = popupType;
        return this;
    }

    public String getOrderType() {
        return orderType;
    }

    public PopupConfigRequest setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }
}
