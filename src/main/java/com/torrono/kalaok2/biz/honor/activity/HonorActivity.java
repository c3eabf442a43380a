/*
 * Shows the user's honor medals in up to six horizontal groups inside a scroll view whose
 * background follows the current skin. loadData registers the six group layouts in screen order
 * and starts a POST request. On success the medals are split by type into per-type lists and
 * sorted, and each known type, in order of first appearance, is given to the layout at the same
 * index. The first load also moves focus to the first medal of the first filled group and only
 * then lets the explanation icon take focus, and scrolling keeps the focus cursor on the focused
 * view.
 */
package com.torrono.kalaok2.biz.honor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrono.androidframework.base.BaseCursorActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.widget.HonorLinearLayoutNew;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.HonorBean;
import com.torrono.kalaok2.net.respone.HonorListBean;
import com.torrono.kalaok2.util.SkinHelper;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.VerticalCenterScrollView;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.tv.lib.component.cursor.CursorController;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.track.log.TrackLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HonorActivity extends BaseCursorActivity {

    @BindView(R.id.sv)
    VerticalCenterScrollView mSv;

    @BindView(R.id.iv_honor_explanation)
    ImageView mIvHonorExplanation;

    @BindView(R.id.ll_one)
    HonorLinearLayoutNew mLlOne;
    @BindView(R.id.ll_two)
    HonorLinearLayoutNew mLlTwo;
    @BindView(R.id.ll_three)
    HonorLinearLayoutNew mLlThree;
    @BindView(R.id.ll_four)
    HonorLinearLayoutNew mLlFour;
    @BindView(R.id.ll_five)
    HonorLinearLayoutNew mLlFive;
    @BindView(R.id.ll_six)
    HonorLinearLayoutNew mLlSix;
    @BindView(R.id.ll_honor_value)
    LinearLayout mLlHonorValue;
    @BindView(R.id.tv_honor_value)
    TextView mTvHonorValue;

    /**
     * One list per medal type. Each list is cleared and refilled on every successful response.
     */
    private ArrayList<HonorBean> vodHonors = new ArrayList<>();
    private ArrayList<HonorBean> integralHonors = new ArrayList<>();
    private ArrayList<HonorBean> exchangeHonors = new ArrayList<>();
    private ArrayList<HonorBean> signHonors = new ArrayList<>();
    private ArrayList<HonorBean> scoreHonors = new ArrayList<>();
    private ArrayList<HonorBean> comboHonors = new ArrayList<>();

    /**
     * Medal types in the order they first appear in the response, each at most once. Index i picks
     * group layout i.
     */
    private ArrayList<String> honorTypes = new ArrayList<>();
    /**
     * Group layouts in screen order, filled once in loadData.
     */
    private ArrayList<HonorLinearLayoutNew> honorLayouts = new ArrayList<>();

    private String pendingKey = "";
    private String pendingValue = "";
    /**
     * Becomes false after the first successful response, so a reload does not move focus again.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_honor;
    }

    @Override
    protected void onResume() {
        // The background is chosen again on every resume, so a skin change made on another screen
        // shows on return.
        super.onResume();

        // 设置皮肤

        String skinImagePath = SkinHelper.getSkinImagePath();
        if (!SkinChecker.isSkinEnabled(this)) {
            mSv.setBackground(SkinResourceHelper.getDrawable(R.drawable.ic_main_skin_default_bg));
        } else {
            loadSkinBackground(skinImagePath);
        }
    }

    /**
     * When the load fails, Glide passes the error drawable to onLoadFailed as its argument, so the
     * default background is still applied.
     */
    public void loadSkinBackground(String skInImagePath) {
        GlideHelper.with(this).load(skInImagePath)
                .centerCrop().error(R.drawable.ic_main_skin_default_bg).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super android.graphics.drawable.Drawable> transition) {
                mSv.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable android.graphics.drawable.Drawable placeholder) {
                super.onLoadFailed(placeholder);
                mSv.setBackground(placeholder);
            }
        });
    }

    @Override
    protected void loadData() {
        // The add order must match the screen order, because the i-th type goes to the i-th
        // layout. Six layouts cover the six known types.
        honorLayouts.add(mLlOne);
        honorLayouts.add(mLlTwo);
        honorLayouts.add(mLlThree);
        honorLayouts.add(mLlFour);
        honorLayouts.add(mLlFive);
        honorLayouts.add(mLlSix);

        initData();
        bindListeners();
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    private void initData() {
        loadMedals();
    }

    private void loadMedals() {
        // Sends the user id and app key to ssg/medal/list. The returned id goes into
        // subscriptionIds, which comes from the base activity.
        PostRequest request = (PostRequest) ApiClient.newPostRequest("ssg/medal/list")
                .addParam("userId", UserConfig.getUserId())
                .addParam("appCode", BaseConfig.appKey);
        subscriptionIds.add(request.enqueue(new ApiCallback<HonorListBean>() {
            @Override
            protected void onApiSuccess(HonorListBean data) {
                HonorListBean honorListBean = data;
                handleMedalList(honorListBean);
            }

            protected void handleMedalList(HonorListBean honorListBean) {

                // Everything is cleared first so that a reload does not append to the previous
                // response.
                honorTypes.clear();
                vodHonors.clear();
                integralHonors.clear();
                exchangeHonors.clear();
                signHonors.clear();
                scoreHonors.clear();
                comboHonors.clear();

                // The honor total is shown followed by the 荣誉 suffix, for example 120荣誉.
                mTvHonorValue.setText(honorListBean.getHonorValue() + "荣誉");

                // A null or empty medal list leaves the groups and focus untouched.
                if (honorListBean.getMedalList() != null && honorListBean.getMedalList().size() > 0) {
                    List<HonorBean> medalList = honorListBean.getMedalList();
                    for (HonorBean honor : medalList) {
                        // Example: the types vod, sign, vod and an unknown one give honorTypes
                        // [vod, sign]. The unknown type is dropped here and matches none of the
                        // branches below.
                        if (!honorTypes.contains(honor.getType())
                                && Arrays.asList("vod", "integral", "exchange", "sign", "score", "combo").contains(honor.getType())) {
                            honorTypes.add(honor.getType());
                        }
                        if ("vod".equals(honor.getType())) {
                            vodHonors.add(honor);
                        } else if ("integral".equals(honor.getType())) {
                            integralHonors.add(honor);
                        } else if ("exchange".equals(honor.getType())) {
                            exchangeHonors.add(honor);
                        } else if ("sign".equals(honor.getType())) {
                            signHonors.add(honor);
                        } else if ("score".equals(honor.getType())) {
                            scoreHonors.add(honor);
                        } else if ("combo".equals(honor.getType())) {
                            comboHonors.add(honor);
                        }
                    }
                    // Each group is sorted by HonorBean's own ordering before it is displayed.
                    Collections.sort(vodHonors);
                    Collections.sort(integralHonors);
                    Collections.sort(exchangeHonors);
                    Collections.sort(signHonors);
                    Collections.sort(scoreHonors);
                    Collections.sort(comboHonors);

                    // honorTypes holds at most the six known types, so the index stays within the
                    // six layouts. getHonorsByType returns null for a group that fails its checks,
                    // and that null is passed on to setData.
                    for (int i = 0; i < honorTypes.size(); i++) {
                        HonorLinearLayoutNew honorLayout = honorLayouts.get(i);
                        honorLayout.setData(getHonorsByType(honorTypes.get(i)),getCursorView());
                    }
                    // Focus goes to the first child of the first group layout that has one,
                    // checked from top to bottom.
                    if(firstLoad){
                        if(mLlOne.getChildAt(0) != null){
                            // Posted so that focus is requested after the current work, including
                            // the setData updates, has run. The explanation icon becomes focusable
                            // only then, so it cannot take the first focus.
                            mLlOne.post(() -> {
                                mLlOne.getChildAt(0).requestFocus();
                                mIvHonorExplanation.setFocusable(true);
                            });
                        }else if(mLlTwo.getChildAt(0) != null){
                            mLlTwo.post(() -> {
                                mLlTwo.getChildAt(0).requestFocus();
                                mIvHonorExplanation.setFocusable(true);
                            });
                        }else if(mLlThree.getChildAt(0) != null){
                            mLlThree.post(() -> {
                                mLlThree.getChildAt(0).requestFocus();
                                mIvHonorExplanation.setFocusable(true);
                            });
                        }else if(mLlFour.getChildAt(0) != null){
                            mLlFour.post(() -> {
                                mLlFour.getChildAt(0).requestFocus();
                                mIvHonorExplanation.setFocusable(true);
                            });
                        }else if(mLlFive.getChildAt(0) != null){
                            mLlFive.post(() -> {
                                mLlFive.getChildAt(0).requestFocus();
                                mIvHonorExplanation.setFocusable(true);
                            });
                        }else if(mLlSix.getChildAt(0) != null){
                            mLlSix.post(() -> {
                                mLlSix.getChildAt(0).requestFocus();
                                mIvHonorExplanation.setFocusable(true);
                            });
                        }
                        // Cleared even when no group has a child, so a later reload never sets the
                        // first focus.
                        firstLoad = false;
                    }
                }
            }

            @Override
            protected void onError(int code, String msg) {
                // With no data, the explanation icon is made unfocusable and a failure toast is
                // shown.
                mIvHonorExplanation.setFocusable(false);
                ToastUtil.getInstance().showToastResId(R.string.request_fail);
            }
        }));
    }

    // A group is only returned when it holds exactly five honors
    private ArrayList<HonorBean> getHonorsByType(String type) {
        // null stays the result for an unknown type, for a wrong count, and for score or combo
        // while the song_point setting is off.
        ArrayList<HonorBean> honors = null;
        switch (type) {
            case "vod":
                if (vodHonors.size() == 5) {
                    honors = vodHonors;
                }
                break;
            case "integral":
                if (integralHonors.size() == 5) {
                    honors = integralHonors;
                }
                break;
            case "exchange":
                if (exchangeHonors.size() == 5) {
                    honors = exchangeHonors;
                }
                break;
            case "sign":
                if (signHonors.size() == 5) {
                    honors = signHonors;
                }
                break;
            case "score":
                // Score and combo medals also depend on the song_point system setting.
                if (SystemSetHelper.isSettingEnabled("song_point") && scoreHonors.size() == 5) {
                    honors = scoreHonors;
                }
                break;
            case "combo":
                if (SystemSetHelper.isSettingEnabled("song_point") && comboHonors.size() == 5) {
                    honors = comboHonors;
                }
                break;
        }

        return honors;
    }

    private void bindListeners() {
        // Logs the button press for this page, then opens the explanation screen.
        mIvHonorExplanation.setOnClickListener(view -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_how_honor_button", "button");
            startActivity(new Intent(this, HonorExplainActivity.class));
        });

        mSv.setOnScrollListener((l, t) -> {
            // After each scroll, the focused view's cursor listener is bound to it again so the
            // cursor follows the moved view. Views with any other listener are skipped.
            View view = mSv.findFocus();
            if (view != null && view.getOnFocusChangeListener() instanceof FocusCursorListener) {
                ((FocusCursorListener) view.getOnFocusChangeListener()).bindView(view);
            }
        });
    }

    /**
     * Repeats only the medal request. The layouts are not registered again, and because firstLoad
     * is false, focus stays where it is.
     */
    public void reload() {
        initData();
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_my_honor_column";
    }

    /**
     * 启动荣誉页面的入口
     *
     * @param context
     */
    public static void start(Context context) {
        // A null context is ignored and nothing is started.
        if (context != null) {
            context.startActivity(new Intent(context, HonorActivity.class));
        }
    }

    @Override
    public FocusCursorListener createCursor() {
        // Builds the focus cursor listener on a CursorController created for this activity.
        return new FocusCursorListener(CursorController.create(this));
    }

}
