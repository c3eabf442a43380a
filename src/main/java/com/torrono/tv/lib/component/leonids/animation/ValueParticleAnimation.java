/*
 * Maps the time since emission onto a particle's alpha, moving between two integers inside a fixed
 * time window. The constructor works out the window length and the value change once, so each
 * apply call needs one division and one interpolator lookup.
 */
package com.torrono.tv.lib.component.leonids.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.torrono.tv.lib.component.leonids.Particle;

/**
 * 粒子数值动画
 */
public class ValueParticleAnimation implements ParticleAnimation {
	
	private long startMilis;
	private long endMilis;
	private float duration;
	private int initialValue;
	private int finalValue;
	private float valueDelta;
	
	private Interpolator interpolator;

	
	public ValueParticleAnimation(int initValue, int endValue, long startMilis, long endMilis, Interpolator interpolator) {
		initialValue = initValue;
		finalValue = endValue;
		this.startMilis = startMilis;
		this.endMilis = endMilis;
		// Kept as a float so the elapsed fraction in apply is a real division rather than an
		// integer one that would truncate to zero.
		duration = this.endMilis - this.startMilis;
		valueDelta = finalValue - initialValue;
		
		this.interpolator = interpolator;
	}
	
	public ValueParticleAnimation(int initValue, int endValue, long startMilis, long endMilis) {
		this(initValue, endValue, startMilis, endMilis, new LinearInterpolator());
	}

	/**
	 * The value (the particle's alpha) holds initialValue before startMilis, finalValue after
	 * endMilis, and follows the interpolator in between.
	 */
	@Override
	public void apply(Particle particle, long milliseconds) {
		if (milliseconds < startMilis) {
			particle.alpha = initialValue;
		} else if (milliseconds > endMilis || duration <= 0) {
			particle.alpha = finalValue;
		} else {
			// Going from 255 to 0 over 0–700 ms, at 350 ms a linear interpolator gives 0.5, so
			// alpha becomes (int)(255 - 127.5) = 127.
			float interpolated = interpolator.getInterpolation((milliseconds - startMilis) / duration);
			particle.alpha = (int) (initialValue + valueDelta * interpolated);
		}
	}
}
