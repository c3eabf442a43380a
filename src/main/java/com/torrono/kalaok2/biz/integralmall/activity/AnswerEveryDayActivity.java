/*
 * Runs a daily two-option quiz screen that costs points to answer and rewards points for a right
 * answer. On load it starts three requests at once: the participant count, the consume and produce
 * strategy amounts, and one random question. The first two both redraw the explanation line, so it
 * shows zeros until they arrive. The point balance is re-fetched on every resume and after each
 * answer. A click on an option checks the answered flag and the balance, then submits the letter.
 * A successful submit marks the day as answered, in memory and in a remote cache, refreshes the
 * count and balance, and opens the honor popup.
 */
package com.torrono.kalaok2.biz.integralmall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import com.torrono.kalaok2.net.request.AnswerEveryDayNumRequest;
import com.torrono.kalaok2.net.request.SaveHaveAnswerRequest;
import com.torrono.kalaok2.net.request.SubmitAnswerRequest;
import com.torrono.kalaok2.net.respone.QuestionBean;
import com.torrono.kalaok2.net.respone.StrategyInfoBean;
import com.torrono.kalaok2.net.respone.SubmitAnswerBean;
import com.torrono.kalaok2.net.respone.UnreadMessageCountBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.track.log.TrackLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 答题
 **/
public class AnswerEveryDayActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.tv_question)
    TextView mTvQuestion;

    @BindView(R.id.iv_answer_a)
    ImageView mIvAnswerA;

    @BindView(R.id.btn_answer_a)
    Button mBtnAnswerA;

    @BindView(R.id.iv_answer_b)
    ImageView mIvAnswerB;

    @BindView(R.id.btn_answer_b)
    Button mBtnAnswerB;

    @BindView(R.id.tv_answer_explain)
    TextView mTvAnswerExplain;

    /**
     * Last balance fetched by loadIntegral and compared with consumeCost in tryAnswer; stays 0
     * until the first response arrives.
     */
    private int userIntegral = 0;

    /**
     * Set only after a successful submit and held only in memory, so a new instance of this page
     * starts unanswered.
     */
    private boolean answered = false;

    /**
     * Placeholders that the first two items of the fetched question replace; they stay empty if no
     * question arrives.
     */
    QuestionBean.ItemListBean optionA = new QuestionBean.ItemListBean();
    QuestionBean.ItemListBean optionB = new QuestionBean.ItemListBean();

    /**
     * Code of the shown question, sent with the answer; empty until loadRandomQuestion succeeds.
     */
    private String questionCode = "";

    /**
     * Displayed participant number; handleParticipantCount never lowers it.
     */
    private int participantCount = 0;

    /**
     * Positive cost of one answer, taken by negating the consume strategy's integral.
     */
    private int consumeCost = 0;

    private int produceReward = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_everyday;
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the balance on each resume keeps the balance check current after points
        // change on other screens.
        loadIntegral();
    }

    @Override
    protected void loadData() {
        // The three loads run concurrently, and their callbacks may arrive in any order.
        loadPageData();
        bindListeners();
    }

    private void loadPageData() {
        loadParticipantCount();
        loadStrategies();
        loadRandomQuestion();
    }

    private void bindListeners() {
        // Focus shows or hides each option's marker image, and a click submits that option.
        mBtnAnswerA.setOnFocusChangeListener(this);
        mBtnAnswerB.setOnFocusChangeListener(this);
        mBtnAnswerA.setOnClickListener(this);
        mBtnAnswerB.setOnClickListener(this);
    }

    private void loadParticipantCount() {
        AnswerEveryDayNumRequest answerEveryDayNumRequest = new AnswerEveryDayNumRequest();
        answerEveryDayNumRequest.setBeginDate(UserConfig.userSecret);
        answerEveryDayNumRequest.setBaseNumber(1_000);
        answerEveryDayNumRequest.setCoefficient(3);

        subscriptionIds.add(ApiClient.newPostRequest("ssg/question/get-participate-number")
                .addObject(answerEveryDayNumRequest)
                .enqueue(new ApiCallback<UnreadMessageCountBean>() {
                    @Override
                    protected void onApiSuccess(UnreadMessageCountBean data) {
                        handleParticipantCount(data);
                    }

                    protected void handleParticipantCount(UnreadMessageCountBean data) {
                        // When the server count is not above the local one, the local value goes
                        // up by one so the number still grows after answering. With local 1500 and
                        // server 1500 it shows 1501; with server 1600 it jumps to 1600.
                        if (data.getCount() <= participantCount) {
                            participantCount++;
                        } else {
                            participantCount = data.getCount();
                        }
                        refreshExplainText();
                    }
                }));
    }


    private void loadStrategies() {
        String consumeStrategy = "eMzGz9yt";
        String produceStrategy = "UB0oho1o";
        // Both codes go in one comma-joined query, and each result is matched back to its field by
        // code.
        StrategyManager.getInstance().queryStrategyInfo(consumeStrategy + "," + produceStrategy, new StrategyManager.StrategyInfoCallback() {
            @Override
            public void onSuccess(ArrayList<StrategyInfoBean> list) {
                for (StrategyInfoBean bean : list) {
                    if (consumeStrategy.equals(bean.getCode())) {
                        // The consume integral is negated into a positive cost, so -10 becomes a
                        // cost of 10 for tryAnswer.
                        consumeCost = -bean.getIntegral();
                    }
                    if (produceStrategy.equals(bean.getCode())) {
                        produceReward = bean.getIntegral();
                    }
                }
                // Redrawn after the loop even when no code matched; in that case the previous
                // values stay.
                refreshExplainText();
            }

            // On failure, cost and reward keep their current values, 0 on first load.
            @Override
            public void onFailure() {

            }
        });
    }

    private void loadIntegral() {
        subscriptionIds.add(ApiClient.newPostRequest("ssg/integral/get-integral")
                .addParam("userId", UserConfig.getUserId())
                .addParam("appCode", BaseConfig.appKey)
                .addParam("type", "integral")
                .enqueue(new ApiCallback<UnreadMessageCountBean>() {
                    @Override
                    protected void onApiSuccess(UnreadMessageCountBean data) {
                        handleIntegral(data);
                    }

                    protected void handleIntegral(UnreadMessageCountBean data) {
                        // Only stored, not displayed; the balance check in tryAnswer reads it.
                        userIntegral = data.getCount();
                    }
                }));
    }

    private void loadRandomQuestion() {
        subscriptionIds.add(ApiClient.newPostRequest("ssg/question/list-random-by-number")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("number", 1)
                .enqueue(new ApiCallback<ArrayList<QuestionBean>>() {

                    @Override
                    protected void onApiSuccess(ArrayList<QuestionBean> data) {
                        handleQuestions(data);
                    }

                    protected void handleQuestions(ArrayList<QuestionBean> data) {
                        // A null or empty list leaves the previous question, options and code in
                        // place.
                        if (data != null && data.size() > 0) {
                            QuestionBean questionBean = data.get(0);
                            questionCode = questionBean.getCode();
                            mTvQuestion.setText(questionBean.getName());
                            // Option A is item 0 and option B is item 1, so the letter sent on
                            // submit depends on this order.
                            optionA = questionBean.getItemList().get(0);
                            optionB = questionBean.getItemList().get(1);
                            mBtnAnswerA.setText(optionA.getName());
                            mBtnAnswerB.setText(optionB.getName());
                        }
                    }
                }));
    }

    private void refreshExplainText() {
        // Each number stays 0 until the request that sets it returns.
        mTvAnswerExplain.setText(String.format("今日有%d人参与答题 | 答题消耗%d音符、答对奖励%d音符", participantCount, consumeCost, produceReward));
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_prize_answer_column";
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the focused option shows its marker; losing focus hides it again.
        switch (v.getId()) {
            case R.id.btn_answer_a:
                mIvAnswerA.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                break;
            case R.id.btn_answer_b:
                mIvAnswerB.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_answer_a:
                // The current field value is passed, so tryAnswer decides on the state at click
                // time.
                tryAnswer(answered, "A");
                break;
            case R.id.btn_answer_b:
                tryAnswer(answered, "B");
                break;
        }
    }

    private void tryAnswer(boolean answered, String answerClick) {
        // Checks run in order: already answered, then balance below cost, then submit. While
        // consumeCost is still 0, any non-negative balance passes the second check.
        if (answered) {
            ToastUtil.getInstance().showToastResId(R.string.have_answer_question_today);
        } else if (userIntegral < consumeCost) {
            ToastUtil.getInstance().showToastResId(R.string.no_score_to_answer_question);
        } else {
            // The button is logged only when a submit is actually sent.
            TrackLogger.getInstance().logCurrentPageButton("blkg_answer_button", "button");
            submitAnswer(answerClick);
        }
    }

    /**
     * Sends the answer letter, A or B, with the same consume and produce codes queried in
     * loadStrategies plus a daily giving strategy.
     */
    private void submitAnswer(String answerClick) {
        SubmitAnswerRequest submitAnswerRequest = new SubmitAnswerRequest();
        submitAnswerRequest.setUserId(UserConfig.getUserId());
        submitAnswerRequest.setQuestionCode(questionCode);
        submitAnswerRequest.setAnswerOption(answerClick);
        submitAnswerRequest.setOrderType(UserConfig.getOrderType());
        submitAnswerRequest.setConsumeStrategy("eMzGz9yt");
        submitAnswerRequest.setProduceStrategy("UB0oho1o");
        submitAnswerRequest.setDailyGivingStrategy("JZAdvlx4");

        subscriptionIds.add(ApiClient.newPostRequest("blkg/question/answer")
                .addObject(submitAnswerRequest)
                .enqueue(new ApiCallback<SubmitAnswerBean>() {
                    @Override
                    protected void onApiSuccess(SubmitAnswerBean data) {
                        handleAnswerResult(data);
                    }

                    protected void handleAnswerResult(SubmitAnswerBean data) {
                        // Right and wrong answers go through the same steps; only the toast
                        // differs.
                        saveAnsweredFlag();

                        // The count reload is queued before answered is set, and both happen
                        // before the toast.
                        loadParticipantCount();
                        answered = true;
                        if (data.isResult()) {
                            ToastUtil.getInstance().showToastResId(R.string.answer_right_to_get_reward);
                        } else {
                            ToastUtil.getInstance().showToastResId(R.string.answer_error);
                        }

                        // The balance is reloaded because answering consumed points and may have
                        // added a reward.
                        loadIntegral();

                        HonorShowActivity.showLatestHonorPopup(AnswerEveryDayActivity.this);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));
    }


    private void saveAnsweredFlag() {
        // Formatting the current local date into the key gives one cache entry per user per
        // calendar day.
        final String currentTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));

        SaveHaveAnswerRequest saveHaveAnswerRequest = new SaveHaveAnswerRequest();
        // 86400 equals the number of seconds in one day.
        saveHaveAnswerRequest.setDuration(86400);
        saveHaveAnswerRequest.setKey(UserConfig.getUserId() + currentTime);
        saveHaveAnswerRequest.setValue("Y");

        subscriptionIds.add(ApiClient.newPostRequest("isg/cache/set")
                .addObject(saveHaveAnswerRequest)
                .enqueue(new ApiCallback<String>() {

                    @Override
                    protected void onApiSuccess(String data) {
                        onCacheSaved(data);
                    }

                    // The response is ignored; the in-memory answered flag already blocks repeat
                    // answers on this page.
                    protected void onCacheSaved(String data) {
                    }
                }));
    }

    public static void start(Context context) {
        // A null context is ignored without starting anything.
        if (context != null) {
            Intent intent = new Intent(context, AnswerEveryDayActivity.class);
            context.startActivity(intent);
        }
    }


}
