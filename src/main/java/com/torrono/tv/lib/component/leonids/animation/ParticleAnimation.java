package com.torrono.tv.lib.component.leonids.animation;

import com.torrono.tv.lib.component.leonids.Particle;

/**
 * 粒子动画: changes a particle as its life goes on.
 */
public interface ParticleAnimation {

	/**
	 * @param milliseconds time since the particle was emitted
	 */
	void apply(Particle particle, long milliseconds);
}
