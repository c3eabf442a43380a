/*
 * Serializable bundle of three recommendation lists: players, songs and search text strings. None
 * of the lists is initialized, so each getter returns null until the matching setter runs, and the
 * setters keep the caller's list rather than a copy.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.List;

public class RecommendListBean implements Serializable {
    private List<PlayerBean> playerList;
    private List<ContentBean> songList;
    private List<String> searchTextList;

    public List<PlayerBean> getPlayerList() {
        return playerList;
    }

    public void setPlayerList(List<PlayerBean> playerList) {
        this.playerList = playerList;
    }

    public List<ContentBean> getSongList() {
        return songList;
    }

    public void setSongList(List<ContentBean> songList) {
        this.songList = songList;
    }

    public List<String> getSearchTextList() {
        return searchTextList;
    }

    public void setSearchTextList(List<String> searchTextList) {
        this.searchTextList = searchTextList;
    }
}
