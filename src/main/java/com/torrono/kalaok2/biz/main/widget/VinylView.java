/*
 * Draws a vinyl disc drawable rotated about the view's center, driven by a linear ValueAnimator
 * that turns it 360 degrees every ROTATE_PERIOD milliseconds without end. Stopping records the
 * animator's play time so the next start resumes at the same angle. Reset clears that time so the
 * next start begins at zero. Detaching from the window stops the animation and so records the
 * time.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.torrono.kalaok2.R;

public class VinylView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mVinylDrawable;
    private ValueAnimator mRotateAnimator;
    /**
     * Current angle in degrees, 0 to 360, written by the animator and read by onDraw.
     */
    private float mRotateDegrees;

    public static final long ROTATE_PERIOD = 25000;
    /**
     * Play time saved by stopRotateAnim and cleared by resetRotateAnim; startRotateAnim seeks to
     * it.
     */
    private long mCurrentAnimatorTime = 0;

    public VinylView(Context context) {
        this(context, null);
    }

    public VinylView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VinylView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setFilterBitmap(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always sizes the view as a square of the px241
        // dimension.
        int measureDimension = getResources().getDimensionPixelSize(R.dimen.px241);
        setMeasuredDimension(measureDimension, measureDimension);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }

        // 绕中心旋转canvas绘制唱片，绘制后转回
        canvas.rotate(mRotateDegrees, getWidth() >> 1, getHeight() >> 1);
        getVinylDrawable().draw(canvas);
        // Rotating back by the same angle restores the canvas for anything drawn after the disc.
        canvas.rotate(-mRotateDegrees, getWidth() >> 1, getHeight() >> 1);
    }

    public void startRotateAnim() {
        if (mRotateAnimator == null) {
            mRotateAnimator = ValueAnimator.ofFloat(0f, 360f);
            mRotateAnimator.setDuration(ROTATE_PERIOD);
            mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            mRotateAnimator.setInterpolator(new LinearInterpolator());

            mRotateAnimator.addUpdateListener(animation -> {
                mRotateDegrees = (float) animation.getAnimatedValue();
                invalidate();
            });
        }

        mRotateAnimator.start();
        // Seeking right after start resumes from the saved time; for example, a saved 12500 ms
        // with the 25000 ms period puts the disc at 180 degrees.
        mRotateAnimator.setCurrentPlayTime(mCurrentAnimatorTime);
    }

    public void stopRotateAnim() {
        if (mRotateAnimator != null && mRotateAnimator.isRunning()) {
            mCurrentAnimatorTime = mRotateAnimator.getCurrentPlayTime();
            mRotateAnimator.cancel();
        }
    }

    public void resetRotateAnim() {
        // mRotateDegrees is left as it is, so the disc stays at its last angle until the next
        // start begins again from 0.
        mCurrentAnimatorTime = 0;
        if (mRotateAnimator != null && mRotateAnimator.isRunning()) {
            mRotateAnimator.cancel();
        }
    }

    public Drawable getVinylDrawable() {
        if (mVinylDrawable == null) {
            mVinylDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_main_vinyl_disc);
            // Bounds come from the measured size at the first call only, so they match the view
            // once measurement has run before the first draw.
            mVinylDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        return mVinylDrawable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotateAnim();
    }

}
