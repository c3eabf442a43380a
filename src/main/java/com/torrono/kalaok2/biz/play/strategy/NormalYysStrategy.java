/*
 * Chooses the next song with no user checks. Full screen takes the default first song, and small
 * video takes the next queue song by loop mode. Any other page type, including no-video, returns
 * null.
 */
package com.torrono.kalaok2.biz.play.strategy;

import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.enums.PlayStrategyEnum;
import com.torrono.kalaok2.net.respone.ContentBean;

public class NormalYysStrategy extends BasePlayStrategy {

    @Override
    public ContentBean getNextSong(boolean onlyGetSong) {
        ContentBean content = null;
        // 全屏
        if (PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(pageType)) {
            content = super.getDefaultSong();
        }
        // 小屏
        else if (PlayPageEnum.PAGE_TYPE_SMALL_VIDEO.equals(pageType)) {
            content = super.getDefaultListNextSong(onlyGetSong);
        }

        return content;
    }

    @Override
    public PlayStrategyEnum getStrategy() {
        return PlayStrategyEnum.PLAY_TYPE_NORMAL_YYS;
    }
}
