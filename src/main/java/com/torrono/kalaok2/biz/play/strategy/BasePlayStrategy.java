/*
 * Holds the page type and loop mode that every play strategy shares, defaulting to small video and
 * list loop, and offers the lookups subclasses use in getNextSong. getDefaultSong takes the first
 * song of the temp list, otherwise of the play list manager. getDefaultListNextSong picks from the
 * play queue by loop mode and can move its play index. getListType uses the same priority: temp
 * list first, then a play list manager list that needs refresh.
 */
package com.torrono.kalaok2.biz.play.strategy;

import android.util.Log;

import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.queue.PlayQueueHolder;
import com.torrono.kalaok2.biz.play.queue.TempListHolder;
import com.torrono.kalaok2.enums.PlayListTypeEnum;
import com.torrono.kalaok2.enums.PlayLoopModeEnum;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.Random;

public abstract class BasePlayStrategy implements PlayStrategy {

    protected PlayPageEnum pageType = PlayPageEnum.PAGE_TYPE_SMALL_VIDEO;
    protected PlayLoopModeEnum loopMode = PlayLoopModeEnum.LOOP_MODE_LIST;

    @Override
    public void setPageType(PlayPageEnum pageType) {
        this.pageType = pageType;
    }

    @Override
    public PlayPageEnum getPageType() {
        return pageType;
    }

    @Override
    public void setLoopMode(PlayLoopModeEnum loopMode) {
        this.loopMode = loopMode;
    }

    @Override
    public PlayLoopModeEnum getLoopMode() {
        return loopMode;
    }

    @Override
    public PlayListTypeEnum getListType() {
        // Order matters: a non-empty temp list wins even when the play list manager also holds
        // songs marked for refresh.
        if (!TempListHolder.getInstance().isEmpty()) {
            return PlayListTypeEnum.LIST_TYPE_BRIEF;
        } else if (PlayListManager.getInstance().size() > 0 && PlayListManager.getInstance().isNeedRefresh()) {
            return PlayListTypeEnum.LIST_TYPE_SONGLIST;
        } else {
            return PlayListTypeEnum.LIST_TYPE_DEFAULT;
        }
    }

    // ---------------------------------------util------------------------------------------

    // 当前全部是取列表里面第一首歌
    protected ContentBean getDefaultSong() {
        ContentBean defaultSong = null;
        // 优先临时列表
        if (!TempListHolder.getInstance().isEmpty()) {
            // If the temp list's first entry is null, the play list manager is tried next.
            defaultSong = TempListHolder.getInstance().getTempList().get(0);
        }
        if (defaultSong == null && !PlayListManager.getInstance().isEmpty()) {
            defaultSong = PlayListManager.getInstance().getSongs(false).get(0);
        }
        return defaultSong;
    }

    /**
     * 按当前循环模式从播放队列里取下一首歌
     *
     * @param updateIndex 列表循环模式下是否同时更新播放位置
     * @return 取到的歌，队列为空时为 null
     */
    protected ContentBean getDefaultListNextSong(boolean updateIndex) {
        ContentBean content = null;
        if (!PlayQueueHolder.getInstance().isEmpty()) {
            int nextIndex = 0;
            int listLen = PlayQueueHolder.getInstance().size();
            int nowIndex = PlayQueueHolder.getInstance().getPlayIndex();
            Log.d(GlobalPlayHelper.TAG, "getDefaultListNextSong() called with: size = [" + listLen + "]  nowIndex = " + nowIndex);
            // nowIndex如果是-1,应该取第一首歌

            if (PlayLoopModeEnum.LOOP_MODE_LIST.equals(loopMode)) {
                // List loop advances by one and wraps to 0 past the end; nowIndex -1 also yields
                // 0. For example, with size 5, index 2 gives 3 and index 4 gives 0.
                if (nowIndex < listLen - 1) {
                    nextIndex = nowIndex + 1;
                }
                // Only list loop writes the play index; the random and single modes leave it
                // unchanged.
                if (updateIndex) {
                    PlayQueueHolder.getInstance().setPlayIndex(nextIndex);
                }
                LogUtil.logDebug(GlobalPlayHelper.TAG, "策略抽象类，列表循环模式，拿到一首歌");
                content = PlayQueueHolder.getInstance().getPlayList().get(nextIndex);
            } else if (PlayLoopModeEnum.LOOP_MODE_RANDOM.equals(loopMode)) {
                // Picks any index from 0 to listLen-1, which can repeat the current song. listLen
                // is positive because the queue was checked as non-empty.
                nextIndex = new Random().nextInt(listLen);
                LogUtil.logDebug(GlobalPlayHelper.TAG, "策略抽象类，随机播放循环模式，拿到一首歌");
                content = PlayQueueHolder.getInstance().getPlayList().get(nextIndex);
            } else if (PlayLoopModeEnum.LOOP_MODE_SINGLE.equals(loopMode)) {
                // Replays the current song. An index outside the list, such as -1, falls back to
                // the first song.
                nextIndex = nowIndex >= 0 && nowIndex < listLen ? nowIndex : nextIndex;
                LogUtil.logDebug(GlobalPlayHelper.TAG, "策略抽象类，单曲循环模式，拿到一首歌");
                content = PlayQueueHolder.getInstance().getPlayList().get(nextIndex);
            }
        }
        return content;
    }
}
