/*
 * Null-tolerant helpers around org.json: read one top-level string or int field, flatten an
 * object's top-level fields into a string map, and assemble the parameter objects for video
 * playback. Parse failures never propagate: the readers return "", 0 or an empty map instead, and
 * the builders return null.
 */
package com.torrono.tv.lib.utils.json;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 说明:解析Json的帮助类
 */
public class JsonHelper {

    /**
     * 获取所需Key对应的String类型内容
     *
     * @param jsonString String类型的json
     * @param key        需要获取的Key
     * @return 对应的内容, 没有则返回"".
     */
    public static String optJsonString(String jsonString, String key) {
        // An empty or null input returns "" without parsing; malformed JSON falls through the
        // catch and also returns "".
        String returnString = "";
        if (TextUtils.isEmpty(jsonString)) {
            return returnString;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString yields "" for a missing key and converts other types, e.g. {"a":5} with
            // key "a" gives "5".
            returnString = jsonObject.optString(key);
        } catch (Exception e) {
        }
        return returnString;
    }

    /**
     * 获取所需Key对应的Int类型内容
     *
     * @param jsonString String类型的json
     * @param key        需要获取的Key
     * @return 对应的内容, 没有则返回"0".
     */
    public static int optJsonInt(String jsonString, String key) {
        int returnInt = 0;
        if (TextUtils.isEmpty(jsonString)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optInt returns 0 for a missing or non-numeric value and coerces numeric strings,
            // e.g. {"n":"7"} gives 7.
            returnInt = jsonObject.optInt(key);
        } catch (Exception e) {
        }
        return returnInt;
    }

    /**
     * Json转为HashMap
     *
     * @param jsonString Json字符串
     * @return HashMap
     */
    public static HashMap<String, String> parseJsonToMap(String jsonString) {
        // Only top-level keys are read, and a nested object or array is stored as its JSON text.
        // Parsing fails before any entry is added, so malformed input comes back as an empty map.
        HashMap<String, String> headers = new HashMap<>(0);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> iterator = jsonObject.keys();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    headers.put(key, jsonObject.optString(key));
                }
            } catch (Exception e) {
            }
        }
        return headers;
    }

    /**
     * 构建JSONObject形式的视频参数
     *
     * @param url          视频路径
     * @param seekPosition 视频播放断点
     * @param loop         是否循环
     * @return JSONObject 视频参数
     */
    @Nullable
    public static JSONObject buildVideoParams(String url, int seekPosition, boolean loop) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            // With a null url, JSONObject.put removes the key, so the object then carries only
            // position and looping.
            jsonObject.put("url", url);
            jsonObject.put("position", seekPosition);
            jsonObject.put("looping", loop);
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 构建JSONObject形式的视频参数
     *
     * @param url          视频路径
     * @param seekPosition 视频播放断点
     * @param loop         是否循环
     * @param ijkOption    ijk设置
     * @return JSONObject 视频参数
     */
    @Nullable
    public static JSONObject buildVideoParamsWithOption(String url, int seekPosition, boolean loop, JSONObject ijkOption) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("position", seekPosition);
            jsonObject.put("looping", loop);
            // A null ijkOption leaves the ijkOption key out entirely.
            jsonObject.put("ijkOption", ijkOption);
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Like buildVideoParams, but it also places a view at x = 0, y = 0 with the given width and
     * height and carries the onTop flag.
     */
    @Nullable
    public static JSONObject buildVideoViewParams(String url, int width, int height, int seekPosition, boolean loop,
                                                  boolean onTop) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("x", 0);
            jsonObject.put("y", 0);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("position", seekPosition);
            jsonObject.put("looping", loop);
            jsonObject.put("onTop", onTop);
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;

    }

}
