/*
 * Builds a GET request whose query string comes from params through UrlBuilder.appendParams; an
 * object or JSON body set on it throws a RuntimeException instead.
 */
package com.torrono.libnetwork.request;

import com.torrono.libnetwork.security.UrlBuilder;

public class GetRequest<T> extends Request<T, GetRequest> {

    public GetRequest(String url, long tag) {
        super(url, tag);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        if (objectParam != null || jsonObjectParam != null) {
            throw new RuntimeException("Get 请求不支持实体类参数");
        }
        String fullUrl = UrlBuilder.appendParams(url, params);
        return builder.get().url(fullUrl).build();
    }

}
