package com.rich.czlylibary.bean;

/**
 * Answer of the single song query.
 */
public class MusicinfoResult extends Result {
    private MusicInfo musicInfo; // 歌曲信息

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }
}
