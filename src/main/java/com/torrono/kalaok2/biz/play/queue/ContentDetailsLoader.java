/*
 * Fetches details for a string of content codes from the batch-details endpoint and passes the
 * resulting ContentBean list, or the error message, to a ContentDetailHelper.Callback. Callers
 * construct the loader, optionally call setKeepNulls, then call load(). The disposed flag is
 * shared by dispose() and both response handlers: once it is set, any later response is ignored,
 * and it is also set after the first result is delivered, so the callback fires at most once.
 */
package com.torrono.kalaok2.biz.play.queue;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.libnetwork.ApiClient;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容详情批量加载
 */
public class ContentDetailsLoader implements Disposable {

    /**
     * Id returned by enqueue in load(); dispose() hands it to ApiClient.cancelRequest.
     */
    private long requestId;

    /**
     * Set by dispose() or after a result has been delivered; both response handlers return early
     * when it is true.
     */
    private boolean disposed;
    /**
     * False by default, which means null entries are stripped from the response before it reaches
     * the callback.
     */
    private boolean keepNulls;
    private final String codes;
    private final ContentDetailHelper.Callback callback;

    public ContentDetailsLoader(String codes, ContentDetailHelper.Callback callback) {
        this.codes = StringUtils.nullToEmpty(codes);
        this.callback = callback;
    }

    @Override
    public void dispose() {
        disposed = true;
        ApiClient.cancelRequest(requestId);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * keepNulls is read when the response arrives, not here, so setKeepNulls still takes effect if
     * it is called after load() but before the reply.
     */
    public ContentDetailsLoader load() {
        requestId = ApiClient.newPostRequest("gsg/content/batch-details")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", codes)
                .enqueue(new ApiCallback<List<ContentBean>>() {

                    @Override
                    protected void onApiSuccess(List<ContentBean> data) {
                        handleSuccess(data);
                    }

                    protected void handleSuccess(List<ContentBean> data) {
                        if (disposed) {
                            return;
                        }
                        // removeAll drops every element equal to any element of its argument, so a
                        // one-element list holding null removes all nulls: [a, null, b, null]
                        // becomes [a, b].
                        if (!keepNulls) {
                            ArrayList<ContentBean> nulls = new ArrayList<>();
                            nulls.add(null);
                            data.removeAll(nulls);
                        }
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                        // Marking the loader disposed after delivery makes isDisposed() report
                        // true and causes any later callback to be ignored.
                        disposed = true;
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        // The base error handling runs before the disposed check, so it still runs
                        // after dispose().
                        super.onError(errCode, errMsg);
                        if (disposed) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                        disposed = true;
                    }

                });
        return this;
    }

    public ContentDetailsLoader setKeepNulls(boolean keepNulls) {
        this.keepNulls = keepNulls;
        return this;
    }
}
