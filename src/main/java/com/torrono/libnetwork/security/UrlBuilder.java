/*
 * Adds a map's entries to a URL as key=value pairs, with each side URL-encoded as UTF-8, in the
 * map's iteration order.
 */
package com.torrono.libnetwork.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 拼接 Get 请求参数
 */
public class UrlBuilder {

    /**
     * Appends the params to the url as an encoded query, after any query the url already has.
     */
    public static String appendParams(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // A URL with no "?" gets "?", one ending in "?" or "&" gets nothing, and any other
        // existing query gets "&": "a?x=1" plus {y: 2} gives "a?x=1&y=2".
        builder.append(url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            // Values go through String.valueOf, so a null value is sent as the text "null".
            builder.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
