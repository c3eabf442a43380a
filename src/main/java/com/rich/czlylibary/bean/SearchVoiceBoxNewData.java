package com.rich.czlylibary.bean;

/**
 * One page of voice-box songs; total counts all matches.
 */
public class SearchVoiceBoxNewData {
    private int total; // 总数
    private SongNewVoiceBox[] result; // 歌曲

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public SongNewVoiceBox[] getResult() {
        return result;
    }

    public void setResult(SongNewVoiceBox[] result) {
        this.result = result;
    }
}
