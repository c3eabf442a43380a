package com.torrono.tv.lib.component.leonids.cursor;

/**
 * 提供粒子效果配置的视图接口
 */
public interface ParticleEmitter {

    /**
     * 粒子配置策略
     *
     * @return <code>ParticleConfigStrategy</code>
     */
    ParticleConfigStrategy getParticleConfigStrategy();

    /**
     * 自定义粒子扩散配置
     * <p>
     * {@link #getParticleConfigStrategy()} 返回 {@link ParticleConfigStrategy#CUSTOM}时使用
     * </p>
     *
     * @return <code>ParticleDiffusionConfig</code>
     * @see ParticleDiffusionConfig
     * @see #getParticleConfigStrategy()
     */
    ParticleDiffusionConfig getParticleDiffusionConfig();
}
