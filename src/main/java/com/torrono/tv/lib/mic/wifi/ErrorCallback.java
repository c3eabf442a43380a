/*
 * Receives exceptions that MicUdpServer reports, such as a control packet that fails to parse as
 * JSON.
 */
package com.torrono.tv.lib.mic.wifi;

public interface ErrorCallback {
    void onError(Exception e);
}
