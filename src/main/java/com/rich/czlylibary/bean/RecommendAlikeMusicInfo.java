/*
 * A Result subclass whose only payload is a song list, null until set; check resCode before
 * reading it.
 */
package com.rich.czlylibary.bean;

import java.util.List;

/**
 * Songs like a given one.
 */
public class RecommendAlikeMusicInfo extends Result {
    private List<MusicInfo> musicInfos; // 相似歌曲

    public List<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(List<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }
}
