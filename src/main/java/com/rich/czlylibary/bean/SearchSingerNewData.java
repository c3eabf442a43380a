package com.rich.czlylibary.bean;

/**
 * One page of singers; total counts all matches.
 */
public class SearchSingerNewData {
    private int total; // 总数
    private SingerNew[] result; // 歌手

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public SingerNew[] getResult() {
        return result;
    }

    public void setResult(SingerNew[] result) {
        this.result = result;
    }
}
