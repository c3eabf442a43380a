package com.torrono.kalaok2.biz.play.control;

import com.torrono.kalaok2.net.respone.ContentBean;

/**
 * 播放回调
 */

public interface PlayCallback {

    /**
     * 开始播放歌曲
     *
     * @param contentId 歌曲Id
     * @param url       歌曲地址
     * @param dbId      歌曲在本地数据库上的id
     */
    void onSongStart(String contentId, String url, int dbId);

    /**
     * 播放下一首
     */
    void onPlayNext();

    /**
     * 判断内容是否可以播放
     *
     * @param content 歌曲内容信息
     * @return true=能播，false=不能播放
     */
    boolean canPlayContent(ContentBean content);

    /**
     * 选择播放
     */
    void onIndexSelected(int index);

    /**
     * 判断当前播放的歌曲是否已经播放到指定的进度。
     *
     * @param index       指定进度
     * @param contentType 播放内容类型
     * @return true=已播放到，false=未播放到
     */
    boolean isIndexPlayable(int index, int contentType);

    /**
     * 判断当前播放的歌曲是否能直接拖动到指定位置进行播放。
     *
     * @param index       指定进度
     * @param contentType 播放内容类型
     * @return true=可拖动，false=不可拖动
     */
    boolean isSeekable(int index, int contentType);

    /**
     * 播放进度更新
     *
     * @param duration   歌曲时长
     * @param broadValue 进度数值
     */
    void onProgressUpdate(int duration, int broadValue);

    /**
     * 当前是否还存在下一首在队列中
     *
     * @return true=当前还存在下一首 false=不存在下一首
     */
    boolean hasNextSong();

    /**
     * 播放暂停
     */
    void onPlayPaused();

    /**
     * 播放结束
     */
    void onPlayStopped();
}
