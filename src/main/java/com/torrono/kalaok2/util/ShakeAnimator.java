/*
 * Plays a short back-and-forth translation on one view at a time. The animator, the weakly held
 * target, the amplitude and the direction live in static fields shared by every caller. A call
 * that repeats the running shake on the same view is ignored so the motion does not restart; any
 * other call ends the current shake before starting a new one.
 */
package com.torrono.kalaok2.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.torrono.tv.lib.component.cursor.ShakeDirection;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class ShakeAnimator {
    private static ObjectAnimator animator;
    private static WeakReference<View> viewRef;
    private static float amplitude;
    private static ShakeDirection direction;

    /**
     * Shake the target view
     * @param target The shake target view
     * @param targetSize The shake amount
     * @param shakeDirection Only TOP, BOTTOM, LEFT and RIGHT are handled
     */
    public static void shake(View target, float targetSize, ShakeDirection shakeDirection) {
        // A null argument or a zero size does nothing; a negative size acts like its absolute
        // value.
        if (target == null || shakeDirection == null || targetSize == 0) {
            return;
        }
        float absTargetSize = Math.abs(targetSize);
        if (animator != null && animator.isRunning()) {
            // Amplitudes are compared as exact decimal values, so 8.0 and 8.0 match while 8.0 and
            // 8.01 restart the shake.
            if (direction.equals(shakeDirection) && (BigDecimal.valueOf(amplitude).compareTo(BigDecimal.valueOf(absTargetSize)) == 0) && viewRef.get() == target) {
                return;
            }
        }
        // end() jumps the running animation to its final value, 0, so the previous view is left
        // unshifted.
        cancelShake();
        viewRef = new WeakReference<>(target);
        amplitude = absTargetSize;
        direction = shakeDirection;
        if (shakeDirection == ShakeDirection.TOP) {
            // Example: amplitude 10 with TOP moves translationY through 0, -10, 0, 10, 0, -10, 0
            // in 500 ms at constant speed. BOTTOM and RIGHT start toward the positive side
            // instead.
            animator = ObjectAnimator.ofFloat(target, "translationY", 0.0f, -amplitude, 0.0f, amplitude, 0.0f, -amplitude, 0.0f);
        } else if (shakeDirection == ShakeDirection.BOTTOM) {
            animator = ObjectAnimator.ofFloat(target, "translationY", 0.0f, amplitude, 0.0f, -amplitude, 0.0f, amplitude, 0.0f);
        } else if (shakeDirection == ShakeDirection.LEFT) {
            animator = ObjectAnimator.ofFloat(target, "translationX", 0.0f, -amplitude, 0.0f, amplitude, 0.0f, -amplitude, 0.0f);
        } else if (shakeDirection == ShakeDirection.RIGHT) {
            animator = ObjectAnimator.ofFloat(target, "translationX", 0.0f, amplitude, 0.0f, -amplitude, 0.0f, amplitude, 0.0f);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    public static void cancelShake() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }
}
