/*
 * Wraps a fixed-size music player card: the constructor inflates the layout, binds the child
 * views, sets up the focus cursor and forwards button input to one RadioClickListener. The play
 * toggle, previous and next buttons report through that listener, and each grows to 1.1× while
 * focused. Callers push state back in through the update and rotate methods. updatePlayStatus
 * mutes the toggle's listener while it sets the checked state, so those updates never come back to
 * the caller as play or pause clicks.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;

public class RadioView extends CursorConstraintLayout {

    @BindView(R.id.vinylView)
    VinylView mVinylView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.tv_singer_name)
    TextView mTvSingerName;
    @BindView(R.id.btn_play)
    ToggleButton mBtnPlay;
    @BindView(R.id.iv_prev)
    ImageView mIvPrev;
    @BindView(R.id.iv_next)
    ImageView mIvNext;

    /**
     * Receives button events. It may be null or set at any time, because every handler checks it
     * when the event arrives.
     */
    private RadioClickListener mOnRadioClickListener;

    /**
     * Kept in a field so that updatePlayStatus can detach it and attach it again.
     */
    private CompoundButton.OnCheckedChangeListener mOnBtnPlayCheckedChangeListener;

    public RadioView(@NonNull Context context) {
        this(context, null);
    }

    public RadioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_dynamic_radio, this);
        // Fills the @BindView fields. It must run before any of those fields is used below.
        ButterKnife.bind(this);
        configCursor();
        // Starts the vinyl from its reset rotation state.
        mVinylView.resetRotateAnim();

        mOnBtnPlayCheckedChangeListener = (buttonView, isChecked) -> {
            if (mOnRadioClickListener != null) {
                if (isChecked) {
                    mOnRadioClickListener.onPlayClick();
                } else {
                    mOnRadioClickListener.onPauseClick();
                }
            }
        };

        mBtnPlay.setOnCheckedChangeListener(mOnBtnPlayCheckedChangeListener);

        mIvPrev.setOnClickListener(v -> {
            if (mOnRadioClickListener != null) {
                mOnRadioClickListener.onPrevClick();
            }
        });

        mIvNext.setOnClickListener(v -> {
            if (mOnRadioClickListener != null) {
                mOnRadioClickListener.onNextClick();
            }
        });

        // One listener is shared by all three buttons, because it scales whichever view it is
        // given.
        OnFocusChangeListener listener = (v, hasFocus) -> {
            if (hasFocus) {
                v.setScaleX(1.1f);
                v.setScaleY(1.1f);
            } else {
                v.setScaleX(1f);
                v.setScaleY(1f);
            }
        };
        mBtnPlay.setOnFocusChangeListener(listener);
        mIvPrev.setOnFocusChangeListener(listener);
        mIvNext.setOnFocusChangeListener(listener);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super runs first so the children are still measured. After that the card's own size is
        // replaced by the px280 × px300 dimen values, whatever the parent asks for.
        setMeasuredDimension(
                getDimensionPixelSize(R.dimen.px280),
                getDimensionPixelSize(R.dimen.px300));
    }

    /**
     * Sets up the cursor skin and the container it is drawn in, with no extra scale, before any
     * view can take focus.
     */
    protected void configCursor() {
        setCursorClass(CommonCursorSkin.class);
        setCursorContainerId(R.id.fl_cursor_container);
        setScale(1);
    }

    /**
     * Syncs the toggle with the real player state. Without the detach, setChecked would call
     * onPlayClick or onPauseClick and echo the command back.
     */
    public void updatePlayStatus(boolean isPlaying) {
        mBtnPlay.setOnCheckedChangeListener(null);
        mBtnPlay.setChecked(isPlaying);
        mBtnPlay.setOnCheckedChangeListener(mOnBtnPlayCheckedChangeListener);
    }

    public void updateProgress(int percent) {
        // Caps only the upper end, so 130 becomes 100. Values below zero are passed on unchanged.
        mProgressBar.setProgress(Math.min(percent, 100));
    }

    public void updateSongName(String songname) {
        mTvSongName.setText(songname);
    }

    public void updateSingerName(String singerName) {
        mTvSingerName.setText(singerName);
    }

    public void startRotateAnim() {
        mVinylView.startRotateAnim();
    }

    public void resetRotateAnim() {
        mVinylView.resetRotateAnim();
    }

    public void stopRotateAnim() {
        mVinylView.stopRotateAnim();
    }

    public void setOnRadioClickListener(RadioClickListener onRadioClickListener) {
        this.mOnRadioClickListener = onRadioClickListener;
    }

    private int getDimensionPixelSize(@DimenRes int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * Play and pause come from the two checked states of the one toggle, while previous and next
     * come from plain clicks.
     */
    public interface RadioClickListener {
        void onPlayClick();

        void onPauseClick();

        void onPrevClick();

        void onNextClick();
    }
}
