/*
 * Holds the process-wide native request manager and a small builder that posts a JSON body with
 * headers through it. init restarts the native HttpManager with 5 as its argument and clears the
 * cached manager. getBizRequestManager then fetches one and caches it on first use, and
 * BizRequestBuilder.send forwards each native callback to the matching BizCallback method.
 */
package com.rich.czlylibary.manager;

import android.content.Context;

import com.rich.czly.curl_native.HttpCallback;
import com.rich.czly.curl_native.HttpManager;
import com.rich.czly.curl_native.RequestManager;

import java.util.HashMap;
import java.util.Map;

public enum BizNetWrapper {

    INSTANCE;
    RequestManager mRequest1;
    RequestManager mRequest2;
    RequestManager mRequest3;


    public void init(Context context) {
        // Uninit runs before Init, so calling init again restarts the native layer. Only mRequest2
        // is cleared here, because it is the only manager getBizRequestManager hands out.
        HttpManager.INSTANCE.Uninit();
        mRequest2 = null;
        HttpManager.INSTANCE.Init(5, context);
    }

    /**
     * The cached managers are dropped so that the next getBizRequestManager call fetches a fresh
     * one after a later init.
     */
    public void uninit() {
        HttpManager.INSTANCE.Uninit();
        mRequest1 = null;
        mRequest2 = null;
        mRequest3 = null;
    }


    /**
     * The context argument is not used. Every caller gets the same cached manager until init or
     * uninit clears it.
     */
    public RequestManager getBizRequestManager(Context context) {
        if (mRequest2 == null) {
            mRequest2 = HttpManager.INSTANCE.getRequest();
        }

        return mRequest2;
    }


    public static class BizRequestBuilder {
        private RequestManager request;
        // header
        private Map<String, String> headers;

        // path
        private String path;

        //query param
        private Map<String, String> queryParams;

        // form param
        private Map<String, String> formParams;

        // json body
        private String body;

        public BizRequestBuilder() {
            path = "";
            // Headers are kept in a HashMap, so adding the same name twice keeps the last value.
            headers = new HashMap<>();
            queryParams = new HashMap<>();
            formParams = new HashMap<>();
        }

        public BizRequestBuilder setRequest(RequestManager request) {
            this.request = request;
            return this;
        }

        public BizRequestBuilder addHeader(String headerName, String headerValue) {
            headers.put(headerName, headerValue);
            return this;
        }

        public BizRequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public BizRequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * setRequest must be called first, because send dereferences the manager. Only path,
         * headers and body are passed on, so the query and form maps are not sent.
         */
        public void send(final BizCallback callback) {
            request.postJson(path, headers, body, new HttpCallback() {
                @Override
                public void success(String resp) {
                    callback.onSuccess(resp);
                }

                @Override
                public void progress(float progress) {
                    callback.onProgress(progress);
                }

                @Override
                public void fail(int code) {
                    callback.onFail(code);
                }
            });
        }
    }


    public interface BizCallback {

        /**
         * 返回数据
         *
         * @param resp
         */
        void onSuccess(String resp);

        /**
         * 当前进度
         *
         * @param progress
         */
        void onProgress(float progress);

        /**
         * 返回错误码
         *
         * @param code
         */
        void onFail(int code);
    }
}
