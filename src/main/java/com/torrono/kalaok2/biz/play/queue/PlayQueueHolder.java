/*
 * Lazily created singleton holding the current play queue and the index of the playing entry.
 * Callers replace or read the list directly, and nothing links the index to the list size.
 */
package com.torrono.kalaok2.biz.play.queue;

import com.torrono.kalaok2.net.respone.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class PlayQueueHolder {
    private static PlayQueueHolder instance;
    private List<ContentBean> playList = new ArrayList<>();
    /**
     * -1 means no entry is selected; resetPlayIndex restores it, and setPlayIndex does not check
     * the range.
     */
    private int playIndex = -1;

    private PlayQueueHolder() {}

    public static PlayQueueHolder getInstance() {
        if (instance == null) {
            synchronized (PlayQueueHolder.class) {
                if (instance == null) {
                    instance = new PlayQueueHolder();
                }
            }
        }
        return instance;
    }

    public int size() {
        // setPlayList accepts null, so a null list counts as size 0.
        return this.playList == null ? 0 : this.playList.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public List<ContentBean> getPlayList() {
        // Returns the held list itself, so caller changes alter the queue.
        return playList;
    }

    public void setPlayList(List<ContentBean> list) {
        this.playList = list;
    }

    public void resetPlayIndex() {
        playIndex = -1;
    }

    public void setPlayIndex(int index) {
        playIndex = index;
    }

    public int getPlayIndex() {
        return playIndex;
    }
}
