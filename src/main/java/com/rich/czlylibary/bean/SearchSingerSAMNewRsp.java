package com.rich.czlylibary.bean;

/**
 * Wraps the songs, albums and MVs of the search by singer.
 */
public class SearchSingerSAMNewRsp {
    private String code; // 结果码
    private String info; // 结果描述
    private SearchSingerSAMNewData data; // 数据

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

    public SearchSingerSAMNewData getData() {
        return data;
    }

    public void setData(SearchSingerSAMNewData data) {
        this.data = data;
    }
}
