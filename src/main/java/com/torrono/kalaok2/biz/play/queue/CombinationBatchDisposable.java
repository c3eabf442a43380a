/*
 * Fetches details for codes split between two loaders, runs both requests at once, and merges the
 * results back into the original order. Each map key is the code's position in the caller's
 * comma-separated list. Each callback fills its own details map, and checkRequestFinish reports
 * only after both maps are set. A failed side leaves an empty map and an entry in errorLog, so the
 * other side's results can still be delivered. Disposing stops the final callback and disposes
 * both loaders.
 */
package com.torrono.kalaok2.biz.play.queue;

import android.support.annotation.NonNull;

import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.tv.lib.utils.log.LogUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CombinationBatchDisposable implements Disposable {

    private boolean disposed;

    /**
     * Keys are positions in the original code list and values are codes; insertion order decides
     * request order.
     */
    private final LinkedHashMap<Integer, String> lutongCodes;
    private final LinkedHashMap<Integer, String> miguCodes;
    private ContentDetailsLoader lutongTask;
    private MiGuBatchLoader miguTask;
    private final ContentDetailHelper.Callback callback;

    /**
     * Null means the request has not finished; an empty map means it failed.
     */
    private LinkedHashMap<Integer, ContentBean> lutongDetails;
    private LinkedHashMap<Integer, ContentBean> miguDetails;

    /**
     * Collects failure messages from both requests; it is logged and passed to onFailure when
     * nothing was found.
     */
    StringBuilder errorLog = new StringBuilder();

    public CombinationBatchDisposable(@NonNull LinkedHashMap<Integer, String> lutongCodes,
                                      @NonNull LinkedHashMap<Integer, String> miguCodes,
                                      ContentDetailHelper.Callback callback) {
        this.callback = callback;
        this.lutongCodes = lutongCodes;
        this.miguCodes = miguCodes;
    }

    /**
     * Both requests start here; the returned instance is the handle the caller disposes.
     */
    public CombinationBatchDisposable start() {
        startLutongRequest();
        startMiguRequest();
        return this;
    }

    private void startLutongRequest() {
        // Joins codes in map order, e.g. {0:"A", 2:"B"} gives "A,B", so the i-th result matches
        // the i-th key.
        ArrayList<String> list = new ArrayList<>(lutongCodes.values());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(i == list.size() - 1 ? "" : ",");
        }

        lutongTask = new ContentDetailsLoader(sb.toString(), new ContentDetailHelper.Callback() {
            @Override
            public void onSuccess(List<ContentBean> resultList) {
                lutongDetails = new LinkedHashMap<>();

                ArrayList<Integer> keyList = new ArrayList<>(lutongCodes.keySet());
                for (int i = 0; i < keyList.size(); i++) {
                    // Pairs keys and results by index, so resultList must hold at least one entry
                    // per requested code in request order, or get(i) throws.
                    lutongDetails.put(keyList.get(i), resultList.get(i));
                }

                checkRequestFinish();
            }

            @Override
            public void onFailure(String msg) {
                errorLog.append("doLuTongEnqueue: ").append(msg).append("\n");
                // An empty map, not null, marks this side as finished so the merge can go ahead.
                lutongDetails = new LinkedHashMap<>();
                checkRequestFinish();
            }
        }).setKeepNulls(true).load();
    }

    private void startMiguRequest() {
        ArrayList<String> list = new ArrayList<>(miguCodes.values());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(i == list.size() - 1 ? "" : ",");
        }

        miguTask = new MiGuBatchLoader(sb.toString(), new ContentDetailHelper.Callback() {
            @Override
            public void onSuccess(List<ContentBean> resultList) {
                miguDetails = new LinkedHashMap<>();

                ArrayList<Integer> keyList = new ArrayList<>(miguCodes.keySet());
                for (int i = 0; i < keyList.size(); i++) {
                    miguDetails.put(keyList.get(i), resultList.get(i));
                }

                checkRequestFinish();
            }

            @Override
            public void onFailure(String msg) {
                errorLog.append("doLuTongEnqueue: ").append(msg).append("\n");
                miguDetails = new LinkedHashMap<>();
                checkRequestFinish();
            }
        }).setKeepNulls(true).start();
    }

    // Merges both results back into the original code order once both requests are done
    private void checkRequestFinish() {
        // Returns until both sides have reported, so only the later of the two callbacks merges.
        if (lutongDetails == null || miguDetails == null) {
            return;
        }

        int size = lutongCodes.size() + miguCodes.size();
        ArrayList<ContentBean> result = new ArrayList<>(size);

        // Example: lutong keys {0, 2} and migu key {1} give size 3; positions 0 and 2 come from
        // lutong and position 1 from migu.
        for (int i = 0; i < size; i++) {
            ContentBean bean = null;
            // A failed side's empty map is skipped, and null beans are dropped, so the result can
            // be shorter than size.
            if (lutongCodes.containsKey(i) && !lutongDetails.isEmpty()) {
                bean = lutongDetails.get(i);
            } else if (miguCodes.containsKey(i) && !miguDetails.isEmpty()) {
                bean = miguDetails.get(i);
            }
            if (bean != null) {
                result.add(bean);
            }
        }

        // Nothing is delivered after dispose(); otherwise the collected error text is logged even
        // when it is empty.
        if (!isDisposed() && callback != null) {
            String msg = errorLog.toString();
            LogUtil.logWarnChunked("CombinationBatchDisposable", "checkRequestFinish: " + msg);
            if (result.isEmpty()) {
                callback.onFailure(msg);
            } else {
                callback.onSuccess(result);
            }
        }
    }

    @Override
    public void dispose() {
        // The flag is set before the loaders are disposed, so a late completion does not reach the
        // callback.
        disposed = true;
        DisposableUtil.disposeAll(lutongTask, miguTask);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
