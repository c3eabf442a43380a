/*
 * Lifecycle contract for a speech engine: initialize, start and stop listening, then release.
 */
package com.torrono.speech;

public interface SpeechEngine {

    /**
     * 引擎初始化
     */
    void initialize();

    /**
     * 释放引擎
     */
    void release();

    /**
     * 开始收音
     */
    void startListening();

    /**
     * 停止收音
     */
    void stopListening();

}
