/*
 * Groups the separate parts of one combined search: songs, albums, singers, tag-matched songs and
 * a best-show result. It does not extend Result, so it carries no resCode or resMsg of its own.
 * Each part is set and read alone, and any part never set stays null.
 */
package com.rich.czlylibary.bean;

public class SearchAllNewData {
    private SearchSongNewRsp songResult;
    private SearchAlbumNewRsp albumResult;
    private SearchSingerNewRsp singerResult;
    /**
     * Uses the same SearchSongNewRsp type as songResult, so the two song results differ only by
     * the field that holds them.
     */
    private SearchSongNewRsp tagSongResult;
    private BestShowResult bestShowResult;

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

    public SearchSingerNewRsp getSingerResult() {
        return singerResult;
    }

    public void setSingerResult(SearchSingerNewRsp singerResult) {
        this.singerResult = singerResult;
    }

    public SearchSongNewRsp getTagSongResult() {
        return tagSongResult;
    }

    public void setTagSongResult(SearchSongNewRsp tagSongResult) {
        this.tagSongResult = tagSongResult;
    }

    public BestShowResult getBestShowResult() {
        return bestShowResult;
    }

    public void setBestShowResult(BestShowResult bestShowResult) {
        this.bestShowResult = bestShowResult;
    }
}
