/*
 * Displays the honors a user has just earned, counts down ten seconds and then closes itself, with
 * a button that opens HonorActivity instead. Callers start it through startWithHonors, which puts
 * an ArrayList of HonorBean under the extra_honor_list key; loadData reads that list, fills the
 * hint texts and asks the server to dress up the last honor in it. showLatestHonorPopup waits 300
 * ms, fetches the latest owned honors and, if there are any, starts this activity with them. The
 * popup timer lives in a static field, so a new call cancels a pending check, and onDestroy of any
 * instance cancels it too.
 */
package com.torrono.kalaok2.biz.honor.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.HonorBean;
import com.torrono.kalaok2.net.respone.HonorListBean;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HonorShowActivity extends BaseActivity {

    @BindView(R.id.tv_goto_honor)
    TextView mTvGotoHonor;
    @BindView(R.id.tv_point_hint)
    TextView mTvPointHint;
    @BindView(R.id.tv_honor_hint)
    TextView mTvHonorHint;
    @BindView(R.id.tv_jump)
    TextView mTvJump;
    /**
     * Ten-tick countdown subscription; replaced on each onResume and disposed in onDestroy.
     */
    private Disposable countdownDisposable;
    /**
     * Static so a later showLatestHonorPopup call can replace a pending check; it outlives any
     * single activity instance.
     */
    private static Disposable honorPopupDisposable;

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    protected void initPageSource() {
        super.initPageSource();
        getWindow().setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_honor_show_bg));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_honor_show;
    }

    @Override
    protected void loadData() {
        // Requires the extra written by startWithHonors; the loop below assumes the list is
        // non-null.
        ArrayList<HonorBean> honorList = (ArrayList<HonorBean>) getIntent().getSerializableExtra("extra_honor_list");
        // Sum of integral over all honors; for example integrals 10 and 20 give 30 in the point
        // hint.
        int totalIntegral = 0;
        for (HonorBean honorBean : honorList) {
            totalIntegral = totalIntegral + honorBean.getIntegral();
        }
        // A single honor is named in the hint; otherwise only the count is shown, so an empty list
        // reads as count 0.
        if (honorList.size() == 1) {
            mTvHonorHint.setText(String.format(getResources().getString(R.string.honor_get_hint_1), honorList.get(0).getName()));
        } else {
            mTvHonorHint.setText(String.format(getResources().getString(R.string.honor_get_hint_2), honorList.size()));
        }
        mTvPointHint.setText(String.format(getResources().getString(R.string.honor_get_hint_3), totalIntegral));
        // Only the last honor in the list is dressed up; an empty list sends no request.
        if (!honorList.isEmpty()) {
            dressUpHonor(honorList.get(honorList.size() - 1).getCode());
        }
    }

    @Override
    public String getPageCode() {
        return "blkg_get_honor_column";
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the page restarts the countdown at 10.
        startCountdown();
    }

    @OnClick(R.id.tv_goto_honor)
    public void onClick() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_go_honor_button", "button");
        startActivity(new Intent(this, HonorActivity.class));
        // Finishing here keeps back navigation from HonorActivity from returning to this page.
        finish();
    }

    private void startCountdown() {
        // Disposing the earlier countdown keeps only one timer ticking.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // intervalRange(0, 10, 1, 1, SECONDS) emits 0 through 9 one second apart, starting after
        // one second; the label shows 10 - aLong, so 10 down to 1, and the page finishes on tick
        // 9, about ten seconds in.
        countdownDisposable = Observable.intervalRange(0, 10, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // unbind sets the bound views to null, so a tick arriving after that changes
                    // nothing.
                    if (mTvJump == null) {//页面已销毁
                        return;
                    }
                    mTvJump.setText(getString(R.string.suffix_honor_show_auto_jump_hint, 10 - aLong));
                    if (aLong == 9) {
                        finish();
                    }
                });
    }

    private void dressUpHonor(String honorCode) {
        // Sends the user id, app key and honor code; the returned handle is kept in the inherited
        // subscriptionIds collection, and a failure only shows the operate_fail toast.
        subscriptionIds.add(((PostRequest) ApiClient.newPostRequest("ssg/medal/dress-up")
                .addParam("userId", UserConfig.getUserId()))
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", honorCode)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String response) {
                        onDressUpSuccess(response);
                    }

                    // Does nothing with the response, so a success has no visible effect.
                    protected void onDressUpSuccess(String response) {

                    }

                    @Override
                    protected void onError(int code, String message) {
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // Disposing the shared static timer here also cancels a popup check started by another
        // caller.
        if (honorPopupDisposable != null && !honorPopupDisposable.isDisposed()) {
            honorPopupDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 延迟检测最新获得的勋章，有则打开勋章展示页
     */
    public static void showLatestHonorPopup(Context context) {
        // Cancels a check that is still waiting, so calls within 300 ms of each other end in one
        // request.
        if (honorPopupDisposable != null && !honorPopupDisposable.isDisposed()) {
            DisposableUtil.disposeAll(honorPopupDisposable);
        }
        // Waits 300 ms, then sends the request from the main thread; once the timer has fired,
        // disposing this field no longer stops the request.
        honorPopupDisposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    LogUtil.logDebugChunked("HonorShowActivity", "发送延迟任务检测勋章");
                    ((PostRequest) ApiClient.newPostRequest("ssg/medal/get-latest-owned-for-pop-up")
                            .addParam("userId", UserConfig.getUserId()))
                            .addParam("appCode", BaseConfig.appKey)
                            .enqueue(new ApiCallback<HonorListBean>() {
                                @Override
                                protected void onApiSuccess(HonorListBean response) {
                                    onLatestHonors(response);
                                }

                                protected void onLatestHonors(HonorListBean honorListBean) {
                                    // Only a non-empty medal list opens the page, started with the
                                    // context captured by the outer call.
                                    if (honorListBean != null && honorListBean.getMedalList() != null && !honorListBean.getMedalList().isEmpty()) {
                                        HonorShowActivity.startWithHonors(context, honorListBean.getMedalList());
                                    }
                                }
                            });
                });
    }

    /**
     * Stores the list as a Serializable extra under the same key that loadData reads.
     */
    public static void startWithHonors(Context context, ArrayList<HonorBean> honors) {
        Intent intent = new Intent(context, HonorShowActivity.class);
        intent.putExtra("extra_honor_list", honors);
        context.startActivity(intent);
    }

}
