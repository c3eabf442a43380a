/*
 * Chooses the next song for the global YYS strategy based on page type. Full screen takes the
 * default first song. Small video and no-video pages prefer the first song of the play list
 * manager for paid users when that list needs refresh, and otherwise fall back to the queue by
 * loop mode. Any other page type yields null.
 */
package com.torrono.kalaok2.biz.play.strategy;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.enums.PlayStrategyEnum;
import com.torrono.kalaok2.net.respone.ContentBean;

public class GlobalYysStrategy extends BasePlayStrategy {

    // 根据情况返回要播的视频
    @Override
    public ContentBean getNextSong(boolean onlyGetSong) {
        ContentBean content = null;
        // 全屏
        if (PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(pageType)) {
            content = super.getDefaultSong();
        }
        // 小屏
        else if (PlayPageEnum.PAGE_TYPE_SMALL_VIDEO.equals(pageType)) {
            // 付费用户，并且当前播放列表不为空，并且是全场总列表，取第一首歌，如果没有，则继续往后执行
            if (UserConfig.isPaidOrder() && !PlayListManager.getInstance().isEmpty() && PlayListManager.getInstance().isNeedRefresh()) {
                // A null first entry clears the refresh flag, so later calls skip this branch and
                // use the queue instead.
                content = PlayListManager.getInstance().getSongs(false).get(0);
                if (content == null) {
                    PlayListManager.getInstance().setNeedRefresh(false);
                }
            }
            if (content == null) {
                // onlyGetSong is passed on as updateIndex, so true moves the queue's play index in
                // list loop mode.
                content = super.getDefaultListNextSong(onlyGetSong);
            }
        }
        // 无视频
        else if (PlayPageEnum.PAGE_TYPE_NO_VIDEO.equals(pageType)) {
            // 付费用户，并且当前播放列表不为空，并且是全场总列表，取第一首歌，如果没有，则继续往后执行
            if (UserConfig.isPaidOrder() && !PlayListManager.getInstance().isEmpty() && PlayListManager.getInstance().isNeedRefresh()) {
                content = PlayListManager.getInstance().getSongs(false).get(0);
                if (content == null) {
                    PlayListManager.getInstance().setNeedRefresh(false);
                }
            }
            if (content == null) {
                content = super.getDefaultListNextSong(onlyGetSong);
            }
        }

        return content;
    }

    @Override
    public PlayStrategyEnum getStrategy() {
        return PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS;
    }
}
