/*
 * Builds a JSON POST request. One JSON object is chosen: the Gson-serialized objectParam first,
 * then jsonObjectParam, then a new empty object. Every param is written into it as a string, and
 * the result becomes a UTF-8 application/json body.
 */
package com.torrono.libnetwork.request;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url, long tag) {
        super(url, tag);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        String requestData = null;
        if (objectParam != null) {
            Gson gson = new Gson();
            requestData = gson.toJson(objectParam);
        }
        try {
            JSONObject jsonObject = null;
            if (requestData != null) {
                // Gson output must be the text of a JSON object; an array or a primitive makes the
                // JSONObject constructor throw.
                jsonObject = new JSONObject(requestData);
            } else if (jsonObjectParam != null) {
                // The caller's JSONObject is used directly, so the params added below are also
                // written into that same object.
                jsonObject = jsonObjectParam;
            } else {
                jsonObject = new JSONObject();
            }
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    // Params override fields of the same name and are stored as strings: {"a":1}
                    // with addParam("b", 2) becomes {"a":1,"b":"2"}.
                    jsonObject.put(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            requestData = jsonObject == null ? null : jsonObject.toString();
            if (requestData == null) {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; "
                + "charset=utf-8"), requestData);
        return builder.url(url).post(body).build();
    }
}
