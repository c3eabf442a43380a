package com.torrono.tv.lib.pay.interfaces;

/**
 * 渠道支付服务，由 ServiceFactory 创建
 */
public interface IPayService extends PayProvider {
}
