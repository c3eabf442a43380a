package com.rich.czlylibary.bean;

/**
 * Answer of the album search by keyword.
 */
public class SearchAlbumsNewResult extends Result {
    private SearchAlbumNewRsp searchAlbum; // 专辑搜索结果

    public SearchAlbumNewRsp getSearchAlbum() {
        return searchAlbum;
    }

    public void setSearchAlbum(SearchAlbumNewRsp searchAlbum) {
        this.searchAlbum = searchAlbum;
    }
}
