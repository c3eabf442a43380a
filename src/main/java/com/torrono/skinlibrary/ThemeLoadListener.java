package com.torrono.skinlibrary;

/**
 * 主题加载监听：只加载主题包，完成后由调用方 applyTheme() 应用；各回调都在主线程
 */
public interface ThemeLoadListener {

    void onStart();

    /**
     * @param progress 下载进度 0-100
     */
    void onProgress(int progress);

    void onFinish();

    void onError(String error);
}
