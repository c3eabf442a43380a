package com.torrono.kalaok2.enums;

/**
 * 播放策略
 */
public enum PlayStrategyEnum {
    /**
     * 全局模式，使用切流官宣
     */
    PLAY_TYPE_GLOBAL_YYS,
    /**
     * 普通云云官宣
     */
    PLAY_TYPE_NORMAL_YYS,
    /**
     * 普通OTT官宣
     */
    PLAY_TYPE_NORMAL_OTT,

}
