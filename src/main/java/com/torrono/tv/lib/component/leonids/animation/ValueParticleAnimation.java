package com.torrono.tv.lib.component.leonids.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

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
		// For 0 to 700 ms the duration is 700; start equal to end gives zero. For 255 to 0 the
		// delta is -255, so the value falls.
		duration = this.endMilis - this.startMilis;
		valueDelta = finalValue - initialValue;
		
		this.interpolator = interpolator;
	}
	
	public ValueParticleAnimation(int initValue, int endValue, long startMilis, long endMilis) {
		this(initValue, endValue, startMilis, endMilis, new LinearInterpolator());
	}
}
