/*
 * Wraps the album page with its own code and info, separate from the resCode of the
 * SearchAlbumsNewResult that holds it.
 */
package com.rich.czlylibary.bean;

/**
 * Album part of a search answer.
 */
public class SearchAlbumNewRsp {
    private String code; // 结果码
    private String info; // 结果描述
    /**
     * Null when unset, so reaching the albums takes two null checks: first data, then its result
     * array.
     */
    private SearchAlbumNewData data; // 数据

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public SearchAlbumNewData getData() {
        return data;
    }

    public void setData(SearchAlbumNewData data) {
        this.data = data;
    }
}
