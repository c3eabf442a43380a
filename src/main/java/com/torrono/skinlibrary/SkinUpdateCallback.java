package com.torrono.skinlibrary;

/**
 * 皮肤更新回调：换肤或还原默认皮肤后，在主线程通知已注册的页面和控件
 */
public interface SkinUpdateCallback {

    /**
     * Called on the main thread after the current skin changed.
     */
    void onSkinUpdate();
}
