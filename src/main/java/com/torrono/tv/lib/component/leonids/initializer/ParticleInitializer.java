/*
 * Sets one property of each newly emitted particle, using the Random passed in.
 */
package com.torrono.tv.lib.component.leonids.initializer;

import com.torrono.tv.lib.component.leonids.Particle;

import java.util.Random;

/**
 * 在粒子发射时对其进行初始化。
 */
public interface ParticleInitializer {
	
	void initialize(Particle particle, Random random);

}
