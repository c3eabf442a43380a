/*
 * Builds preconfigured view animations: rotations about the view's centre, alpha fades and scales.
 * Each method makes a new animation object, sets its duration and, for rotations, a linear
 * interpolator and a repeat count, then returns it unstarted to the caller.
 */
package com.torrono.tv.lib.utils.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 动画工厂
 */
public class AnimationFactory {

    /**
     * 返回转动动画
     * @param isClockForward 顺时针
     */
    public static RotateAnimation createRotateAnimation(long animationDurationTime,
                                                        int rotateAnimationFromDegrees,
                                                        int rotateAnimationToDegrees,
                                                        boolean isClockForward,
                                                        int loopCount) {
        // Counter-clockwise is made by negating both angles, so from 0 to 90 becomes 0 to -90; the
        // pivot is half the view's own width and height.
        RotateAnimation rotateAnimation = new RotateAnimation(isClockForward ? rotateAnimationFromDegrees : -rotateAnimationFromDegrees,
                isClockForward ? rotateAnimationToDegrees : -rotateAnimationToDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // A linear interpolator keeps the rotation speed constant, so repeated turns join without
        // easing at each seam.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(animationDurationTime);
        // The count is the number of extra runs after the first, so 0 plays once and
        // Animation.INFINITE loops until cancelled.
        rotateAnimation.setRepeatCount(loopCount);
        return rotateAnimation;
    }

    /**
     * 循环转动动画
     * @param isClockForward 顺时针
     */
    public static RotateAnimation createRotateRepeatAnimation(boolean isClockForward, long duration, boolean fillAfter, int repeatCount) {
        // One full turn from 0 to 360 degrees, or to -360 when counter-clockwise, so each restart
        // begins at the same angle the last one ended on.
        RotateAnimation rotateAnimation = new RotateAnimation(0, isClockForward?360:-360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());//设置加速器，设置匀速旋转
        rotateAnimation.setDuration(duration);//设置动画运行的时间
        rotateAnimation.setFillAfter(fillAfter);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
        rotateAnimation.setRepeatCount(repeatCount);//设置重复次数
        rotateAnimation.setRepeatMode(Animation.RESTART);
        return rotateAnimation;
    }

    /**
     * 透明度渐变动画
     */
    public static AlphaAnimation createAlphaAnimation(Context context, float fromAlpha, float toAlpha, long duration) {
        // The context is not read here; only the two alpha values and the duration shape the fade.
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }


    /**
     * 缩放渐变动画
     */
    public static ScaleAnimation createScaleAnimation(Context context, float fromX, float toX, float fromY, float toY, float pivotXType, float pivotYType, long duration) {
        // This six-float constructor takes the last two values as absolute pixel pivot
        // coordinates, not as pivot types relative to the view.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotYType);
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

}
