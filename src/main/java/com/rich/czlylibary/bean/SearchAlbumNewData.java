package com.rich.czlylibary.bean;

/**
 * One page of albums; total counts all matches.
 */
public class SearchAlbumNewData {
    private int total; // 总数
    private AlbumNew[] result; // 专辑

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public AlbumNew[] getResult() {
        return result;
    }

    public void setResult(AlbumNew[] result) {
        this.result = result;
    }
}
