/*
 * Has the same code, info and data shape as SearchVoiceBoxNewRspS; the two differ only in type,
 * which keeps exact matches apart from sound-alike ones.
 */
package com.rich.czlylibary.bean;

/**
 * Song part of the voice-box search answer.
 */
public class SearchVoiceBoxNewRsp {
    private String code; // 结果码
    private String info; // 结果描述
    /**
     * Null until set; check it before reading the total or the song array.
     */
    private SearchVoiceBoxNewData data; // 数据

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

    public SearchVoiceBoxNewData getData() {
        return data;
    }

    public void setData(SearchVoiceBoxNewData data) {
        this.data = data;
    }
}
