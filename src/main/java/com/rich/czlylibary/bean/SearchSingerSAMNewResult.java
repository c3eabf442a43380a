package com.rich.czlylibary.bean;

/**
 * Answer of the search by singer (type 7): the singer's songs, albums and MVs.
 */
public class SearchSingerSAMNewResult extends Result {
    private SearchSingerSAMNewRsp searchSingerSAM; // 歌手作品搜索结果

    public SearchSingerSAMNewRsp getSearchSingerSAM() {
        return searchSingerSAM;
    }

    public void setSearchSingerSAM(SearchSingerSAMNewRsp searchSingerSAM) {
        this.searchSingerSAM = searchSingerSAM;
    }
}
