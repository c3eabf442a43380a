/*
 * Extracts recognized words from one JSON result segment.
 */
package com.torrono.speech.recognition;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultParser {
    /**
     * Expects {"ws":[{"cw":[{"w":...}]}...]} and appends the first candidate of each word, so two
     * words "你" and "好" yield "你好". Any parse error is logged and the text collected so far is
     * returned; null or empty input gives "".
     */
    public static String parseResultText(String str) {
        StringBuffer ret = new StringBuffer();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONTokener tokener = new JSONTokener(str);
                JSONObject obj = new JSONObject(tokener);
                JSONArray words = obj.getJSONArray("ws");
                for (int i = 0; i < words.length(); i++) {
                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    JSONObject char_obj = items.getJSONObject(0);
                    ret.append(char_obj.getString("w"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret.toString();
    }
}
