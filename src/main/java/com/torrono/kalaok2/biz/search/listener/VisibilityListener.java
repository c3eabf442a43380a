package com.torrono.kalaok2.biz.search.listener;

/**
 * 可见性监听器
 *
 */
public interface VisibilityListener {

    /**
     * 可见性改变时调用
     *
     * @param position item位置
     * @param visible  是否可见
     */
    void onVisibilityChanged(int position, boolean visible);

    /**
     * 可用性改变时调用
     *
     * @param position item位置
     * @param enabled  是否可用
     */
    void onEnabledChanged(int position, boolean enabled);

}
