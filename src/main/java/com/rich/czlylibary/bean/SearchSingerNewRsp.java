/*
 * Wraps the singer page with its own code and info, separate from the resCode of the enclosing
 * SearchSingerNewResult.
 */
package com.rich.czlylibary.bean;

/**
 * Singer part of a search answer.
 */
public class SearchSingerNewRsp {
    private String code; // 结果码
    private String info; // 结果描述
    /**
     * Null until set, and the singer array inside it can be null too, so check both before
     * reading.
     */
    private SearchSingerNewData data; // 数据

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

    public SearchSingerNewData getData() {
        return data;
    }

    public void setData(SearchSingerNewData data) {
        this.data = data;
    }
}
