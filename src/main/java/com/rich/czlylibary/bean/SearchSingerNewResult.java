package com.rich.czlylibary.bean;

/**
 * Answer of the singer search by keyword.
 */
public class SearchSingerNewResult extends Result {
    private SearchSingerNewRsp searchSinger; // 歌手搜索结果

    public SearchSingerNewRsp getSearchSinger() {
        return searchSinger;
    }

    public void setSearchSinger(SearchSingerNewRsp searchSinger) {
        this.searchSinger = searchSinger;
    }
}
