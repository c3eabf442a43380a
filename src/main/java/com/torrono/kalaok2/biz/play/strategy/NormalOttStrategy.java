/*
 * Chooses the next song for normal OTT playback. Full screen takes the default first song. Small
 * video takes the next queue song only for paid users or when the play index is below 0. Every
 * other case returns null.
 */
package com.torrono.kalaok2.biz.play.strategy;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.biz.play.queue.PlayQueueHolder;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.enums.PlayStrategyEnum;
import com.torrono.kalaok2.net.respone.ContentBean;

public class NormalOttStrategy extends BasePlayStrategy {

    @Override
    public ContentBean getNextSong(boolean onlyGetSong) {
        ContentBean content = null;
        // 全屏
        if (PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(pageType)) {
            content = super.getDefaultSong();
        }
        // 小屏
        else if (PlayPageEnum.PAGE_TYPE_SMALL_VIDEO.equals(pageType)) {
            // 付费用户，或者尚未开始播放时，从播放队列取下一首歌
            if (UserConfig.isPaidOrder() || PlayQueueHolder.getInstance().getPlayIndex() < 0) {
                content = super.getDefaultListNextSong(onlyGetSong);
            }
        }

        return content;
    }

    @Override
    public PlayStrategyEnum getStrategy() {
        return PlayStrategyEnum.PLAY_TYPE_NORMAL_OTT;
    }
}
