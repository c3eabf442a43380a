/*
 * A Result subclass holding a text count and a song list; nothing keeps the count equal to the
 * list's size.
 */
package com.rich.czlylibary.bean;

import java.util.ArrayList;

/**
 * Songs of one song sheet.
 */
public class QuerySheetMusicInfo extends Result {
    private String count; // 歌曲总数
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that class.
     */
    private ArrayList<MusicInfo> musicInfos; // 歌曲列表

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }
}
