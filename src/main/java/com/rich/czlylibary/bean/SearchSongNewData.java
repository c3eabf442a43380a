package com.rich.czlylibary.bean;

/**
 * One page of songs; total counts all matches.
 */
public class SearchSongNewData {
    private int total; // 总数
    private SongNew[] result; // 歌曲

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public SongNew[] getResult() {
        return result;
    }

    public void setResult(SongNew[] result) {
        this.result = result;
    }
}
