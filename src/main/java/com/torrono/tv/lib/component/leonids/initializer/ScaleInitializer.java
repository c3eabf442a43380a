/*
 * Gives each particle a scale drawn uniformly from a fixed range.
 */
package com.torrono.tv.lib.component.leonids.initializer;

import com.torrono.tv.lib.component.leonids.Particle;

import java.util.Random;

/**
 * 在给定范围内随机初始化粒子的缩放。
 */
public class ScaleInitializer implements ParticleInitializer {
	
	private float mMin;
	private float mMax;
	
	public ScaleInitializer(float min, float max) {
		mMin = min;
		mMax = max;
	}
	
	@Override
	public void initialize(Particle particle, Random random) {
		// With 0.15 and 0.5, a draw of 0.2 gives 0.2 × 0.35 + 0.15 = 0.22.
		particle.scale = random.nextFloat() * (mMax - mMin) + mMin;
	}

}
