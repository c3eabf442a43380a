/*
 * Tells the controller whether a view shows particles and whether its own config or the default
 * one is used; each constant carries an int code.
 */
package com.torrono.tv.lib.component.leonids.cursor;

public enum ParticleConfigStrategy {

    /**
     * 不启用粒子效果
     */
    NONE(1),
    /**
     * 启用粒子效果，使用默认配置
     */
    DEFAULT(2),
    /**
     * 启用粒子效果(请实现{@link ParticleEmitter}接口，通过getParticleDiffusionConfig获取自定义配置)
     */
    CUSTOM(3);

    private final int mValue;

    ParticleConfigStrategy(int value) {
        mValue = value;
    }

    /**
     * Unmatched codes fall back to DEFAULT, so getInstance(9) returns DEFAULT while getInstance(1)
     * returns NONE.
     */
    public static ParticleConfigStrategy getInstance(int value) {
        for (ParticleConfigStrategy strategy : values()) {
            if (strategy.mValue == value)
                return strategy;
        }
        return DEFAULT;
    }

    public int getValue() {
        return mValue;
    }

}
