/*
 * Wraps a song page with its own code and info; SearchMvRsp and SearchMvSongRsp have this exact
 * shape and data type.
 */
package com.rich.czlylibary.bean;

/**
 * Song part of a search answer.
 */
public class SearchSongNewRsp {
    private String code; // 结果码
    private String info; // 结果描述
    /**
     * Null until set; check both it and its result array before reading songs.
     */
    private SearchSongNewData data; // 数据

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

    public SearchSongNewData getData() {
        return data;
    }

    public void setData(SearchSongNewData data) {
        this.data = data;
    }
}
