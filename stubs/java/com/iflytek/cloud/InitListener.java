package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's InitListener (the SDK is not served by any registry here).
 */
public interface InitListener {
    /**
     * @param code 0 on success, else an error code
     */
    void onInit(int code);
}
