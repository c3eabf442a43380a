/*
 * Every request method funnels through execute and transfer. The public methods build a byte body
 * and headers, transfer opens one connection, sends the body, checks the status and reads the
 * whole reply into memory, and execute turns that into UTF-8 text or logs the failure and returns
 * null. Only the callback form of request runs on its own thread, and it passes the exception on
 * instead. No state is kept between calls besides the two constants.
 */
package com.torrono.tv.lib.utils.http;

import android.text.TextUtils;
import android.util.Base64;

import com.torrono.tv.lib.utils.log.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking HTTP calls over HttpURLConnection for the libraries (orders, log upload, lyric files).
 * Each returns the response body, or null when the request fails or the server answers with an
 * error status.
 */
public class HttpUtils {

    /**
     * Applied to connecting and to each read, so a silent server stalls a call for about 15
     * seconds per stage rather than forever.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String CHARSET = "UTF-8";

    /**
     * Callback of the asynchronous request; it runs on the worker thread.
     */
    public interface ResultCallback extends com.torrono.tv.lib.utils.callback.ResultCallback {
    }

    private HttpUtils() {
    }

    /**
     * The app key travels in the "appKey" header as Base64 of its UTF-8 bytes.
     */
    public static String encodeAppKey(String appKey) {
        // A null or empty key gives an empty string, never null, so the result can go straight
        // into a header.
        if (TextUtils.isEmpty(appKey)) {
            return "";
        }
        try {
            // NO_WRAP keeps the Base64 text on one line; the default flags add line breaks, which
            // a header value cannot hold.
            return Base64.encodeToString(appKey.getBytes(CHARSET), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Calling post(url, map, null) directly does not compile, since null fits both the JSONObject
     * and the String overload, so this name picks the JSON one.
     */
    public static String postJson(String url, Map<String, String> headers, JSONObject json) {
        return post(url, headers, json);
    }

    /**
     * Posts the JSON object (or an empty body when it is null) with the given headers.
     */
    public static String post(String url, Map<String, String> headers, JSONObject json) {
        // A null object still sends a POST, with a zero-length body.
        byte[] body = json == null ? new byte[0] : json.toString().getBytes(java.nio.charset.Charset.forName(CHARSET));
        return execute(url, "POST", headers, "application/json; charset=utf-8", body);
    }

    /**
     * Posts the parameters as a form, with the encoded app key in the "appKey" header.
     */
    public static String post(String url, Map<String, String> params, String appKey) {
        // Pairs are joined as key=value, e.g. {a: "x y"} becomes a=x+y; the header map comes from
        // appKeyHeader, which uses the key as given.
        byte[] body = formEncode(params).getBytes(java.nio.charset.Charset.forName(CHARSET));
        return execute(url, "POST", appKeyHeader(appKey), "application/x-www-form-urlencoded; charset=utf-8", body);
    }

    /**
     * GET when body is null, otherwise POST of the body as JSON text.
     */
    public static String request(String url, Map<String, String> headers, String body) {
        // Only null selects GET with no Content-Type; an empty string still counts as a body and
        // gives a POST of length zero.
        if (body == null) {
            return execute(url, "GET", headers, null, null);
        }
        return execute(url, "POST", headers, "application/json; charset=utf-8",
                body.getBytes(java.nio.charset.Charset.forName(CHARSET)));
    }

    /**
     * GET on a new thread; the body goes to onSuccess, a failure to onError.
     */
    public static void request(final String url, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls transfer directly rather than execute, so a failure, an HTTP error
                    // status included, reaches onError; an exception thrown from onSuccess is
                    // caught too and also lands in onError.
                    String result = new String(transfer(url, "GET", null, null, null), CHARSET);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        }, "HttpUtils-request").start();
    }

    /**
     * Multipart form upload: each parameter as a text part, each file as a file part under its
     * map key.
     */
    public static String upload(String url, Map<String, String> params, Map<String, File> files, String appKey) {
        // A random UUID without dashes makes a boundary unlikely to appear inside any part's
        // content.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // The whole body, files included, is built in memory first, because transfer needs its
            // length for fixed-length streaming.
            DataOutputStream out = new DataOutputStream(bytes);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes(CHARSET));
                    // String.valueOf writes a null value as the text null.
                    out.write(String.valueOf(entry.getValue()).getBytes(CHARSET));
                    out.write("\r\n".getBytes(CHARSET));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
                    // A file that cannot be opened or read ends the upload with null before any
                    // connection is made.
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes(CHARSET));
                }
            }
            // The closing boundary carries two trailing dashes; without it the server cannot tell
            // where the last part ends.
            out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
            out.flush();
        } catch (IOException e) {
            LogUtil.logError("HttpUtils", "upload: " + e.getMessage());
            return null;
        }
        return execute(url, "POST", appKeyHeader(appKey), "multipart/form-data; boundary=" + boundary, bytes.toByteArray());
    }

    /**
     * Builds a new map holding the key unchanged; a null or empty key gives an empty map, so no
     * appKey header is sent.
     */
    private static Map<String, String> appKeyHeader(String appKey) {
        Map<String, String> headers = new java.util.HashMap<>();
        if (!TextUtils.isEmpty(appKey)) {
            headers.put("appKey", appKey);
        }
        return headers;
    }

    private static String formEncode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    // Key and value are each percent-encoded in UTF-8, so an & or = inside them
                    // cannot split a pair.
                    sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), CHARSET));
                }
            } catch (IOException e) {
                // UTF-8 is always there
            }
        }
        return sb.toString();
    }

    /**
     * Every failure becomes null after logging method and URL, so callers cannot tell an HTTP
     * error from a network error or a bad URL.
     */
    private static String execute(String url, String method, Map<String, String> headers, String contentType, byte[] body) {
        try {
            return new String(transfer(url, method, headers, contentType, body), CHARSET);
        } catch (Exception e) {
            LogUtil.logError("HttpUtils", method + " " + url + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Headers are set before the body is written, because the connection is sent once output
     * starts and request properties can no longer change after that.
     */
    private static byte[] transfer(String url, String method, Map<String, String> headers, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // Entries with a null key or value are skipped instead of being sent.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                // Sets Content-Length up front so the connection streams without buffering a
                // second copy; writing more or fewer bytes than body.length fails.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // getResponseCode sends the request if it has not gone yet; any code outside 200-299,
            // such as 304 or 404, ends as an IOException with no body read.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                // The reply is read fully into memory, so a large reply costs its whole size in
                // RAM.
                copy(in, result);
                return result.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Copies in 8 KB blocks until end of stream; neither stream is closed here, the callers do
     * that.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
