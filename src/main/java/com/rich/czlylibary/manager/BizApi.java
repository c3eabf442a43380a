/*
 * Sends encrypted POST requests to the service through a shared native request manager and turns
 * the replies into caller callbacks. Each public call does four things in order: it encrypts its
 * parameters with a CryptoUtil keyed by the channel code, builds a timestamped signature and an
 * encrypted OEPAUTH header from SdkConfig and device data, points the shared RequestManager at a
 * host, and then sends through BizNetWrapper.BizRequestBuilder. requestEntity parses the reply
 * into a Result subclass, requestString hands back the raw text, and sendEncrypted only logs the
 * outcome. Every call reads AppContext, SdkConfig and the manager that SdkConfig.init prepares.
 */
package com.rich.czlylibary.manager;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.rich.czly.curl_native.RequestManager;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.sdk.MiguResultCallback;
import com.rich.czlylibary.sdk.ResultCallback;
import com.rich.czlylibary.util.AppContext;
import com.rich.czlylibary.util.AppInfo;
import com.rich.czlylibary.util.CryptoUtil;
import com.rich.czlylibary.util.JsonUtil;
import com.rich.czlylibary.util.PhoneInfo;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BizApi {
    /**
     * 异步实体
     *
     * @param url
     * @param params
     * @param tCallback
     * @param <T>
     */
    public static <T extends Result> void requestEntity(final String url, final Class<T> cls, HashMap<String, String> params, final ResultCallback<T> tCallback) {

        String sign = buildSign();
        String header = buildAuthHeader(url);

        // Unlike requestString and sendEncrypted, the params go through JsonUtil.toJsonObject, so
        // no userId is added to this body.
        JSONObject retParams = JsonUtil.toJsonObject(params);
        String strParams = "";
        // 加密参数
        try {
            // If encryption throws, the stack trace is printed and the request still goes out with
            // an empty body.
            CryptoUtil plusDESunit = new CryptoUtil(SdkConfig.getInstance().getChCode());
            strParams = plusDESunit.encrypt(retParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three request methods share this cached manager, so setHost changes the host it
        // holds. It must run before send so that this request goes to the catalogue url, which
        // SdkConfig.getUrl rebases when a host is configured.
        final RequestManager bizRequestManager = BizNetWrapper.INSTANCE.getBizRequestManager(AppContext.getContext());
        bizRequestManager.setHost(SdkConfig.getInstance().getUrl(url));
        // onStart fires before the request is sent, so it comes ahead of onSuccess, onFailed and
        // onFinish.
        tCallback.onStart();
        new BizNetWrapper.BizRequestBuilder()//
                .setRequest(bizRequestManager)//
                .setPath("")//
                .addHeader("Version", "android_v1.0")//
                .addHeader("Sign", sign)//
                .addHeader("Authorization", header)//
                .setBody(strParams)//
                .send(new BizNetWrapper.BizCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        try {
                            // An empty reply is reported as failure code 90000, and the finally
                            // block still calls onFinish after this return.
                            if (TextUtils.isEmpty(resp)) {
                                tCallback.onFailed("90000", "decrypt failed!");
                                return;
                            }
                            Log.e("JAVA_TAG", resp);
                            // The reply is parsed as the caller's class cls, and a null result
                            // means nothing usable came back.
                            Result retRes = JsonUtil.fromJson(resp, cls);
                            if (retRes == null) {
                                tCallback.onFailed("90000", "service data not applicable! entity = null" + resp);
                                return;
                            }
                            String resCode = retRes.getResCode();
                            // Only result code 000000 counts as success. Any other code, null
                            // included, goes to onFailed with the raw reply as the message.
                            if ("000000".equals(resCode)) {
                                tCallback.onSuccess((T) retRes);
                            } else {
                                tCallback.onFailed(retRes.getResCode(), resp);
                            }
                        } catch (JsonSyntaxException e) {
                            tCallback.onFailed("90000", "service data not applicable! == " + resp);
                        } finally {
                            // Every path through the try ends in onFinish, including both early
                            // returns and an exception thrown by the caller's own callbacks.
                            tCallback.onFinish();
                        }
                        // This line is reached only when neither early return was taken.
                        Log.e("JAVA_TAG", resp);
                    }

                    @Override
                    public void onFail(int code) {
                        // A transport failure passes its numeric code as a string with an empty
                        // message, so a code of 7 becomes "7". onFinish follows.
                        tCallback.onFailed(code + "", "");
                        tCallback.onFinish();
                        Log.e("JAVA_TAG", code + "");
                    }

                    @Override
                    public void onProgress(float progress) {
                        Log.e("JAVA_TAG", "progress" + progress);

                    }
                });
    }

    /**
     * 播放日志
     *
     * @param url
     * @param params
     */
    public static void sendEncrypted(String url, HashMap<String, String> params) {
        // buildParams adds the configured userId to the reported fields before encryption.
        JSONObject retParams = buildParams(params);
        String strParams = "";
        // 加密参数
        try {
            CryptoUtil plusDESunit = new CryptoUtil(SdkConfig.getInstance().getChCode());
            strParams = plusDESunit.encrypt(retParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sign = buildSign();
        String header = buildAuthHeader(url);
        final RequestManager bizRequestManager = BizNetWrapper.INSTANCE.getBizRequestManager(AppContext.getContext());
        // Reports use getReportUrl, so they can go to a host separate from the catalogue requests.
        bizRequestManager.setHost(SdkConfig.getInstance().getReportUrl(url));
        new BizNetWrapper.BizRequestBuilder()//
                .setRequest(bizRequestManager)//
                .setPath("")//
                .addHeader("Version", "android_v1.0")//
                .addHeader("Sign", sign)//
                .addHeader("Authorization", header)//
                .addHeader("User-Agent", "dsafdasfasfdaf")//
                .setBody(strParams)//
                .send(new BizNetWrapper.BizCallback() {
                    // Results are only logged, so the caller gets no callback and cannot learn
                    // whether the report arrived.
                    @Override
                    public void onSuccess(String resp) {
                        Log.e("JAVA_TAG", "播放日志：" + resp);
                    }

                    @Override
                    public void onFail(int code) {
                        Log.e("JAVA_TAG", "" + code);
                    }

                    @Override
                    public void onProgress(float progress) {
                        Log.e("JAVA_TAG", "progress");
                    }
                });
    }

    /**
     * 返回结果是字符串类型
     *
     * @param url
     * @param params
     */
    public static void requestString(String url, final HashMap<String, String> params, final MiguResultCallback<String> tCallback) {

        // As with reports, buildParams adds the configured userId to the body.
        JSONObject retParams = buildParams(params);
        String strParams = "";
        // 加密参数
        try {
            CryptoUtil plusDESunit = new CryptoUtil(SdkConfig.getInstance().getChCode());
            strParams = plusDESunit.encrypt(retParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sign = buildSign();
        String header = buildAuthHeader(url);
        final RequestManager bizRequestManager = BizNetWrapper.INSTANCE.getBizRequestManager(AppContext.getContext());
        bizRequestManager.setHost(SdkConfig.getInstance().getUrl(url));
        // The callback gets onStart before sending. This method never calls onFinish, so the
        // callback then sees only onSuccess or onFailed.
        tCallback.onStart();
        new BizNetWrapper.BizRequestBuilder()//
                .setRequest(bizRequestManager)//
                .setPath("")//
                .addHeader("Version", "android_v1.0")//
                .addHeader("Sign", sign)//
                .addHeader("Authorization", header)//
                .setBody(strParams)//
                .send(new BizNetWrapper.BizCallback() {
                    @Override
                    public void onSuccess(String resp) {
                        Log.e("JAVA_TAG", resp);
                        try {
                            // An empty reply is reported as failure code 90000.
                            if (TextUtils.isEmpty(resp)) {
                                tCallback.onFailed("90000", "decrypt failed!");
                                return;
                            }

                            // Any non-empty reply is handed over unparsed, and no result code is
                            // checked here.
                            tCallback.onSuccess(resp);
                        } catch (Exception e) {
                            tCallback.onFailed("90000", "service data not applicable!");
                        }


                    }

                    @Override
                    public void onFail(int code) {
                        tCallback.onFailed(code + "", "");
                        Log.e("JAVA_TAG", "" + code);
                    }

                    @Override
                    public void onProgress(float progress) {
                        Log.e("JAVA_TAG", "progress");

                    }
                });
    }

    // 空实现
    public static void reserved(String imsi) {
    }

    /**
     * 构建加密的参数
     *
     * @param params
     * @return
     */
    private static JSONObject buildParams(HashMap<String, String> params) {
        JSONObject ret = new JSONObject();
        // Caller entries are copied first and userId is put last, so a caller's own userId key is
        // replaced by the configured value.
        Set<Map.Entry<String, String>> entries = params.entrySet();
        try {
            for (Map.Entry<String, String> entry : entries) {
                ret.put(entry.getKey(), entry.getValue());
            }

            ret.put("userId", SdkConfig.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 构建请求头
     *
     * @return
     */
    private static String buildAuthHeader(String url) {
        StringBuilder builder = new StringBuilder();
        // The header is the word OEPAUTH followed by key="value" pairs, each ending in a comma. A
        // pair is skipped when its value is null or empty.
        builder.append("OEPAUTH ");
        if (!TextUtils.isEmpty(SdkConfig.getInstance().getChCode()))
            builder.append("chCode=\"" + SdkConfig.getInstance().getChCode() + "\",");

        if (!TextUtils.isEmpty(SdkConfig.getInstance().getSmartDeviceId()))
            builder.append("smartDeviceId=\"" + SdkConfig.getInstance().getSmartDeviceId() + "\",");

        if (!TextUtils.isEmpty(SdkConfig.getInstance().getUserId()))
            builder.append("uid=\"" + SdkConfig.getInstance().getUserId() + "\",");

        if (!TextUtils.isEmpty(SdkConfig.getInstance().getAppId()))
            builder.append("appID=\"" + SdkConfig.getInstance().getAppId() + "\",");

        // msisdn is left out when the url is empty or contains the music download path.
        if (!TextUtils.isEmpty(SdkConfig.getInstance().getMsisdn()) && !TextUtils.isEmpty(url)
                && !url.contains("/1.0/rest/download/music/do"))
            builder.append("msisdn=\"" + SdkConfig.getInstance().getMsisdn() + "\",");

        if (!TextUtils.isEmpty(SdkConfig.getInstance().getPubKey()))
            builder.append("pubKey=\"" + SdkConfig.getInstance().getPubKey() + "\",");

        if (!TextUtils.isEmpty(PhoneInfo.getNetworkType())) builder.append("netMode=\"" + PhoneInfo.getNetworkType() + "\",");

        if (!TextUtils.isEmpty(AppContext.getContext().getPackageName()))
            builder.append("packageName=\"" + AppContext.getContext().getPackageName() + "\",");

        // version is appended unconditionally, so the builder always ends with a comma for the
        // substring below to drop.
        builder.append("version=\"" + AppInfo.getAppVersionName() + "\",");

        if (!TextUtils.isEmpty(PhoneInfo.getImei()))
            builder.append("imei=\"" + PhoneInfo.getImei() + "\",");
        if (!TextUtils.isEmpty(PhoneInfo.getImsi()))
            builder.append("sim=\"" + PhoneInfo.getImsi() + "\",");
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) builder.append("os=\"" + Build.VERSION.RELEASE + "\",");
        if (!TextUtils.isEmpty(Build.BRAND)) builder.append("brand=\"" + Build.BRAND + "\",");
        if (!TextUtils.isEmpty(Build.MODEL)) builder.append("model=\"" + Build.MODEL + "\",");
        if (!TextUtils.isEmpty(AppInfo.getMacAddress())) builder.append("mac=\"" + AppInfo.getMacAddress() + "\",");

        // Dropping the final comma gives, for example, OEPAUTH chCode="c1",version="2.0" when only
        // those two values are present.
        String authStr = builder.substring(0, builder.length() - 1);
        // 加密请求头
        try {
            // The whole string, prefix included, is encrypted with the channel-code key. If that
            // throws, the plaintext header is returned instead.
            CryptoUtil plusDESunit = new CryptoUtil(SdkConfig.getInstance().getChCode());
            authStr = plusDESunit.encrypt(authStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authStr;
    }

    /**
     * 构建签名
     *
     * @return
     */
    private static String buildSign() {
        String signStr = "";
        try {
            // Unlike the body and the header, the signature is encrypted with a fixed key rather
            // than the channel code.
            CryptoUtil cryptoUtil = new CryptoUtil("YOUR_SIGN_KEY");
            SimpleDateFormat sp = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = sp.format(new Date());
            // The plaintext is chCode|android_v1.0|yyyyMMddHHmmss in local time, for example
            // c1|android_v1.0| followed by 14 digits, so the signature changes every second. A
            // null chCode appears as the text null.
            String plainSign = SdkConfig.getInstance().getChCode() + "|android_v1.0|" + timeStamp;
            signStr = cryptoUtil.encrypt(plainSign);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty Sign header rather than stopping the request.
            signStr = "";
        }
        return signStr;
    }

}
