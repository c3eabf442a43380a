/*
 * Life of one payment provider: init with parameters, pay with a result callback, then release.
 */
package com.torrono.tv.lib.pay.interfaces;

/**
 * 支付提供者：初始化、发起支付、释放
 */
public interface PayProvider {

    void init(String... params);

    void pay(String userId, int payType, String params, PayResultCallback callback);

    void release();
}
