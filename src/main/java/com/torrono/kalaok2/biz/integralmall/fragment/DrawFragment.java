/*
 * Shows two image tiles, a lucky turntable and a daily quiz entry, and opens the matching activity
 * when one is clicked. Click and cursor-focus handling for both tiles is set up once in loadData.
 * A quiz click first asks a server cache whether the current user has answered today. The result
 * is kept in hasAnswered, so after a "Y" later clicks only show a toast and send no request.
 */
package com.torrono.kalaok2.biz.integralmall.fragment;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.base.CursorSupportFragment;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.integralmall.activity.AnswerEveryDayActivity;
import com.torrono.kalaok2.biz.integralmall.activity.LuckTurntableActivity;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.RoundImageView;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawFragment extends CursorSupportFragment implements View.OnClickListener {

    @BindView(R.id.iv_luck_turntable)
    RoundImageView mIvLuckTurntable;
    @BindView(R.id.iv_answer_everyday)
    RoundImageView mIvAnswerEveryday;
    /**
     * Set only by the cache lookup and never cleared here, so once true it stays true for this
     * fragment instance, even after the date changes.
     */
    private boolean hasAnswered = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_draw;
    }

    @Override
    public String getPageCode() {
        return "";
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public void loadData() {
        // Pressing up from either tile moves focus to the view with id score_shop_draw.
        mIvLuckTurntable.setNextFocusUpId(R.id.score_shop_draw);
        mIvAnswerEveryday.setNextFocusUpId(R.id.score_shop_draw);

        initTiles();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    private void initTiles() {
        mIvLuckTurntable.setOnClickListener(this);
        mIvAnswerEveryday.setOnClickListener(this);

        // Both tiles use the same cursor skin at scale 1, and their focus changes are reported to
        // the inherited cursor view.
        mIvLuckTurntable.setCursorClass(CommonCursorSkin.class);
        mIvLuckTurntable.setScale(1f);
        mIvLuckTurntable.setOnFocusChangeListener(getCursorView());
        mIvAnswerEveryday.setCursorClass(CommonCursorSkin.class);
        mIvAnswerEveryday.setScale(1f);
        mIvAnswerEveryday.setOnFocusChangeListener(getCursorView());
    }

    private void checkAnsweredToday() {
        // The cache key is the user id followed by today's date in the device's default time zone,
        // so each new day gives a new key and the lookup starts fresh.
        String times = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        PostRequest request = ApiClient.newPostRequest("isg/cache/get")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("key", UserConfig.getUserId() + times);
        // The request id is added to the inherited requestIds list.
        requestIds.add(request.enqueue(new ApiCallback<String>() {
            protected void onCacheResult(String cacheBean) {
                // Only an exact "Y" counts as answered; null, empty or any other value leaves the
                // flag as it was and opens the quiz.
                if (!TextUtils.isEmpty(cacheBean) && "Y".equals(cacheBean)) {
                    hasAnswered = true;
                }

                if (hasAnswered) {
                    ToastUtil.getInstance().showToastResId(R.string.have_answer_question_today);
                } else {
                    TrackLogger.getInstance().logCurrentPageButton("blkg_prize_answer_button", "button");
                    AnswerEveryDayActivity.start(getActivity());
                }
            }

            @Override
            protected void onApiSuccess(String result) {
                onCacheResult(result);

            }

            // A failed lookup still opens the quiz, so an error never blocks the user; nothing is
            // recorded in hasAnswered.
            @Override
            protected void onError(int errorCode, String error) {
                super.onError(errorCode, error);
                AnswerEveryDayActivity.start(getActivity());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_luck_turntable:
                TrackLogger.getInstance().logCurrentPageButton("blkg_prize_luck_button", "button");
                LuckTurntableActivity.start(getActivity());
                break;
            case R.id.iv_answer_everyday:
                // Once today's answer has been seen, the click shows the toast without another
                // network lookup.
                if (hasAnswered) {
                    ToastUtil.getInstance().showToastResId(R.string.have_answer_question_today);
                    return;
                }
                checkAnsweredToday();
                break;
            default:
                break;
        }
    }
}
