/*
 * Shows one medal card: image, name, description, progress toward its condition, a background
 * chosen by category, and either a progress bar or a worn/obtained badge. setData stores the
 * HonorBean and redraws every view through initData, which ends in setViewStatus. Clicking the
 * card sends a take-off request if the medal is owned and worn, a dress-up request if it is owned
 * but not worn, and otherwise shows a toast. On success the badge and the bean are updated and the
 * hosting HonorActivity is told to reload, so the view's context must be that activity.
 */
package com.torrono.kalaok2.biz.honor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorActivity;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.HonorBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.libnetwork.ApiClient;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;

public class HonorViewNew extends ConstraintLayout {
    protected final String TAG = this.getClass().getSimpleName() + "Tag";
    /**
     * Starts as an empty bean so a click before setData still has an object to test. setData
     * replaces it by reference, so the setDressUp calls after a successful request change the
     * caller's bean.
     */
    private HonorBean honor = new HonorBean();

    /**
     * Tags of the last dress-up and take-off requests; each new request cancels the pending one of
     * the same kind.
     */
    private long mWearMedalRequestTag;
    private long mResetMedalRequestTag;

    /**
     * 连击相关
     */
    public static final String COMBO = "combo";

    /**
     * 签到
     */
    public static final String SIGN = "sign";

    /**
     * 兑换相关
     */
    public static final String EXCHANGE = "exchange";
    /**
     * 歌曲相关
     */
    public static final String SONG = "vod";
    /**
     * 评分相关
     */
    public static final String SCORE = "score";
    /**
     * 积分
     */
    public static final String INTEGRAL = "integral";

    private Context mContext;
    /**
     * Stored by setFocusAdapter and registered only on the card layout mClHonor.
     */
    private FocusCursorListener mFocusChangeAdapter;
    /**
     * Filled by ButterKnife.bind in the constructor; each id must exist in view_honor.
     */
    @BindView(R.id.iv_honor)
    ImageView mIvHonor;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.pb_honor)
    ProgressBar mPbHonor;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.ll_progressbar)
    LinearLayout mLlProgressbar;
    @BindView(R.id.tv_wear)
    TextView mTvWear;
    @BindView(R.id.cl_honor)
    CursorConstraintLayout mClHonor;
    @BindView(R.id.tv_honor_name)
    TextView mTvHonorName;

    public HonorViewNew(Context context) {
        this(context, null);
    }
    public HonorViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The layout is inflated and bound before mClHonor is touched, because the bound fields stay
     * null until bind runs.
     */
    public HonorViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_honor, this);
        ButterKnife.bind(this);

        mClHonor.setCursorClass(CommonCursorSkin.class);
        mClHonor.setScale(1.0f);

        initListener();
    }

    /**
     * Ownership and the worn flag are read from the current bean at click time, so they reflect
     * the last setData call or the last successful request.
     */
    private void initListener() {
        mClHonor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (honor.isOwned()) {
                    if (honor.isDressUp()) {
                        resetMedalAsync(honor.getCode());
                    } else {
                        wearAsync(honor.getCode());
                    }
                } else {
                    ToastUtil.getInstance().showToastResId(R.string.you_have_not_gotten_the_medal);
                }
            }
        });
    }
    private void initData() {
        mTvDescription.setText(honor.getDescription());
        mTvHonorName.setText(honor.getName());
        // For example, progress 3 with condition 10 shows "3/10", and the bar gets max 10 and
        // progress 3.
        mTvProgress.setText(honor.getProgress() + "/" + honor.getReachCondition());

        mPbHonor.setMax(honor.getReachCondition());
        mPbHonor.setProgress(honor.getProgress());

        // The image field holds JSON; the string under key "img0" is appended to BaseConfig.cdnUrl
        // to form the load path.
        ImageLoader.getInstance().loadRectangle(mContext, BaseConfig.cdnUrl + JsonHelper.optJsonString(honor.getImage(), "img0"), mIvHonor);

        // A String switch throws NullPointerException when getType() returns null. A type that
        // matches no case keeps the previous background, which may belong to an earlier honor,
        // since cards are reused.
        switch (honor.getType()) {
            case COMBO:
                mClHonor.setBackgroundResource(R.drawable.ic_honor_combo);
                break;
            case SIGN:
                mClHonor.setBackgroundResource(R.drawable.ic_honor_sign);
                break;
            case INTEGRAL:
                mClHonor.setBackgroundResource(R.drawable.ic_honor_integral);
                break;
            case EXCHANGE:
                mClHonor.setBackgroundResource(R.drawable.ic_honor_exchange);
                break;
            case SCORE:
                mClHonor.setBackgroundResource(R.drawable.ic_honor_score);
                break;
            case SONG:
                mClHonor.setBackgroundResource(R.drawable.ic_honor_song);
                break;
        }

        setViewStatus(honor.isOwned(), honor.isDressUp());
    }
    /**
     * The Boolean arguments are unboxed. Owned hides the progress bar and shows the badge, while
     * not owned does the reverse. isDressUp chooses the badge background, text colour and label.
     */
    private void setViewStatus(Boolean isOwned, Boolean isDressUp) {
        mLlProgressbar.setVisibility(isOwned ? GONE : VISIBLE);
        mTvWear.setVisibility(!isOwned ? GONE : VISIBLE);
        mTvWear.setBackgroundResource(isDressUp ? R.drawable.ic_honor_text_wear_yes : R.drawable.ic_honor_text_wear_no);
        mTvWear.setTextColor(ResourceUtils.getColor(isDressUp ? R.color.white : R.color.black_translucent_60));
        mTvWear.setText(isDressUp ? R.string.has_worn : R.string.has_obtain);
    }
    /**
     * Logs a button event tagged with the medal code, cancels any pending dress-up, then posts
     * userId, appCode and code.
     */
    private void wearAsync(String medalCode) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_honor_dress_button@" + medalCode, "button");
        ApiClient.cancelRequest(mWearMedalRequestTag);
        mWearMedalRequestTag = ApiClient.newPostRequest("ssg/medal/dress-up")
                .addParam("userId", UserConfig.getUserId()).addParam("appCode", BaseConfig.appKey).addParam("code", medalCode)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String owResult) {
                        onWearSuccess(owResult);
                    }

                    // Updates the badge, then the bean, then shows a confirmation toast and
                    // reloads the activity. The cast throws ClassCastException when the context is
                    // not a HonorActivity.
                    protected void onWearSuccess(String owResult) {
                        setViewStatus(true,true);
                        honor.setDressUp(true);
                        ToastUtil.getInstance().showToast("亲，已为你佩戴该勋章~");
                        ((HonorActivity) mContext).reload();
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                });
    }

    /**
     * Mirrors wearAsync against the take-off endpoint, with its own request tag, so a dress-up and
     * a take-off can be pending at once.
     */
    private void resetMedalAsync(String medalCode) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_honor_remove_button@" + medalCode, "button");
        ApiClient.cancelRequest(mResetMedalRequestTag);
        mResetMedalRequestTag = ApiClient.newPostRequest("ssg/medal/take-off").addParam("userId", UserConfig.getUserId()).
                addParam("appCode", BaseConfig.appKey).addParam("code", medalCode)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String owResult) {
                        onResetSuccess(owResult);
                    }

                    // On success it marks the medal as owned and not worn, clears the bean's flag,
                    // shows a toast and reloads the activity.
                    protected void onResetSuccess(String owResult) {
                        setViewStatus(true,false);
                        honor.setDressUp(false);
                        ToastUtil.getInstance().showToast("亲，已为你卸下该勋章~");
                        ((HonorActivity) mContext).reload();
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                });

    }
    /**
     * Needs a non-null bean, since initData reads its fields at once. Each call rewrites every
     * bound view except when the type matches no case.
     */
    public void setData(HonorBean honor) {
        this.honor = honor;
        initData();
    }
    /**
     * The listener goes on mClHonor, the same inner layout that takes clicks, rather than on this
     * view.
     */
    public void setFocusAdapter(FocusCursorListener pFocusChangeAdapter) {
        this.mFocusChangeAdapter = pFocusChangeAdapter;
        this.mClHonor.setOnFocusChangeListener(mFocusChangeAdapter);
    }
}
