/*
 * Pairs a list of recommended songs with a list of singers. Each getter returns its stored list,
 * which is null when absent.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendSongResponse implements Serializable {

    private ArrayList<ContentBean> songList;
    private ArrayList<PlayerBean> playerList;

    public ArrayList<ContentBean> getSongList() {
        return songList;
    }

    public ArrayList<PlayerBean> getPlayerList() {
        return playerList;
    }
}
