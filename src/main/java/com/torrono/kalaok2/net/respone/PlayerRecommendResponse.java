/*
 * Wraps one list of singers; the getter returns the stored list, or null when the list is absent.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerRecommendResponse implements Serializable {

    private ArrayList<PlayerBean> playerList;

    public ArrayList<PlayerBean> getPlayerList() {
        return playerList;
    }
}
