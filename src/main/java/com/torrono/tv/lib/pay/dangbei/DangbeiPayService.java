/*
 * Joins the Dangbei order request to the channel pay interface; the constructor only hands its
 * three arguments on to DangBeiPayRequest.
 */
package com.torrono.tv.lib.pay.dangbei;

import android.content.Context;

import com.torrono.tv.lib.pay.interfaces.IPayService;

/**
 * 当贝渠道支付服务：订单由 DangBeiPayRequest 创建，支付在当贝支付页完成
 */
public class DangbeiPayService extends DangBeiPayRequest implements IPayService {

    public DangbeiPayService(Context context, String payChannel, String orderConfigId) {
        super(context, payChannel, orderConfigId);
    }
}
