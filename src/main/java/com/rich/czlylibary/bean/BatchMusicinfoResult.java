package com.rich.czlylibary.bean;

import java.util.List;

/**
 * Answer of the batch song query: one entry per asked id, in the asked order, null for an id the server does not know.
 */
public class BatchMusicinfoResult extends Result {
    private List<MusicInfo> musicInfos; // 歌曲信息列表

    public List<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(List<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }
}
