/*
 * Gives each particle a rotation speed drawn uniformly from a fixed range.
 */
package com.torrono.tv.lib.component.leonids.initializer;

import com.torrono.tv.lib.component.leonids.Particle;

import java.util.Random;

/**
 * 在给定范围内随机初始化粒子的旋转速度。
 */
public class RotationSpeedInitializer implements ParticleInitializer {
	
	private float mMin;
	private float mMax;
	
	public RotationSpeedInitializer(float min, float max) {
		mMin = min;
		mMax = max;
	}
	
	@Override
	public void initialize(Particle particle, Random random) {
		// nextFloat lies in [0, 1), so with 0.02 and 0.5 a draw of 0.5 gives 0.5 × 0.48 + 0.02 =
		// 0.26.
		particle.rotationSpeed = random.nextFloat() * (mMax - mMin) + mMin;
	}

}
