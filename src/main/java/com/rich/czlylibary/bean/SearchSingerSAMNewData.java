/*
 * Groups three parts of a singer search, namely songs, albums and MVs, and each part is set and
 * read on its own. Unlike the Result-based classes here, it has no response code or message.
 */
package com.rich.czlylibary.bean;

public class SearchSingerSAMNewData {
    private SearchSongNewRsp songResult;
    private SearchAlbumNewRsp albumResult;
    private SearchMvRsp mvResult;

    public SearchSongNewRsp getSongResult() {
        return songResult;
    }

    public void setSongResult(SearchSongNewRsp songResult) {
        this.songResult = songResult;
    }

    public SearchAlbumNewRsp getAlbumResult() {
        return albumResult;
    }

    public void setAlbumResult(SearchAlbumNewRsp albumResult) {
        this.albumResult = albumResult;
    }

    public SearchMvRsp getMvResult() {
        return mvResult;
    }

    public void setMvResult(SearchMvRsp mvResult) {
        this.mvResult = mvResult;
    }
}
