package com.rich.czlylibary.bean;

/**
 * Which fields the MV search looks in: "1" searches the field, "0" leaves it out. All are searched by default.
 */
public class MvSearchRange {
    private String mvName = "1"; // MV名
    private String singerName = "1"; // 歌手名

    public String getMvName() {
        return mvName;
    }

    public void setMvName(String mvName) {
        this.mvName = mvName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }
}
