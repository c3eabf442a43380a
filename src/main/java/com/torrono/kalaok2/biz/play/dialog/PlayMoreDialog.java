/*
 * Builds the in-playback "more" options panel. loadData repositions the background view, then
 * refreshSwitchState decides which rows show and what they read, using the ContentBean from
 * setContent plus flags in SystemSetHelper and PlayerGenerator. Every row click goes through
 * onClick, which only forwards to the OnPlayMoreListener. The row labels change only when
 * refreshSwitchState or switchPlayer runs. setContent must run before the panel loads: with no
 * content, the line, score and barrage rows are hidden. clickScoreSwitch and clickBarrageSwitch
 * let callers trigger a row as if it were clicked.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.PlayerGenerator;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

/**
 * 播放时的更多选项弹窗: 操作说明、异常反馈, 以及线路、播放器、评分、弹幕的开关
 */

public class PlayMoreDialog extends BasePlayDialog {

    /**
     * Background view whose size and constraints are rebuilt in loadData, so it spans from the top
     * of the control-info row down toward the parent's bottom.
     */
    @BindView(R.id.v_bg)
    View mVBg;
    @BindView(R.id.rl_control_info)
    RelativeLayout mControlInfo;
    @BindView(R.id.rl_exception_feedback)
    RelativeLayout mExceptionFeedback;

    @BindView(R.id.rl_switch_line)
    RelativeLayout mSwitchLine;
    @BindView(R.id.tv_switch_line)
    TextView mTvSwitchLine;

    @BindView(R.id.rl_switch_player)
    RelativeLayout mSwitchPlayer;
    @BindView(R.id.tv_switch_player)
    TextView mTvSwitchPlayer;


    @BindView(R.id.rl_switch_score)
    RelativeLayout mSwitchScore;
    @BindView(R.id.tv_switch_score)
    TextView mTvSwitchScore;

    @BindView(R.id.rl_switch_barrage)
    RelativeLayout mSwitchBarrage;
    @BindView(R.id.tv_switch_barrage)
    TextView mTvSwitchBarrage;

    /**
     * Song being played, read only when refreshSwitchState runs; setting it later changes nothing
     * until that method is called again.
     */
    private ContentBean content;
    /**
     * Receiver of every row click. It may be null, in which case clicks do nothing, and the
     * feedback and explain tracking is not logged either.
     */
    private PlayMoreDialog.OnPlayMoreListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_more;
    }

    @Override
    protected void loadData() {
        // refreshSwitchState at the end of this method overwrites each of these three in both of
        // its branches, so the final visibility is decided there.
        mSwitchLine.setVisibility(View.VISIBLE);
        mSwitchScore.setVisibility(View.VISIBLE);
        mSwitchBarrage.setVisibility(View.VISIBLE);

        // Starts from the view's current params, then replaces size and constraints. A height of 0
        // with the top tied to the control-info row and the bottom to the parent stretches the
        // view between them, stopping px160 above the bottom edge.
        ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(mVBg.getLayoutParams());
        layoutParam.width = ResourceUtils.getDimensionPixelSize2(R.dimen.px220);
        layoutParam.height = ResourceUtils.getDimensionPixelSize2(R.dimen.px0);
        // The right margin is px48 when BaseConfig.channel equals this channel value, and px122
        // otherwise.
        layoutParam.rightMargin = ResourceUtils.getDimensionPixelSize2("juhaoyong".equals(BaseConfig.channel) ? R.dimen.px48 : R.dimen.px122);
        layoutParam.bottomMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px160);
        layoutParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.topToTop = R.id.rl_control_info;
        mVBg.setLayoutParams(layoutParam);

        refreshSwitchState();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        notifyButtonReady();
    }

    @OnClick({R.id.rl_control_info, R.id.rl_exception_feedback, R.id.rl_switch_line, R.id.rl_switch_score,
            R.id.rl_switch_barrage, R.id.rl_switch_player})
    public void onClick(View view) {
        // Each case only forwards to the listener. No SystemSetHelper flag, player type or row
        // label is changed here.
        switch (view.getId()) {
            case R.id.rl_switch_barrage:
                if (listener != null) {
                    listener.onBarrageSwitchClick();
                }
                break;
            case R.id.rl_switch_score:
                if (listener != null) {
                    listener.onScoreSwitchClick();
                }
                break;
            case R.id.rl_switch_line:
                if (listener != null) {
                    listener.onLineSwitchClick();
                }
                break;
            case R.id.rl_exception_feedback:
                if (listener != null) {
                    listener.onFeedbackClick();
                    // Tracking is logged only after the listener handles the click, and not at all
                    // when no listener is set.
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_feed_button", "button");
                }
                break;
            case R.id.rl_control_info:
                if (listener != null) {
                    listener.onExplainClick();
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_explain_button", "button");
                }
                break;
            case R.id.rl_switch_player:
                if (listener != null) {
                    listener.onPlayerSwitchClick();
                }
                break;
            default:
        }
    }

    /**
     * Flips the global player type in PlayerGenerator, then relabels the row: "IJK" when the IJK
     * player is now active, "原" otherwise. A row click alone does not call this.
     */
    public void switchPlayer() {
        PlayerGenerator.INSTANCE.changePlayerType();
        mTvSwitchPlayer.setText(PlayerGenerator.INSTANCE.isIjkPlayer() ? "IJK" : "原");
    }

    /**
     * Recomputes the rows from the current content and global flags, so it can be called again
     * after a toggle to bring the labels up to date.
     */
    public void refreshSwitchState() {
        if (content != null) {
            // The guide and feedback rows follow their system settings. They are updated only when
            // content is set and otherwise keep their previous visibility.
            mControlInfo.setVisibility(SystemSetHelper.isSettingOn("set_guide") ? View.VISIBLE : View.GONE);
            mExceptionFeedback.setVisibility(SystemSetHelper.isSettingOn("set_feedback") ? View.VISIBLE : View.GONE);

            //主次URL
            if (SystemSetHelper.switchUrlShow) {
                mSwitchLine.setVisibility(View.VISIBLE);
                // "次" is shown when the secondary URL is in use, and "主" for the primary one.
                mTvSwitchLine.setText(SystemSetHelper.switchUrlEnabled ? "次" : "主");
            } else {
                mSwitchLine.setVisibility(View.GONE);
            }

            if (SystemSetHelper.playerEnabled) {
                mSwitchPlayer.setVisibility(View.VISIBLE);
                mTvSwitchPlayer.setText(PlayerGenerator.INSTANCE.isIjkPlayer() ? "IJK" : "原");
            } else {
                mSwitchPlayer.setVisibility(View.GONE);
            }

            //开关评分
            if (content.isScore() && SystemSetHelper.songPointShow) {
                mSwitchScore.setVisibility(View.VISIBLE);
                mSwitchScore.setSelected(SystemSetHelper.songPointVisible);
                mTvSwitchScore.setText(SystemSetHelper.songPointVisible ? "开" : "关");
            } else {
                mSwitchScore.setVisibility(View.GONE);
            }

            //开关弹幕
            if (content.isMp3() || !SystemSetHelper.appBarrageShow) {
                mSwitchBarrage.setVisibility(View.GONE);
            } else {
                mSwitchBarrage.setVisibility(View.VISIBLE);
                mSwitchBarrage.setSelected(SystemSetHelper.appBarrageEnabled);
                mTvSwitchBarrage.setText(SystemSetHelper.appBarrageEnabled ? "开" : "关");
            }
        } else {
            // Only these three rows are hidden here; the control-info, feedback and player rows
            // keep whatever visibility they already had.
            mSwitchLine.setVisibility(View.GONE);
            mSwitchScore.setVisibility(View.GONE);
            mSwitchBarrage.setVisibility(View.GONE);
        }
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Clicks the barrage row only while it is bound and visible, so a hidden row cannot be
     * toggled. The click runs through the bound click listener into onClick and then to the
     * listener. The null check covers calls after unbind.
     */
    public void clickBarrageSwitch() {
        if (mSwitchBarrage != null && mSwitchBarrage.getVisibility() == View.VISIBLE) {
            mSwitchBarrage.performClick();
        }
    }

    /**
     * Same as clickBarrageSwitch, but for the score row.
     */
    public void clickScoreSwitch() {
        if (mSwitchScore != null && mSwitchScore.getVisibility() == View.VISIBLE) {
            mSwitchScore.performClick();
        }
    }

    public void setListener(PlayMoreDialog.OnPlayMoreListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per row, invoked from onClick on the main thread when the matching row is
     * clicked.
     */
    public interface OnPlayMoreListener {

        void onFeedbackClick();

        void onExplainClick();

        void onLineSwitchClick();

        void onScoreSwitchClick();

        void onBarrageSwitchClick();

        void onPlayerSwitchClick();

    }
}
