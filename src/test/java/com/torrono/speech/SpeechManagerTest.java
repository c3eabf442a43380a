/*
 * Runs one dictation session through SpeechManager on a Robolectric activity. The manager is
 * created with a callback, initialised and started, the main looper is idled, two result segments
 * are fed to the recogniser, and listening is stopped. The callback writes each event it receives
 * into results as a short string, so the whole sequence, including any init, start or recognition
 * error, is compared in one assertion.
 */
package com.torrono.speech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice search: SpeechManager listens through the dictation recogniser, whose service part the test
 * plays with the stand-in's putResult, and reports the recognised text with its pinyin initials
 * (from the app's data/chinese.db).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {

    /**
     * Events in arrival order. Errors are recorded with their codes, so an unexpected failure
     * shows up in the compared string.
     */
    private final List<String> results = new ArrayList<>();
    private SpeechManager manager;

    @After
    public void tearDown() {
        // release runs only when a test got as far as creating the manager.
        if (manager != null) manager.release();
    }

    @Test
    public void recognisedPhraseIsReportedAsTextAndPinyinInitials() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = SpeechManager.getInstance(activity, callback);
        manager.initialize();
        manager.startListening();
        // Lets anything startListening posted to the main thread run before results arrive.
        shadowOf(Looper.getMainLooper()).idle();

        // Two segments of one session: the second is appended to the first; the speech then ends once.
        SpeechRecognizer.getRecognizer().putResult("月亮代表", false);
        SpeechRecognizer.getRecognizer().putResult("我的心", true);
        manager.stopListening();

        // Each result carries the text so far and one pinyin initial per character: four
        // characters give YLDB and seven give YLDBWDX.
        assertEquals("[begin, 月亮代表 YLDB, 月亮代表我的心 YLDBWDX, end]", results.toString());
    }

    private final SpeechCallback callback = new SpeechCallback() {
        @Override
        public void onInitFailed(int error, String message) {
            results.add("init failed " + error);
        }

        @Override
        public void onBeginOfSpeech() {
            results.add("begin");
        }

        @Override
        public void onEndOfSpeech() {
            results.add("end");
        }

        @Override
        public void onStartFailed(int error, String message) {
            results.add("start failed " + error);
        }

        @Override
        public void onError(int error, String message) {
            results.add("error " + error);
        }

        @Override
        public void onResult(String text, String pinyin) {
            results.add(text + " " + pinyin);
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
