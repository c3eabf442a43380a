/*
 * Holds two separate voice-box search payloads, SearchVoiceBoxNewRsp and SearchVoiceBoxNewRspS,
 * next to Result's response code and message. Nothing here requires either one to be set.
 */
package com.rich.czlylibary.bean;

public class SearchSongsForVoiceBox extends Result {

    private SearchVoiceBoxNewRsp searchVoiceBox;
    private SearchVoiceBoxNewRspS searchVoiceBoxS;

    public SearchVoiceBoxNewRsp getSearchVoiceBox() {
        return searchVoiceBox;
    }

    public void setSearchVoiceBox(SearchVoiceBoxNewRsp searchVoiceBox) {
        this.searchVoiceBox = searchVoiceBox;
    }

    public SearchVoiceBoxNewRspS getSearchVoiceBoxS() {
        return searchVoiceBoxS;
    }

    public void setSearchVoiceBoxS(SearchVoiceBoxNewRspS searchVoiceBoxS) {
        this.searchVoiceBoxS = searchVoiceBoxS;
    }
}
