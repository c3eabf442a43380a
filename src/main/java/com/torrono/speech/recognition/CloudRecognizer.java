/*
 * Speech recognition on top of the iFlytek cloud SpeechRecognizer. initialize() registers the app
 * id, creates the recognizer and the converter; startListening() initializes lazily, clears
 * accumulated segments, applies parameters and starts a session. The recognizer listener forwards
 * events to the callback and routes results to handleResult, which merges segments, converts them
 * and reports the full text. resultMap and speechEnded are reset at each start and updated by the
 * listener.
 */
package com.torrono.speech.recognition;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.torrono.speech.SpeechCallback;
import com.torrono.speech.SpeechEngine;
import com.torrono.speech.pinyin.PinyinConverter;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRecognizer implements SpeechEngine {

    /**
     * Sent to SpeechUtility as "appid=" plus this value.
     */
    private static String appId = "YOUR_APP_ID";

    /**
     * Passed unchanged as the vad_bos and vad_eos parameters.
     */
    private static String vadBosTimeout = "3000";
    private static String vadEosTimeout = "2000";
    private static String asrPtt = "0";

    private static String asrDwa = "0";
    /**
     * LinkedHashMap keeps segments in arrival order; a repeated key replaces its text but keeps
     * its position.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();

    /**
     * When true, results are held back until onEndOfSpeech has fired; when false, every non-empty
     * result is reported at once.
     */
    private boolean continuous = false;
    private boolean speechEnded;

    private SpeechRecognizer speechRecognizer;
    private PinyinConverter converter;

    private SpeechCallback callback;
    private Context context;


    public CloudRecognizer(Context context, SpeechCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void initialize() {
        SpeechUtility.createUtility(context, "appid=" + appId);
        speechRecognizer = SpeechRecognizer.createRecognizer(context, initListener);
        converter = new PinyinConverter(context);
    }

    /**
     * Cancels any running session before destroying; nulling the fields lets the next
     * startListening reinitialize.
     */
    @Override
    public void release() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        converter = null;
    }

    @Override
    public void startListening() {
        // Lazy initialization, so calling startListening after release still works.
        if (speechRecognizer == null) initialize();
        // Cleared before starting so text from the previous session is not merged into this one.
        resultMap.clear();
        speechEnded = false;
        applyParameters();
        // A nonzero return code means the start failed; if no recognizer exists, ret stays 0 and
        // no failure is reported.
        int ret = 0;
        if (speechRecognizer != null) {
            ret = speechRecognizer.startListening(recognizerListener);
        }
        if (ret != 0 && callback != null) {
            callback.onStartFailed(ret, "识别异常.");
        }
    }

    @Override
    public void stopListening() {
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
    }

    /**
     * Only nonzero init codes are forwarded; success is silent.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != 0) {
                if (callback != null) {
                    callback.onInitFailed(code, "语音识别初始化异常.");
                }
            }
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            if (callback != null) {
                callback.onBeginOfSpeech();
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (callback != null) {
                // The empty-string concatenation turns a null description into the text "null".
                callback.onError(error.getErrorCode(), error.getPlainDescription(true) + "");
            }
        }

        @Override
        public void onEndOfSpeech() {
            // Read by handleResult in continuous mode to decide whether to report.
            speechEnded = true;
            if (callback != null) {
                callback.onEndOfSpeech();
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            handleResult(result);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            if (callback != null) {
                callback.onEvent(eventType, arg1, arg2, obj);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (callback != null) {
                callback.onVolumeChanged(volume);
            }
        }
    };

    /**
     * Each result is parsed to text, stored by its sn, and all stored segments are concatenated.
     * For example, sn 1 "你好" then sn 2 "世界" report "你好世界" on the second result. Results with empty
     * text, or arriving after release has nulled the converter, produce no callback.
     */
    private void handleResult(RecognizerResult result) {
        String text = ResultParser.parseResultText(result.getResultString());
        // Each segment is stored under its "sn" from the raw result; a result that is not a JSON
        // object is stored under this key, replacing the previous such segment.
        String sn = "command";
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject obj = new JSONObject(result.getResultString());
                // optString yields an empty string when the object has no sn, so such segments
                // share one key.
                sn = obj.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultMap.put(sn, text);
            StringBuffer buffer = new StringBuffer();
            for (String key : resultMap.keySet()) {
                buffer.append(resultMap.get(key));
            }
            if (converter != null) {
                // Upper-casing applies to the converted form only; the plain text is reported as
                // concatenated.
                String pinyin = converter.convertString(buffer.toString()).toUpperCase();
                if (continuous) {
                    if (speechEnded && callback != null) {
                        callback.onResult(buffer.toString(), pinyin);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(buffer.toString(), pinyin);
                    }
                }
            }
        }
    }

    /**
     * Setting "params" to null first clears earlier parameters so each session starts from this
     * exact set.
     */
    private void applyParameters() {
        if (speechRecognizer != null) {
            speechRecognizer.setParameter("params", null);
            speechRecognizer.setParameter("engine_type", "cloud");
            speechRecognizer.setParameter("domain", "iat");
            speechRecognizer.setParameter("result_type", "json");
            speechRecognizer.setParameter("language", "zh_cn");
            speechRecognizer.setParameter("vad_bos", vadBosTimeout);
            speechRecognizer.setParameter("vad_eos", vadEosTimeout);
            speechRecognizer.setParameter("asr_ptt", asrPtt);
            speechRecognizer.setParameter("audio_format", "wav");
            // The session audio is saved as a wav file under the external storage directory at
            // msc/iat.wav.
            speechRecognizer.setParameter("asr_audio_path",
                Environment.getExternalStorageDirectory() + "/msc/iat.wav");
            speechRecognizer.setParameter("asr_dwa", asrDwa);
        }
    }
}
