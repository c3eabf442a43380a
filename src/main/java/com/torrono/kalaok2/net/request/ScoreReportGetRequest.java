/*
 * Asks for one user's score reports on one song, limited to the first topN entries.
 */
package com.torrono.kalaok2.net.request;

public class ScoreReportGetRequest extends BaseRequest {

    private String userId;
    /**
     * 歌曲code
     */
    private String songCode;
    /**
     * top n 报告，n代表前n条
     */
    private int topN;

    public String getSongCode() {
        return songCode;
    }

    public void setSongCode(String songCode) {
        this.songCode = songCode;
    }

    /**
     * Defaults to 0 when setTopN is never called, and no range check is made here.
     */
    public int getTopN() {
        return topN;
    }

    public void setTopN(int topN) {
        this.topN = topN;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
