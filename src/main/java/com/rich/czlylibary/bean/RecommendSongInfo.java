/*
 * Holds one recommended song as four strings filled through the setters, all null until set.
 */
package com.rich.czlylibary.bean;

/**
 * One song of a group recommendation.
 */
public class RecommendSongInfo {
    private String songId; // 歌曲id
    private String songName; // 歌名
    private String singerName; // 歌手
    /**
     * The score is text. Compare it as a number only after parsing, since string order puts "10"
     * before "9".
     */
    private String score; // 推荐分

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
