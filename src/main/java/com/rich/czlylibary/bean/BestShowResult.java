/*
 * Carries its own code, info and an array of BestShow entries, separate from the resCode that
 * Result subclasses carry.
 */
package com.rich.czlylibary.bean;

/**
 * Best-match part of a search answer.
 */
public class BestShowResult {
    private String code; // 结果码
    private String info; // 结果描述
    /**
     * The array stays null when unset, so check it before reading its length.
     */
    private BestShow[] data; // 最佳匹配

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

    public BestShow[] getData() {
        return data;
    }

    public void setData(BestShow[] data) {
        this.data = data;
    }
}
