/*
 * Sends a payment request to one of two payment back ends and relays the result. pay() drops calls
 * that come too soon, parses the JSON payInfo and adds server and app settings from BaseConfig. A
 * payType of "lutongPay" selects PayProcessor; any other value selects a provider from
 * ServiceFactory. Both are created on first use and reused. Either one reports through
 * channelCallback, which forwards to the PayCallback given at construction.
 */
package com.torrono.androidframework.web.pay;

import android.content.Context;
import android.text.TextUtils;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.factory.ServiceFactory;
import com.torrono.tv.lib.pay.interfaces.PayProvider;
import com.torrono.tv.lib.pay.interfaces.PayResultCallback;
import com.torrono.tv.lib.pay.lutong.PayProcessor;
import com.torrono.tv.lib.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理
 */
public class PayManager {

    private PayCallback listener;
    private final String tag = PayManager.class.getSimpleName();
    public PayProcessor ownPay;
    public PayProvider channelPay;
    private String productCode, channelCode;
    private Context context;

    private final String payTypeKey = "payType"; //支付方式
    private final String ownPayType = "lutongPay"; //自有支付
    private final String channelPayType = "channelPay"; //渠道支付

    private final String urlApiKey = "urlApi";
    private final String appCodeKey = "appCode";
    private final String urlBossAddApiKey = "urlBossAddApi"; //下单接口
    private final String urlBossStatusApiKey = "urlBossStatusApi"; //状态接口

    /**
     * Time of the last accepted pay call, used for the one-second throttle.
     */
    private long lastPayTime = 0L;

    public interface PayCallback {
        /**
         * @param resultCode 结果码
         * @param resultDesc 对resultCode的描述
         */
        void onPayResult(int resultCode, String resultDesc);
    }

    public PayManager(Context context, String productCode, String channelCode, PayCallback callback) {
        this.context = context;
        this.productCode = productCode;
        this.channelCode = channelCode;
        this.listener = callback;
    }

    public void pay(String userId, int reqCode, String payInfo, String... payParams) {
        long curTime = System.currentTimeMillis();
        // A call within 1000 ms of the last accepted one is dropped with no callback. For example,
        // calls at 5000 and 5600 ms: the second returns. The time updates only on accepted calls,
        // so 6100 is accepted (1100 ms after 5000).
        if (curTime - lastPayTime < 1000) {
            return;
        }
        lastPayTime = curTime;
        String payType;
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            payType = jsonObject.optString(payTypeKey);
            // A missing or empty payType falls back to channel payment.
            if (TextUtils.isEmpty(payType)) {
                payType = channelPayType;
            }
            // JSONObject.put replaces any same-named keys the page sent, so these four always come
            // from BaseConfig.
            jsonObject.put(urlApiKey, BaseConfig.apiBaseUrl);
            jsonObject.put(appCodeKey, BaseConfig.appKey);
            jsonObject.put(urlBossAddApiKey, BaseConfig.orderAddUrl); //下单接口
            jsonObject.put(urlBossStatusApiKey, BaseConfig.orderGetUrl); //状态接口
            payInfo = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            payType = channelPayType;
        }
        LogUtil.logDebugChunked(tag, "payType: " + payType);
        // Trimmed so padded values such as " lutongPay " still match; the match is case-sensitive.
        if (ownPayType.equals(payType.trim())) {//自有支付逻辑
            LogUtil.logDebugChunked(tag, "lutongPay start ");
            if (ownPay == null) {
                ownPay = new PayProcessor(context, productCode, channelCode);
            }
            // init runs before every payment with the varargs params, which may be an empty array.
            ownPay.init(payParams);
            ownPay.pay(userId, reqCode, payInfo, channelCallback);
        } else {//渠道支付逻辑
            if (channelPay == null) {
                channelPay = ServiceFactory.createPayService(context, productCode, channelCode);
            }
            LogUtil.logDebugChunked(tag, "mProductCode " + productCode + "  mChannelCode " + channelCode);
            LogUtil.logDebugChunked(tag, "channelPay start, mChannelPay instance is " + channelPay);
            channelPay.init(payParams);
            channelPay.pay(userId, reqCode, payInfo, channelCallback);
        }
    }

    /**
     * Shared by both back ends; a result arriving after the listener is null is dropped.
     */
    private PayResultCallback channelCallback = new PayResultCallback() {
        @Override
        public void onResult(int resultCode, String resultDesc) {
            if (listener != null) {
                listener.onPayResult(resultCode, resultDesc);
            }
        }
    };

    /**
     * 释放内存
     */
    public void release() {
        // Releases whichever back ends were created; a back end never used is skipped.
        if (channelPay != null) {
            channelPay.release();
        }
        if (ownPay != null) {
            ownPay.release();
        }
    }
}
