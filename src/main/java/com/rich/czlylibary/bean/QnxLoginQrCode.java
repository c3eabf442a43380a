/*
 * Holds two strings, a session key and a QR code URL, beside the inherited result fields, with
 * only plain getters and setters.
 */
package com.rich.czlylibary.bean;

public class QnxLoginQrCode extends Result{
    private String sessionKey;
    private String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
