package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for WeChat open SDK's com.tencent.mm.opensdk.diffdev.OAuthListener (QR sign-in
 * events), part of the diffdev sign-in stand-in (see DiffDevOAuthFactory).
 */
public interface OAuthListener {

    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
