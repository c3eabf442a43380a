package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for WeChat open SDK's com.tencent.mm.opensdk.diffdev.IDiffDevOAuth (QR sign-in on
 * another device), part of the diffdev sign-in stand-in (see DiffDevOAuthFactory).
 */
public interface IDiffDevOAuth {

    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

    boolean stopAuth();

    void addListener(OAuthListener listener);

    void removeListener(OAuthListener listener);

    void removeAllListeners();

    void detach();
}
