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
 * it in the SDK's dictation JSON ({"sn":..,"ls":..,"ws":[{"cw":[{"w":..}]}]}) while the user speaks.
 * The speech ends once per session (after the last words, "vad_eos" ms of silence, or stopListening):
 * onEndOfSpeech, then the session's last result, which holds no further words. A session that gets
 * no text ends after "vad_bos" ms with the SDK's "no speech" error 10118.
 */
public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private int sn;
    private boolean speechEnded;

    private final Runnable noSpeech = () -> {
        RecognizerListener l = listener;
        listener = null;
        if (l != null) {
            l.onError(new SpeechError(10118, "您好像没有说话哦"));
        }
    };

    private final Runnable endOfSpeech = this::stopListening;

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
        speechEnded = false;
        listener.onBeginOfSpeech();
        String bos = parameters.get("vad_bos");
        handler.postDelayed(noSpeech, TextUtils.isEmpty(bos) ? 5000 : Long.parseLong(bos));
        return 0;
    }

    /**
     * Ends the recording: end of speech, then the last result, which ends the session. Does nothing
     * once the speech has ended or outside a session.
     */
    public void stopListening() {
        handler.removeCallbacks(noSpeech);
        handler.removeCallbacks(endOfSpeech);
        RecognizerListener l = listener;
        if (l == null || speechEnded) {
            return;
        }
        speechEnded = true;
        l.onEndOfSpeech();
        if (listener == l) {
            deliver(l, "", true);
        }
    }

    public void cancel() {
        handler.removeCallbacks(noSpeech);
        handler.removeCallbacks(endOfSpeech);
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
     * Takes the part of the service: delivers words the user has said to the running session as one
     * dictation result, a word per whitespace-separated part. After the last words (isLast) the
     * speech ends at once, otherwise after "vad_eos" ms without more.
     */
    public void putResult(String text, boolean isLast) {
        RecognizerListener l = listener;
        if (l == null || speechEnded) {
            return;
        }
        handler.removeCallbacks(noSpeech);
        handler.removeCallbacks(endOfSpeech);
        deliver(l, text, false);
        if (isLast) {
            stopListening();
        } else if (listener == l && !speechEnded) {
            String eos = parameters.get("vad_eos");
            handler.postDelayed(endOfSpeech, TextUtils.isEmpty(eos) ? 2000 : Long.parseLong(eos));
        }
    }

    private void deliver(RecognizerListener l, String text, boolean isLast) {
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
