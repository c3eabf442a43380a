/*
 * Shows a six-sector prize wheel that costs points per spin. On load it turns prize labels two to
 * six to their sector angles and fetches the activity description, which holds the per-spin cost
 * and the six prize amounts. It also fetches the point balance and installs the pointer's click
 * handler. A click checks the cost and balance, disables the pointer and requests a draw. On
 * success it runs a strategy, refreshes the balance, and spins the pointer to the sector whose
 * label equals the amount won. The pointer's clickable state is the shared lock. A valid activity
 * load, a failed draw and the end of the spin each enable it again.
 */
package com.torrono.kalaok2.biz.integralmall.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.helper.StrategyManager;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.DrawRequest;
import com.torrono.kalaok2.net.respone.DrawBean;
import com.torrono.kalaok2.net.respone.DrawInfoBean;
import com.torrono.kalaok2.net.respone.UnreadMessageCountBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.log.LogUtil;

/**
 * 幸运大转盘
 */
public class LuckTurntableActivity extends BaseActivity {

    @BindView(R.id.tv_score)
    TextView mTvScore;

    @BindView(R.id.iv_draw_pointer)
    ImageView mIvDrawPointer;

    @BindView(R.id.tv_explain)
    TextView mTvExplain;

    @BindView(R.id.tv_prize_one)
    TextView mTvPrizeOne;

    @BindView(R.id.tv_prize_tow)
    TextView mTvPrizeTow;

    @BindView(R.id.tv_prize_three)
    TextView mTvPrizeThree;

    @BindView(R.id.tv_prize_four)
    TextView mTvPrizeFour;

    @BindView(R.id.tv_prize_five)
    TextView mTvPrizeFive;

    @BindView(R.id.tv_prize_six)
    TextView mTvPrizeSix;

    /**
     * The current spin; kept in a field so onDestroy can cancel it.
     */
    private RotateAnimation pointerAnim;

    /**
     * Prize amounts as text from the produce field; null until loadDrawInfo reads a valid cost.
     */
    private String[] prizeNames;

    /**
     * Balance from refreshScore, compared with consumeCost on each click.
     */
    private int userScore = 0;

    /**
     * Angle of the last matched sector. It survives between spins, so an amount that matches no
     * label reuses the previous angle.
     */
    private int targetAngle = 0;

    /**
     * -1 marks a cost that has not loaded or could not be parsed; the click handler refuses to
     * draw while it is negative.
     */
    private int consumeCost = -1;

    /**
     * One animator per rotated label; label one needs none because it stays at 0°.
     */
    private ObjectAnimator prizeTwoAnim;

    private ObjectAnimator prizeThreeAnim;

    private ObjectAnimator prizeFourAnim;

    private ObjectAnimator prizeFiveAnim;

    private ObjectAnimator prizeSixAnim;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck_turntable;
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected void loadData() {
        // Label rotation does not depend on fetched data. The click handler is installed last, but
        // consumeCost keeps it from drawing until the description arrives.
        placePrizeLabels();
        loadDrawInfo();
        refreshScore();
        setupPointerClick();
    }

    private void placePrizeLabels() {
        // Each label turns 60° more than the one before, about its own pivot, so labels two to six
        // sit at 60° to 300°; the 30 ms duration makes the turn near-instant.
        prizeTwoAnim = ObjectAnimator.ofFloat(mTvPrizeTow, "rotation", 60f);
        prizeThreeAnim = ObjectAnimator.ofFloat(mTvPrizeThree, "rotation", 120f);
        prizeFourAnim = ObjectAnimator.ofFloat(mTvPrizeFour, "rotation", 180f);
        prizeFiveAnim = ObjectAnimator.ofFloat(mTvPrizeFive, "rotation", 240f);
        prizeSixAnim = ObjectAnimator.ofFloat(mTvPrizeSix, "rotation", 300f);

        prizeTwoAnim.setDuration(30);
        prizeTwoAnim.start();
        prizeThreeAnim.setDuration(30);
        prizeThreeAnim.start();
        prizeFourAnim.setDuration(30);
        prizeFourAnim.start();
        prizeFiveAnim.setDuration(30);
        prizeFiveAnim.start();
        prizeSixAnim.setDuration(30);
        prizeSixAnim.start();
    }

    private void setupPointerClick() {
        mIvDrawPointer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pointer is disabled before the request so repeated presses can't send
                // several draws. The end of the pointer animation, or a failed draw, enables it again.
                if (consumeCost < 0) {
                    // A negative cost means the activity data never loaded, so a request failure
                    // is reported instead of drawing.
                    ToastUtil.getInstance().showToastResId(R.string.request_fail);
                } else if (userScore < consumeCost) {
                    ToastUtil.getInstance().showToastResId(R.string.no_score_to_draw);
                } else {
                    mIvDrawPointer.setClickable(false);
                    TrackLogger.getInstance().logCurrentPageButton("blkg_luck_draw_button", "button");
                    requestDraw();
                }
            }
        });
    }

    private void loadDrawInfo() {
        subscriptionIds.add(ApiClient.newPostRequest("gsg/activity/get")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("activityCode", "blkg_xydzp_activity")
                .enqueue(new ApiCallback<DrawInfoBean>() {
                    @Override
                    protected void onApiSuccess(DrawInfoBean data) {
                        handleDrawInfo(data);
                    }

                    protected void handleDrawInfo(DrawInfoBean data) {
                        if (data != null) {
                            try {
                                // The description is a JSON string, and consume and produce are
                                // read from it as text.
                                String consume = JsonHelper.optJsonString(data.getDescription(), "consume");
                                // A missing or non-numeric value throws and is logged, which
                                // leaves consumeCost at -1 on first load.
                                consumeCost = Integer.valueOf(consume);
                            } catch (Exception e) {
                                LogUtil.logErrorChunked("ApiCallback", e.toString());
                            }

                            if (consumeCost < 0) {
                                ToastUtil.getInstance().showToastResId(R.string.request_fail);
                                mIvDrawPointer.setClickable(false);
                            } else {
                                mTvExplain.setText(String.format("每次抽奖消耗%d音符,按确认键即可进行抽奖", consumeCost));
                                String prizes = JsonHelper.optJsonString(data.getDescription(), "produce");
                                // Produce must split into exactly six comma-separated amounts, one
                                // per sector. For example, "5,10,20,50,100,200" gives six labels;
                                // any other count disables the pointer.
                                prizeNames = prizes.split(",");
                                if (prizeNames.length != 6) {
                                    ToastUtil.getInstance().showToastResId(R.string.request_fail);
                                    mIvDrawPointer.setClickable(false);
                                } else {
                                    // The index order here defines the sector order that
                                    // playPointerAnimation matches against.
                                    mTvPrizeOne.setText(String.format("%s音符", prizeNames[0]));
                                    mTvPrizeTow.setText(String.format("%s音符", prizeNames[1]));
                                    mTvPrizeThree.setText(String.format("%s音符", prizeNames[2]));
                                    mTvPrizeFour.setText(String.format("%s音符", prizeNames[3]));
                                    mTvPrizeFive.setText(String.format("%s音符", prizeNames[4]));
                                    mTvPrizeSix.setText(String.format("%s音符", prizeNames[5]));
                                    // This is the only load path that enables the pointer.
                                    mIvDrawPointer.setClickable(true);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        // The cost stays -1 after an error, so later clicks keep reporting a
                        // failure.
                        super.onError(errorCode, errorMsg);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    private void requestDraw() {
        DrawRequest drawRequest = new DrawRequest();
        drawRequest.setActivityCode("blkg_xydzp_activity");
        drawRequest.setUserId(UserConfig.getUserId());
        drawRequest.setActionCode("Gws8EcK2");
        drawRequest.setOrderType(UserConfig.getOrderType());
        drawRequest.setEntry(UserConfig.entranceType);
        drawRequest.setOrderCode("");
        drawRequest.setProduceCount(0);
        drawRequest.setRole(UserConfig.userRole);
        drawRequest.setPlatform(BaseConfig.deviceModel);
        drawRequest.setApkVersion(BaseConfig.versionName);
        drawRequest.setRepeatAbleWinning(true);
        drawRequest.setCanWinning(true);
        drawRequest.setCumulative(true);

        drawRequest.setCity(UserConfig.userToken);
        drawRequest.setIp(UserConfig.userPhone);
        drawRequest.setApkVersion(BaseConfig.versionName);

        subscriptionIds.add(ApiClient.newPostRequest("gsg/activity/execute-action")
                .addObject(drawRequest)
                .enqueue(new ApiCallback<DrawBean>() {
                    @Override
                    protected void onApiSuccess(DrawBean data) {
                        handleDrawResult(data);
                    }

                    protected void handleDrawResult(DrawBean data) {
                        // A null body re-enables the pointer with no message. A non-null body
                        // starts the win strategy and the spin together.
                        if (data != null) {
                            showDrawSuccess();
                            // The won amount is turned into text so it can be compared with the
                            // label strings.
                            playPointerAnimation(data.getMaterialCount() + "");
                        } else {
                            mIvDrawPointer.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(final ApiResponse response) {
                        super.onError(response);
                        // Re-enabled before any toast, so the user can press again after a
                        // failure.
                        mIvDrawPointer.setClickable(true);
                        // Error code 20215 gets its own toast and runs the showDrawError strategy,
                        // which then refreshes the balance; any other error only shows a toast.
                        if (response != null && response.getCode() == 20215) {
                            ToastUtil.getInstance().showToastResId(R.string.draw_hot_error);
                            showDrawError();
                        } else {
                            ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                        }
                    }
                }));
    }

    private void showDrawSuccess() {
        // Both outcomes refresh the balance and show the honor popup, so the screen updates
        // whether or not the strategy call succeeds.
        StrategyManager.getInstance().executeStrategy(getString(R.string.draw_success), "OhcXJ70x", new StrategyManager.IntegralCallback() {
            @Override
            public void onSuccess(int integral) {
                refreshScore();
                HonorShowActivity.showLatestHonorPopup(LuckTurntableActivity.this);
            }

            @Override
            public void onFailure() {
                refreshScore();
                HonorShowActivity.showLatestHonorPopup(LuckTurntableActivity.this);
            }
        });
    }


    private void showDrawError() {
        // The balance is refreshed on either outcome, with no honor popup on this path.
        StrategyManager.getInstance().executeStrategy(getString(R.string.draw_error_back_integral), "ltVSzUTY", new StrategyManager.IntegralCallback() {
            @Override
            public void onSuccess(int integral) {
                refreshScore();
            }

            @Override
            public void onFailure() {
                refreshScore();
            }
        });
    }

    /**
     * Maps the won amount to its sector: index i stops at i × 60°, matching the label turns in
     * placePrizeLabels. Three full turns come first, so the third prize rotates to 1080 + 120 =
     * 1200°.
     */
    private void playPointerAnimation(final String materialCount) {
        // The pointer spins only when six prize names are present.
        if (prizeNames.length == 6) {
            // Labels are compared in index order, so a duplicated amount resolves to the lowest
            // index.
            if (materialCount.equals(prizeNames[0])) {
                targetAngle = 0;
            } else if (materialCount.equals(prizeNames[1])) {
                targetAngle = 60;
            } else if (materialCount.equals(prizeNames[2])) {
                targetAngle = 120;
            } else if (materialCount.equals(prizeNames[3])) {
                targetAngle = 180;
            } else if (materialCount.equals(prizeNames[4])) {
                targetAngle = 240;
            } else if (materialCount.equals(prizeNames[5])) {
                targetAngle = 300;
            }
            // Each spin starts from 0° and turns about the pointer's centre, and setFillAfter
            // holds the pointer at the end angle.
            pointerAnim = new RotateAnimation(0, 1080 + targetAngle,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            pointerAnim.setDuration(1500);
            pointerAnim.setFillAfter(true);
            mIvDrawPointer.startAnimation(pointerAnim);
            pointerAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(final Animation animation) {
                    // Keeps the pointer locked during the 1500 ms spin.
                    mIvDrawPointer.setClickable(false);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }


                @Override
                public void onAnimationEnd(final Animation animation) {
                    // The pointer is enabled and the won amount announced only after the spin
                    // stops.
                    runOnUiThread(() -> {
                        mIvDrawPointer.setClickable(true);
                        ToastUtil.getInstance().showToast(
                                "恭喜你，本次获得" + materialCount + "音符~");
                    });
                }
            });
        }
    }

    private void refreshScore() {
        subscriptionIds.add(ApiClient.newPostRequest("ssg/integral/get-integral")
                .addParam("userId", UserConfig.getUserId())
                .addParam("appCode", BaseConfig.appKey)
                .addParam("type", "integral")
                .enqueue(new ApiCallback<UnreadMessageCountBean>() {
                    @Override
                    protected void onApiSuccess(UnreadMessageCountBean data) {
                        handleScore(data);
                    }

                    protected void handleScore(UnreadMessageCountBean data) {
                        userScore = data.getCount();
                        // Below 100000 the exact value is shown. From there the value is shown in
                        // units of ten thousand, rounded half up: 125000 gives 12 with remainder
                        // 5000, so "13W+", while 124999 gives "12W+".
                        if (userScore < 100000) {
                            mTvScore.setText(String.format("%d音符", userScore));
                        } else {
                            int wan = userScore / 10000;
                            /** 不足一万的部分大于等于5000时进一位 **/
                            if ((userScore % 10000) >= 5000) {
                                mTvScore.setText((wan + 1) + "W+音符");
                            } else {
                                mTvScore.setText(wan + "W+音符");
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a spin that is still running and drops the reference.
        if (pointerAnim != null && !pointerAnim.hasEnded()) {
            pointerAnim.cancel();
            pointerAnim = null;
        }
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_prize_luck_column";
    }

    public static void start(Context context) {
        // A null context is ignored without starting anything.
        if (context != null) {
            Intent intent = new Intent(context, LuckTurntableActivity.class);
            context.startActivity(intent);
        }
    }

}
