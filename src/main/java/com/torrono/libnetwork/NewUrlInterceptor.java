/*
 * Only the first new_url value is used. String.replace swaps every occurrence of the base address
 * text in the full address, so the path and query remain. When the header is present but empty,
 * the original request goes on unchanged, header still on it.
 */
package com.torrono.libnetwork;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头带有new_url时，去掉该请求头，并用其值替换请求地址中的baseUrl
 */
public class NewUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String newUrl = null;
        Request request = chain.request();
        HttpUrl url = request.url();
        Request.Builder requestBuilder = request.newBuilder();
        List<String> headerValues = request.headers("new_url");
        if (headerValues != null && headerValues.size() > 0) {
            requestBuilder.removeHeader("new_url");
            newUrl = headerValues.get(0);
            if (!TextUtils.isEmpty(newUrl)){
                requestBuilder.url(url.toString().replace(ApiClient.getBaseUrl(), newUrl));
                return chain.proceed(requestBuilder.build());
            }
        }
        return chain.proceed(request);
    }
}
