package com.torrono.tv.lib.pay.interfaces;

/**
 * 支付结果回调
 */
public interface PayResultCallback {
    /**
     * @param resultCode 结果码，0 为支付成功
     * @param resultDesc 对resultCode的描述
     */
    void onResult(int resultCode, String resultDesc);
}
