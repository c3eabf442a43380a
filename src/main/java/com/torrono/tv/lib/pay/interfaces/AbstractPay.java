package com.torrono.tv.lib.pay.interfaces;

import android.text.TextUtils;

import com.torrono.tv.lib.utils.http.HttpUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付基类。pay() 先调用 onStart()，再交给 interceptPay()；子类不接管时，在后台线程向下单接口
 * (params 中的 urlBossAddApi) 创建订单，并把结果交给 onOrderCreated()。订单状态从
 * urlBossStatusApi 查询。
 */
public abstract class AbstractPay implements PayProvider {

    protected final String tag = getClass().getSimpleName();

    protected String productId;
    protected String channelId;
    protected String payInterfaceName;
    /**
     * Static: the pay screen (DBPayActivity) reports its result through DangBeiPayRequest.callback.
     */
    public static PayResultCallback callback;

    protected String[] payParams;
    private String orderAddUrl;
    private String orderStatusUrl;

    @Override
    public void init(String... params) {
        payParams = params;
    }

    @Override
    public void pay(final String userId, final int payType, final String params, PayResultCallback resultCallback) {
        onStart();
        callback = resultCallback;
        String payTypeName = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            orderAddUrl = jsonObject.optString("urlBossAddApi");
            orderStatusUrl = jsonObject.optString("urlBossStatusApi");
            payTypeName = jsonObject.optString("payType");
        } catch (JSONException e) {
            LogUtil.logErrorChunked(tag, "pay params: " + e);
        }
        if (interceptPay(userId, payType, params)) {
            return;
        }
        final String orderPayType = payTypeName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = createOrder(userId, productId, payInterfaceName, payType, params);
                if (TextUtils.isEmpty(response)) {
                    onOrderCreated(orderPayType, response, userId, -6, "创建订单失败");
                } else {
                    onOrderCreated(orderPayType, response, userId, 0, "");
                }
            }
        }).start();
    }

    /**
     * Called first in pay(), before the callback of this payment is set.
     */
    protected abstract void onStart();

    /**
     * @return true when the subclass takes over the payment; no order is created here then.
     */
    protected abstract boolean interceptPay(String userId, int payType, String params);

    /**
     * @param response the order service's reply, null or empty when no order could be created
     */
    protected abstract void onOrderCreated(String payType, String response, String userId, int resultCode, String message);

    /**
     * Creates an order synchronously; runs on a worker thread.
     *
     * @return the order service's reply, or null when the request failed
     */
    protected String createOrder(String userId, String productId, String payInterfaceName, int payMode, String params) {
        try {
            JSONObject jsonObject = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            jsonObject.put("userId", userId);
            jsonObject.put("productId", productId);
            jsonObject.put("channelId", channelId);
            jsonObject.put("payInterfaceName", payInterfaceName);
            jsonObject.put("payMode", payMode);
            return HttpUtils.postJson(orderAddUrl, null, jsonObject);
        } catch (JSONException e) {
            LogUtil.logErrorChunked(tag, "createOrder: " + e);
            return null;
        }
    }

    /**
     * Reads an order's status synchronously; runs on a worker thread.
     *
     * @return the order service's reply, or null when the request failed
     */
    protected String queryOrder(String orderId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);
            return HttpUtils.postJson(orderStatusUrl, null, jsonObject);
        } catch (JSONException e) {
            LogUtil.logErrorChunked(tag, "queryOrder: " + e);
            return null;
        }
    }

    protected void notifyResult(int resultCode, String resultDesc) {
        LogUtil.logDebugChunked(tag, "pay result: " + resultCode + " " + resultDesc);
        if (callback != null) {
            callback.onResult(resultCode, resultDesc);
        }
    }

    @Override
    public void release() {
        callback = null;
    }
}
