package com.torrono.kalaok2.biz.search.listener;

import com.torrono.kalaok2.net.respone.ContentBean;

/**
 * Callbacks for the actions on one content item. Each receives the item position together with the
 * ContentBean shown there.
 */
public interface ContentActionListener {

    /**
     * 点击播放
     *  @param position     item位置
     * @param contentBean item对象
     */
    void onItemPlay(int position, ContentBean contentBean);

    /**
     * 点击添加
     *
     * @param position     item位置
     * @param contentBean item对象
     */
    void onItemAdd(int position, ContentBean contentBean);

    /**
     * 点击置顶
     *
     * @param position     item位置
     * @param contentBean item对象
     */
    void onItemTop(int position, ContentBean contentBean);

    /**
     * 点击删除
     *
     * @param position     item位置
     * @param contentBean item对象
     */
    void onItemDelete(int position, ContentBean contentBean);

    /**
     * 点击选中
     *
     * @param position     item位置
     * @param contentBean item对象
     */
    void onItemSelect(int position, ContentBean contentBean);

}
