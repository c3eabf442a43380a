/*
 * Callbacks through which a speech engine reports initialization and start failures, speech
 * boundaries, errors, recognized text with its converted form, volume and raw engine events.
 */
package com.torrono.speech;

import android.os.Bundle;

public interface SpeechCallback {
    void onInitFailed(int error, String message);
    void onBeginOfSpeech();
    void onEndOfSpeech();
    void onStartFailed(int error, String message);
    void onError(int error, String message);
    /**
     * Receives the text recognized so far and the same text after character conversion and
     * upper-casing.
     */
    void onResult(String text, String pinyin);
    void onVolumeChanged(int volume);
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
