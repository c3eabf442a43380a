/*
 * Process-wide singleton that wraps a CloudRecognizer and forwards each lifecycle call only while
 * the owning activity exists and has not been destroyed. The recognizer reports through the
 * callback given at first creation.
 */
package com.torrono.speech;

import android.app.Activity;

import com.torrono.speech.recognition.CloudRecognizer;

public class SpeechManager implements SpeechEngine {

    /**
     * Cleared by release(), so the next getInstance call builds a fresh manager.
     */
    private static SpeechManager instance;

    private SpeechEngine engine;
    private Activity activity;
    private SpeechCallback callback;

    private SpeechManager(Activity activity, SpeechCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.engine = new CloudRecognizer(activity.getApplication(), this.callback);
    }

    /**
     * Only the first call since creation or release uses its arguments; later calls return the
     * existing instance and their activity and callback are ignored.
     */
    public static SpeechManager getInstance(Activity activity, SpeechCallback callback) {
        if (instance == null) {
            instance = new SpeechManager(activity, callback);
        }
        return instance;
    }

    @Override
    public void initialize() {
        if (activity != null && !activity.isDestroyed()) {
            if (engine == null)
                engine = new CloudRecognizer(activity, callback);
            engine.initialize();
        }
    }

    @Override
    public void release() {
        if (engine != null)
            engine.release();
        // Drops the singleton so a later getInstance constructs a new manager with new arguments.
        instance = null;
    }

    @Override
    public void startListening() {
        if (engine != null && activity != null && !activity.isDestroyed()) {
            engine.startListening();
        }
    }

    @Override
    public void stopListening() {
        if (engine != null && activity != null && !activity.isDestroyed()) {
            engine.stopListening();
        }
    }

}
