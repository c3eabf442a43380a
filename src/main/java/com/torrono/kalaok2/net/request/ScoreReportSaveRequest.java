/*
 * Reports one sung song's result: the user and nickname, the song's code and name, the score with
 * its scoreVersion, and the maxCombo.
 */
package com.torrono.kalaok2.net.request;

public class ScoreReportSaveRequest extends BaseRequest {

    private int maxCombo;
    private String nickname;
    /**
     * A double, so fractional scores pass through unrounded; maxCombo, by contrast, is an int.
     */
    private double score;
    /**
     * A string kept beside the score rather than folded into it.
     */
    private String scoreVersion;
    private String songCode;
    private String songName;
    private String userId;

    public void setMaxCombo(int maxCombo) {
        this.maxCombo = maxCombo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setScoreVersion(String scoreVersion) {
        this.scoreVersion = scoreVersion;
    }

    public void setSongCode(String songCode) {
        this.songCode = songCode;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
