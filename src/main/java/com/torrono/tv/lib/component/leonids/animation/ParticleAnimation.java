package com.torrono.tv.lib.component.leonids.animation;

/**
 * 粒子动画的标记接口。
 */
public interface ParticleAnimation {

}
