/*
 * Floats small note images upward along a cubic Bézier curve while they fade, and spin for low
 * levels. Each startAnimation call adds a fresh ImageView at the top-left and drives its
 * translation, alpha, scale and rotation with one AnimatorSet. The view is removed when the
 * translation ends. A drawable list must be set first, since level indexes into it and the initial
 * list is empty; BezierEvaluator turns animation progress into a point on the curve.
 */
package com.torrono.kalaok2.biz.play.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ScreenScaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音符升起动画view
 */
public class NoteView extends RelativeLayout {

    private List<Drawable> mDrawableList = new ArrayList<>();

    /**
     * Shared duration in ms for every animator of a note, so they all finish together.
     */
    private int mRiseDuration = 5000;
    /**
     * Scaled and subtracted from originY; at 0 the origin is unchanged.
     */
    private int mBottomPadding = 0;
    /**
     * Size in pixels of the random nudge applied to the origin, not scaled.
     */
    private int mOriginsOffset = 20;
    /**
     * Equal min and max make the scale animators hold the note at its normal size.
     */
    private float mMaxScale = 1.0f;
    private float mMinScale = 1.0f;

    public NoteView(Context context) {
        super(context);
    }

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the list by reference; startAnimation indexes it directly by level.
     */
    public NoteView setDrawableList(List<Drawable> drawableList) {
        mDrawableList = drawableList;
        return this;
    }

    /**
     * Thirteen drawables at indices 0 to 12; GradeView uses 0 to 6 for random notes and 7 and up
     * for props.
     */
    public NoteView setDefaultDrawableList() {
        List<Drawable> drawableList = new ArrayList<>();
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_m1));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_m2));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_m3));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_m4));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_m5));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_m6));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_m7));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_a1));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_a2));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_a3));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_d1));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_d2));
        drawableList.add(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_note_d3));
        setDrawableList(drawableList);
        return this;
    }

    public void startAnimation(int originX, int originY, int level) {
        // The origin gets one of three random nudges: 20 px left, 20 px right or 20 px up. With
        // originX 80, originY 90 and case 0, the origin becomes (60, 90).
        int curOriginX = originX, curOriginY = (int) (originY - ScreenScaleUtils.scaleWidth(mBottomPadding));
        int r3 = new Random().nextInt(3);
        switch (r3) {
            case 0:
                curOriginX -= mOriginsOffset;
                break;
            case 1:
                curOriginX += mOriginsOffset;
                break;
            case 2:
                curOriginY -= mOriginsOffset;
                break;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(mDrawableList.get(level));
        // Fixed 20 x 20 size; with no layout rules the view sits at the top-left, so the
        // translations below act as coordinates inside this view.
        LayoutParams layoutParams = new LayoutParams((int) ScreenScaleUtils.scaleWidth(20), (int) ScreenScaleUtils.scaleWidth(20));

        this.addView(imageView, layoutParams);

        //透明效果
        ObjectAnimator alphaFrog = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);
        // AnticipateInterpolator first moves slightly backward, so alpha briefly rises past 1
        // before falling to 0.
        alphaFrog.setInterpolator(new AnticipateInterpolator());
        alphaFrog.setDuration(mRiseDuration);

        //缩放效果
        ObjectAnimator scaleXFrog = ObjectAnimator.ofFloat(imageView, "scaleX", mMinScale, mMaxScale);
        scaleXFrog.setDuration(mRiseDuration);

        ObjectAnimator scaleYFrog = ObjectAnimator.ofFloat(imageView, "scaleY", mMinScale, mMaxScale);
        scaleYFrog.setDuration(mRiseDuration);

        // 旋转效果
        ObjectAnimator rotationFrog = ObjectAnimator.ofFloat(imageView, "rotation", 0f,
                180f + (float) (360.0 * Math.random()));
        // Spins from 0 to a random end between 180 and 540 degrees.
        rotationFrog.setDuration(mRiseDuration);

        //贝塞尔曲线轨迹
        ValueAnimator translationAnimator = getBesselAnimator(imageView, curOriginX, curOriginY);

        AnimatorSet animatorSet = new AnimatorSet();
        // Levels 0 to 6 spin; higher levels only rise, fade and keep their scale.
        if (level < 7) {
            animatorSet.play(translationAnimator).with(alphaFrog).with(scaleXFrog).with(scaleYFrog).with(rotationFrog);
        } else {
            animatorSet.play(translationAnimator).with(alphaFrog).with(scaleXFrog).with(scaleYFrog);
        }
        animatorSet.start();
    }

    /**
     * For origin (80, 90) the curve starts at (40, 90), has control points (16, 72) and (8, 45),
     * and ends at a random x in [0, 40) on y 0, so the note rises to the top edge while drifting
     * left. The start x uses integer division, so odd origins round down (81 gives 40).
     */
    private ValueAnimator getBesselAnimator(ImageView imageView, int curOriginX, int curOriginY) {
        //设置贝塞尔曲线的起点、终点及控制点
        float[] startPoint = {curOriginX / 2, curOriginY};
        float[] controlPoint1 = {0.2f * curOriginX, 0.8f * curOriginY};
        float[] controlPoint2 = {0.1f * curOriginX, 0.5f * curOriginY};
        float[] endPoint = {new Random().nextFloat() * curOriginX / 2, 0};

        ValueAnimator translationAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2), startPoint, endPoint);
        translationAnimator.setDuration(mRiseDuration);

        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The evaluator returns a new array each frame, so it can be read without copying.
                float[] point = (float[]) animation.getAnimatedValue();
                imageView.setTranslationX(point[0]);
                imageView.setTranslationY(point[1]);
            }
        });
        // Removal is tied to the translation, which ends together with the other animators because
        // all share mRiseDuration; it is posted so the child list is not changed inside the
        // animator callback.
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                NoteView.this.post(() -> {
                    NoteView.this.removeView(imageView);
                    imageView.setImageDrawable(null);
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return translationAnimator;
    }

    //三阶贝塞尔曲线估值器
    public class BezierEvaluator implements TypeEvaluator<float[]> {
        /**
         * Control points are fixed per evaluator while start and end come from the animator, so
         * each instance serves one curve.
         */
        private float[] mControlPoint1 = new float[2];
        private float[] mControlPoint2 = new float[2];

        public BezierEvaluator(float[] controlPoint1, float[] controlPoint2) {
            this.mControlPoint1 = controlPoint1;
            this.mControlPoint2 = controlPoint2;
        }

        @Override
        public float[] evaluate(float t, float[] startValue, float[] endValue) {
            return bezierPoint(t, startValue, endValue);
        }

        //获取贝塞尔曲线上的点的方法
        public float[] bezierPoint(float t, float[] startPoint, float[] endPoint) {
            // Cubic Bézier with weights (1-t)^3, 3t(1-t)^2, 3(1-t)t^2 and t^3, which sum to 1, so
            // t = 0 gives the start and t = 1 the end. At t = 0.5 the weights are 0.125, 0.375,
            // 0.375 and 0.125, so for the example curve y = 11.25 + 27 + 16.875 = 55.125.
            float xPoint = startPoint[0] * (1 - t) * (1 - t) * (1 - t) +
                    mControlPoint1[0] * 3 * t * (1 - t) * (1 - t) +
                    mControlPoint2[0] * 3 * (1 - t) * t * t +
                    endPoint[0] * t * t * t;
            float yPoint = startPoint[1] * (1 - t) * (1 - t) * (1 - t) +
                    mControlPoint1[1] * 3 * t * (1 - t) * (1 - t) +
                    mControlPoint2[1] * 3 * (1 - t) * t * t +
                    endPoint[1] * t * t * t;
            return new float[]{xPoint, yPoint};
        }
    }
}
