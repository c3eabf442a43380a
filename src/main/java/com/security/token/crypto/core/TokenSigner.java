package com.security.token.crypto.core;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the API client's Authorization token (the private signing library is not available; this
 * is written from ApiClient's calls).
 * encode(uid) gives the user id as sent to isg/token/get: URL-safe Base64 of its UTF-8 bytes.
 * createToken(uid, appCode, refreshToken) gives a JWT (HS256) whose payload holds uid, appCode and
 * the issue time in seconds, signed with the refresh token the server handed out.
 */
public class TokenSigner {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Base64.Encoder ENCODER = Base64.getUrlEncoder().withoutPadding();

    public static String encode(String uid) {
        return ENCODER.encodeToString((uid == null ? "" : uid).getBytes(UTF_8));
    }

    public static String createToken(String uid, String appCode, String refreshToken) {
        String header = ENCODER.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(UTF_8));
        String payload = ENCODER.encodeToString(("{\"uid\":\"" + escape(uid) + "\",\"appCode\":\"" + escape(appCode)
                + "\",\"iat\":" + (System.currentTimeMillis() / 1000) + "}").getBytes(UTF_8));
        String unsigned = header + "." + payload;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(refreshToken.getBytes(UTF_8), "HmacSHA256"));
            return unsigned + "." + ENCODER.encodeToString(mac.doFinal(unsigned.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
