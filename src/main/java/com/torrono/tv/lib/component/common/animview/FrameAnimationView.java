/*
 * Image view that plays a frame-by-frame animation, taking the frames from an array resource and
 * the frame rate from XML attributes. The animation task is created on the first start and then
 * reused. It starts whenever the window becomes visible and stops otherwise. It is dropped on
 * detach, so a later attach builds a new one.
 */
package com.torrono.tv.lib.component.common.animview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.torrono.tv.lib.component.common.R;
import com.torrono.tv.lib.imageload.FrameAnimator;
import com.torrono.tv.lib.utils.log.LogUtil;

public class FrameAnimationView extends AppCompatImageView {

    public static final String TAG = "FrameAnimationView";

    /**
     * Used when the layout sets no fps attribute.
     */
    static final int    DEFAULT_FPS = 10;

    private int          mFps;
    private int[]        mAnimFrames;
    private FrameAnimator.AnimationTask mFrameAnim;

    public FrameAnimationView(Context context) {
        this(context, null);
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Frames are parsed only when the anim attribute is present; otherwise mAnimFrames stays
        // null and startAnim returns early.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FrameAnimationView);
        mFps = ta.getInt(R.styleable.FrameAnimationView_fps, DEFAULT_FPS);
        if (ta.hasValue(R.styleable.FrameAnimationView_anim)) {
            mAnimFrames = parseAnimFrames(ta.getResourceId(R.styleable.FrameAnimationView_anim, 0));
        }
        ta.recycle();
    }

    /**
     * Reads each array entry as a resource id, and an entry that is not a resource gives 0. The
     * ids are returned, not stored in mAnimFrames.
     */
    public int[] parseAnimFrames(int resId) {
        TypedArray ta = getResources().obtainTypedArray(resId);
        int[] frames = new int[ta.length()];
        for(int i = 0, len = ta.length(); i < len; i++) {
            frames[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return frames;
    }

    public void startAnim() {
        stopAnim();
        if (mAnimFrames == null || mAnimFrames.length == 0) {
            return;
        }
        // Built once from the frames and fps known at that moment, then reused until
        // onDetachedFromWindow clears it.
        if (mFrameAnim == null) {
            mFrameAnim = FrameAnimator.getInstance().createAnimation(this, mAnimFrames, mFps);
        }
        mFrameAnim.start();
    }

    public void stopAnim() {
        if (mFrameAnim != null) {
            // Exceptions here are logged as warnings and swallowed, so the visibility and detach
            // callbacks do not throw from this call.
            try {
                mFrameAnim.stop();
            } catch (Exception e) {
                LogUtil.logWarn(TAG, "stopAnim: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
        mFrameAnim = null;
    }

}
