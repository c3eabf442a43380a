/*
 * Holds a group recommendation reply on top of Result: a logId, two lists of RecommendSongInfo,
 * and the strings u and f. Each field starts null and is only read or written through its own
 * getter and setter, with no checks.
 */
package com.rich.czlylibary.bean;

import java.util.List;

/**
 * 模块名：群组推荐
 */
public class RecommendByGroupResult extends Result {
    private String logId;
    private String u;
    private List<RecommendSongInfo> quanquid_list;
    private List<RecommendSongInfo> songid_list;
    private String f;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    /**
     * Returns the stored list itself, so a caller's edits show in this object; the same holds for
     * songid_list.
     */
    public List<RecommendSongInfo> getQuanquid_list() {
        return quanquid_list;
    }

    public void setQuanquid_list(List<RecommendSongInfo> quanquid_list) {
        this.quanquid_list = quanquid_list;
    }

    public List<RecommendSongInfo> getSongid_list() {
        return songid_list;
    }

    public void setSongid_list(List<RecommendSongInfo> songid_list) {
        this.songid_list = songid_list;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }
}
