/*
 * Drives a WaveView's horizontal wave motion with an animator that repeats without end. The
 * constructor sets the view's water level and amplitude, builds the animator set, and registers an
 * attach listener. start() marks the animation as wanted, shows the wave and starts the set. The
 * listener cancels the set on detach and restarts it on reattach, but only if start() was called
 * before.
 */
package com.torrono.kalaok2.biz.play.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator {

    private WaveView waveView;
    private AnimatorSet animatorSet;
    /**
     * Never reset once set to true, so every later reattach resumes the animation.
     */
    private boolean started;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
        setupAnimator();
        waveView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The isStarted() check stops a set that is still running from being started
                // twice.
                if (started && animatorSet != null && !animatorSet.isStarted()) {
                    animatorSet.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
            }
        });
    }

    public void start() {
        started = true;
        waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    private void setupAnimator() {
        List<Animator> animators = new ArrayList<>();

        // ObjectAnimator looks up a setWaveShiftRatio(float) setter on WaveView by reflection; the
        // shift moves linearly from 0 to 1 each second and repeats, giving a constant-speed loop.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);
        waveView.setWaterLevelRatio(0.4f);
        // An amplitude ratio of 0.0001 makes the wave nearly flat at 40 percent level.
        waveView.setAmplitudeRatio(0.0001f);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }
}
