/*
 * Wraps one SearchMvSongRsp under Result's response code and message; it stays null until set.
 */
package com.rich.czlylibary.bean;

public class SearchMvSongResult extends Result{
    private SearchMvSongRsp searchSong;

    public SearchMvSongRsp getSearchSong() {
        return searchSong;
    }

    public void setSearchSong(SearchMvSongRsp searchSong) {
        this.searchSong = searchSong;
    }

}
