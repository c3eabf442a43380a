/*
 * Converts between objects and JSON. fromJson and toJson create a new Gson on each call, and
 * toJsonObject builds an org.json JSONObject from a map of strings, keeping nested JSON structure
 * where a value parses as such.
 */
package com.rich.czlylibary.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

	public static <T> T fromJson(String json, Class<T> classOfT) {
		Gson gsons = new Gson();
		return gsons.fromJson(json, classOfT);
	}

	public static <T> String toJson(Object t, Class<T> classOfT) {
		Gson gsons = new Gson();
		// classOfT is not used; Gson serializes by the runtime type of t.
		return gsons.toJson(t);
	}

	// Values that look like JSON arrays or objects are parsed; all others are stored as strings.
	public static JSONObject toJsonObject(HashMap<String, String> data) {
		JSONObject object = new JSONObject();
		try {
			Set<Map.Entry<String, String>> entrys = data.entrySet();
			for (Map.Entry<String, String> entry : entrys) {
				String value = entry.getValue();
				try {
				// For example, "[1,2]" becomes a JSONArray and "{\"a\":1}" a JSONObject. A
				// bracketed value that fails to parse, or a null value, is logged and that key is
				// left out.
				if(value.startsWith("[") && value.endsWith("]")) {
					JSONArray arr = new JSONArray(value);
					object.put(entry.getKey(), arr);
				} else if(value.startsWith("{") && value.endsWith("}")){
					JSONObject subObj = new JSONObject(value);
					object.put(entry.getKey(), subObj);
				}else {
					object.put(entry.getKey(), value);
				}
				} catch (Exception e) {
					Logger.debug(e.getMessage());
				}
			}

		} catch (Exception e) {
			// A null map ends up here, and an empty JSONObject is returned.
			Logger.debug(e.getMessage());
		}

		return object;
	}
	
	
}
