/*
 * Looks up song info for a comma-separated code string by splitting the codes into groups of 20
 * and requesting every group at once through LicenseSearchApi.batchFindMusicInfoById. Each group's
 * callbacks write into that group's bean, marking it successful and finished or retrying it. Every
 * finish callback then checks the shared groups map, and only once all groups are finished does it
 * concatenate their ContentBeans in group order and report them to the callback. The constructor
 * builds the groups, so the call order is construct, optionally setKeepNulls, then start().
 * dispose() only sets a flag that suppresses the final delivery and leaves requests in flight
 * running.
 */
package com.torrono.kalaok2.biz.play.queue;

import android.util.Log;

import com.torrono.kalaok2.bean.MiGuBatchGroupBean;
import com.torrono.kalaok2.net.LicenseSearchApi;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.MiGuResultDispose;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.rich.czlylibary.bean.BatchMusicinfoResult;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.Result;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 咪咕歌曲信息批量加载
 */
public class MiGuBatchLoader implements Disposable {

    private boolean cancelled = false;
    private boolean keepNulls;
    private final String[] codes;
    /**
     * Keyed by group index; the LinkedHashMap keeps insertion order 0, 1, 2…, so the concatenated
     * result follows the order of the input codes.
     */
    HashMap<Integer,MiGuBatchGroupBean> groups = new LinkedHashMap<>();
    private final ContentDetailHelper.Callback callback;

    public MiGuBatchLoader(String codes, ContentDetailHelper.Callback callback) {
        // Java's split on an empty string yields one empty element, so null or empty input still
        // produces one group holding a single empty code.
        this.codes = StringUtils.nullToEmpty(codes).split(",");
        this.callback = callback;
        groupCodes();

    }

    /**
     * 20个元素一组分片
     */
    private void groupCodes() {
        int groupSize = 20;
        for (int i = 0; i < codes.length; i++) {
            // Integer division assigns 20 consecutive codes per group: with 45 codes, indexes 0–19
            // go to group 0, 20–39 to group 1 and 40–44 to group 2.
            int index = i / groupSize;
            MiGuBatchGroupBean group;
            if(groups.containsKey(index)){
                group = groups.get(index);
            }else{
                group = new MiGuBatchGroupBean(index);
                groups.put(index,group);
            }
            group.getCodes().add(codes[i]);
        }
    }

    /**
     * Fires every group's request without waiting, so groups can finish in any order; the result
     * order comes from the map, not from arrival order.
     */
    public MiGuBatchLoader start() {
        Set<Integer> keys = this.groups.keySet();
        for (Integer key : keys) {
            MiGuBatchGroupBean group = groups.get(key);
            requestGroup(group);
        }
        return this;
    }

    /**
     * 请求一组codes列表，失败时最多重试3次
     */
    private void requestGroup(MiGuBatchGroupBean group) {
        // Each retry calls this method again with the same group bean, so the retry count and
        // failure messages build up on that bean.
        LicenseSearchApi.batchFindMusicInfoById(group.getCodes(), "M", new MiGuResultDispose() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccessCallback(Result queryInfo) {
                // The cast assumes the batch lookup always answers with a BatchMusicinfoResult.
                handleSuccess((BatchMusicinfoResult) queryInfo);
            }

            public void handleSuccess(BatchMusicinfoResult queryInfo) {
                super.onSuccessCallback(queryInfo);

                // The group is marked finished before its beans are added, but all of this runs
                // inside the success callback, ahead of the finish check.
                group.setSuccess(true);
                group.setFinish(true);

                List<MusicInfo> musicInfoList = queryInfo.getMusicInfos();
                // A null entry is skipped unless keepNulls is set, in which case it keeps its slot
                // as a null bean.
                for (MusicInfo info : musicInfoList) {
                    if(info != null){
                        Log.e("MiGuBatchDisposable", "onSuccessCallback: " + info.toString());
                        group.getContentBeans().add(new ContentBean(info));
                    }else if(keepNulls){
                        group.getContentBeans().add(null);
                    }
                }
            }

            /**
             * 失败回调
             */
            @Override
            public void onFailedCallback(String code, String message) {
                super.onFailedCallback(code, message);
                int retryTime = group.getRetryTimes();
                // Retries continue while the count is below 3; starting from 0, that allows three
                // retries after the first attempt. Once the limit is hit, the group finishes
                // unsuccessfully.
                if(retryTime >= 3){
                    group.setFinish(true);
                    if(keepNulls){
                        // A new ContentBean array is all nulls, so a failed group of 20 codes
                        // contributes 20 nulls, keeping result positions aligned with the input
                        // codes.
                        group.getContentBeans().addAll(Arrays.asList(new ContentBean[group.getCodes().size()]));
                    }
                }else{
                    group.appendFailMsg(message);
                    group.setRetryTimes(retryTime + 1);
                    requestGroup(group);
                }


            }

            /**
             * 请求结束回调
             */
            @Override
            public void onFinishCallback() {
                super.onFinishCallback();
                // Only the delivery is suppressed here; the groups still finish and record their
                // results.
                if(cancelled){
                    LogUtil.logDebugChunked("MiGuBatchDisposable", "onFinishCallback: 已取消请求");
                    return;
                }

                //判断返回条件，所有分组都已结束
                for (MiGuBatchGroupBean group : groups.values()) {
                    if (!group.isFinish()) {
                        return;
                    }
                }

                //全部返回，拼装返回数据
                ArrayList<ContentBean> contentBeans = new ArrayList<>();
                StringBuilder failStrBuilder = new StringBuilder();
                for (MiGuBatchGroupBean group : groups.values()) {
                    contentBeans.addAll(group.getContentBeans());
                    if(!group.isSuccess()){
                        failStrBuilder.append(group.getFailStringBuilder());
                    }
                }
                String failStr = failStrBuilder.toString();
                LogUtil.logWarnChunked("MiGuBatchDisposable", "onFinishCallback: " + failStr);
                if(callback != null){

                    // An empty result counts as failure. With keepNulls set, failed groups
                    // contribute nulls, so even a total failure is reported through onSuccess as a
                    // list of nulls.
                    if(contentBeans.isEmpty()){
                        callback.onFailure("请求失败:" + failStr);
                    }else{
                        callback.onSuccess(contentBeans);
                    }

                }
            }


        });
    }

    @Override
    public void dispose() {
        cancelled = true;
    }

    @Override
    public boolean isDisposed() {
        return cancelled;
    }

    public MiGuBatchLoader setKeepNulls(boolean keepNulls) {
        this.keepNulls = keepNulls;
        return this;
    }


}
