/*
 * Carries a list of MusicInfo and a count on top of Result's resCode and resMsg. The count is held
 * as a String, unlike the int counts in QueryMusicSheetInfo and SheetList, and it is not tied to
 * the list's size.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchMusic extends Result implements Serializable {
    private String count;
    private ArrayList<MusicInfo> musicInfos;
    public SearchMusic(){}

    public SearchMusic(String count, ArrayList<MusicInfo> musicInfos){
        this.count = count;
        this.musicInfos = musicInfos;
    }

    /**
     * Prints resCode and resMsg first, then count, then the list through the list's own toString.
     */
    @Override
    public String toString() {
        return "RecommendMusic{" +
                "resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                ", count='"+count+'\''+
                ", musicInfos='"+musicInfos+'\''+
                '}';
    }

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
