package com.torrono.kalaok2.util;

import android.text.TextUtils;

import com.torrono.kalaok2.helper.StrategyManager;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 微信扫码登录：startAuth 请求二维码（OAuthListener 收到二维码与授权结果），requestUserInfo 用授权码换取
 * 微信用户信息 JSON（nickname、headimgurl、unionid）
 */
public class WeChatAuthHelper {

    public interface UserInfoCallback {
        void onResult(String userInfo);
    }

    private static final String tag = "WeChatAuthHelper";
    private static final String SCOPE = "snsapi_userinfo";

    /**
     * WeChat open-platform settings of this app: its app id, the SDK ticket the QR request is signed
     * with, and the sign-in service that turns an auth code into the user's WeChat profile. They are
     * the settings "kalaok.wechatAppId", "kalaok.wechatSdkTicket" and "kalaok.wechatUserInfoUrl" (Java
     * system properties, as BaseConfig's); unset means none.
     */
    public static String appId = System.getProperty("kalaok.wechatAppId", "");
    public static String sdkTicket = System.getProperty("kalaok.wechatSdkTicket", "");
    public static String userInfoUrl = System.getProperty("kalaok.wechatUserInfoUrl", "");

    private static volatile WeChatAuthHelper instance;

    private final IDiffDevOAuth oAuth = DiffDevOAuthFactory.getDiffDevOAuth();

    private WeChatAuthHelper() {
    }

    public static WeChatAuthHelper getInstance() {
        if (instance == null) {
            synchronized (WeChatAuthHelper.class) {
                if (instance == null) {
                    instance = new WeChatAuthHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a new QR sign-in; an earlier one still waiting is stopped first.
     */
    public void startAuth(OAuthListener listener) {
        oAuth.stopAuth();
        oAuth.removeAllListeners();
        String nonceStr = UUID.randomUUID().toString().replace("-", "");
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signature = sha1("appid=" + appId + "&noncestr=" + nonceStr + "&sdk_ticket=" + sdkTicket
                + "&timestamp=" + timeStamp);
        boolean started = oAuth.auth(appId, SCOPE, nonceStr, timeStamp, signature, listener);
        LogUtil.logDebugChunked(tag, "startAuth: " + started);
    }

    /**
     * Asks the sign-in service for the profile of the user who signed in with authCode, on a worker
     * thread. The callback gets the reply's text, or "" when there is none.
     */
    public void requestUserInfo(final String authCode, final UserInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                if (!TextUtils.isEmpty(userInfoUrl) && !TextUtils.isEmpty(authCode)) {
                    result = get(userInfoUrl + (userInfoUrl.contains("?") ? "&" : "?") + "code=" + encode(authCode));
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }, "wechat-userinfo").start();
    }

    /**
     * Reports a WeChat bind or login of the current user by running the integral strategy named by
     * strategyCode (points for binding WeChat).
     */
    public void report(String strategyCode) {
        StrategyManager.getInstance().executeStrategy("wechat_login", strategyCode, null);
    }

    public void release() {
        oAuth.stopAuth();
        oAuth.removeAllListeners();
    }

    private static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.logErrorChunked(tag, "requestUserInfo: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return value;
        }
    }

    private static String sha1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        }
    }
}
