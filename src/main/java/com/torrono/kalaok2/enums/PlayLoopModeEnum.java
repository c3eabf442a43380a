package com.torrono.kalaok2.enums;

/**
 * 循环模式
 */
public enum PlayLoopModeEnum {
    /**
     * 列表循环模式，即播放列表顺序播放
     */
    LOOP_MODE_LIST,
    /**
     * 随机循环模式，即播放列表中随机播放
     */
    LOOP_MODE_RANDOM,
    /**
     * 单曲循环模式，即将列表原地踏步，不进行调度
     */
    LOOP_MODE_SINGLE,
}
