package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's SpeechError (the SDK is not served by any registry here).
 */
public class SpeechError extends Exception {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @param withCode true appends the error code as the SDK does: "text.(错误码:N)"
     */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + ".(错误码:" + errorCode + ")" : description;
    }
}
