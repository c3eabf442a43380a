/*
 * Contract for picking what plays next. Callers set the page type and loop mode, then call
 * getNextSong, and can ask which list is active and which strategy this is.
 */
package com.torrono.kalaok2.biz.play.strategy;

import com.torrono.kalaok2.enums.PlayListTypeEnum;
import com.torrono.kalaok2.enums.PlayLoopModeEnum;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.enums.PlayStrategyEnum;
import com.torrono.kalaok2.net.respone.ContentBean;

public interface PlayStrategy {

    void setPageType(PlayPageEnum pageType);

    PlayPageEnum getPageType();

    void setLoopMode(PlayLoopModeEnum loopMode);

    PlayLoopModeEnum getLoopMode();

    /**
     * 取下一首要播放的歌，没有可播的歌时返回 null。
     */
    ContentBean getNextSong(boolean onlyGetSong);

    PlayListTypeEnum getListType();

    PlayStrategyEnum getStrategy();
}
