/*
 * Receives each mixed PCM frame that MicUdpServer forwards from its playback thread.
 */
package com.torrono.tv.lib.mic.wifi;

public interface AudioDataCallback {
    void onAudio(byte[] data);
}
