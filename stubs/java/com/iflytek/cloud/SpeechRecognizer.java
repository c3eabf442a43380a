package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek MSC SDK's SpeechRecognizer (the SDK is not served by any registry here).
 * There is no recogniser service: a session starts and ends as in the SDK, and the text that the
 * service would recognise is handed in through {@link #putResult(String, boolean)}, which delivers
 * it in the SDK's dictation JSON ({"sn":..,"ls":..,"ws":[{"cw":[{"w":..}]}]}). A session that gets no
 * text ends after "vad_bos" ms with the SDK's "no speech" error 10118.
 */
public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private int sn;

    private final Runnable noSpeech = () -> {
        RecognizerListener l = listener;
        listener = null;
        if (l != null) {
            l.onError(new SpeechError(10118, "您好像没有说话哦"));
        }
    };

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(0));
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /**
     * "params" with a null value clears every parameter, as in the SDK.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * @return 0, or the busy error 20017 while a session is running
     */
    public int startListening(RecognizerListener listener) {
        if (this.listener != null) {
            return 20017;
        }
        this.listener = listener;
        sn = 0;
        listener.onBeginOfSpeech();
        String bos = parameters.get("vad_bos");
        handler.postDelayed(noSpeech, TextUtils.isEmpty(bos) ? 5000 : Long.parseLong(bos));
        return 0;
    }

    /**
     * Ends the recording; the session stays open for results until the last one.
     */
    public void stopListening() {
        handler.removeCallbacks(noSpeech);
        if (listener != null) {
            listener.onEndOfSpeech();
        }
    }

    public void cancel() {
        handler.removeCallbacks(noSpeech);
        listener = null;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            recognizer = null;
        }
        return true;
    }

    /**
     * Takes the part of the service: delivers recognised text to the running session as one
     * dictation result, a word per whitespace-separated part. The last result ends the session.
     */
    public void putResult(String text, boolean isLast) {
        RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        handler.removeCallbacks(noSpeech);
        try {
            JSONArray ws = new JSONArray();
            for (String word : text.trim().split("\\s+")) {
                ws.put(new JSONObject().put("bg", 0)
                        .put("cw", new JSONArray().put(new JSONObject().put("sc", 0).put("w", word))));
            }
            JSONObject json = new JSONObject().put("sn", ++sn).put("ls", isLast).put("bg", 0).put("ed", 0).put("ws", ws);
            if (isLast) {
                listener = null;
            }
            l.onResult(new RecognizerResult(json.toString()), isLast);
        } catch (JSONException e) {
            l.onError(new SpeechError(10109, e.getMessage()));
        }
    }
}
