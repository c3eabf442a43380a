/*
 * Read-only holder of a song's score report: the user's own result fields plus a list of ranked
 * entries, each a nested bean. It has getters only, so fields the source leaves out stay null or
 * 0.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.List;

/**
 * Score report of a song: this user's result and the song's top list.
 */
public class ScoreReportBean implements Serializable {

    private String songName;
    private String score;
    private String beatPercent;
    private int maxCombo;
    private int rank;
    private int singerCount;
    /**
     * The getter hands out this list object itself, and it is null when never set.
     */
    private List<RankListBean> rankList;

    public String getSongName() {
        return songName;
    }

    public String getScore() {
        return score;
    }

    public String getBeatPercent() {
        return beatPercent;
    }

    public int getMaxCombo() {
        return maxCombo;
    }

    public int getRank() {
        return rank;
    }

    public int getSingerCount() {
        return singerCount;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }

    public static class RankListBean implements Serializable {
        private int rank;
        private String userId;
        private String nickname;
        private String score;

        public int getRank() {
            return rank;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getScore() {
            return score;
        }
    }
}
