/*
 * Extends Result, so a reader checks resCode before using the play-list id, the count or the song
 * list.
 */
package com.rich.czlylibary.bean;

import java.util.List;

/**
 * Songs of one MIGU play list.
 */
public class MiguSheetMusicInfo extends Result {
    private String playListId; // 歌单id
    /**
     * The total is a string kept apart from musicInfos; nothing here keeps it equal to the list's
     * size.
     */
    private String count; // 歌曲总数
    private List<MusicInfo> musicInfos; // 歌曲列表

    public String getPlayListId() {
        return playListId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(List<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }
}
