package com.rich.czlylibary.bean;

/**
 * Which fields of a song the voice-box search looks in: "1" searches the field, "0" leaves it out. All are searched by default.
 */
public class SearchRangeNewReq {
    private String songName = "1"; // 歌名
    private String singerName = "1"; // 歌手名
    private String albumName = "1"; // 专辑名

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
