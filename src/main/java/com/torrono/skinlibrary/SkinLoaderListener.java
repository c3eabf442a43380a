/*
 * SkinLoader calls onStart, then onProgress, then onSuccess or onFailed, unless cancelled.
 */
package com.torrono.skinlibrary;

/**
 * 皮肤加载监听：下载并加载主题包的过程，各回调都在主线程
 */
public interface SkinLoaderListener {

    void onStart();

    void onSuccess();

    void onFailed(String err);

    /**
     * @param progress 下载进度 0-100
     */
    void onProgress(int progress);
}
