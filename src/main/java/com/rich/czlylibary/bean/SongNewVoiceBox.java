package com.rich.czlylibary.bean;

import java.util.List;

/**
 * 语音盒子歌曲信息实体类
 */
public class SongNewVoiceBox {

    private String id;

    private String copyright;

    private String name;

    /**
     * Uses SingerForVoiceBox rather than SingerNew, so singer data from SongNew cannot be assigned
     * here without converting it.
     */
    private SingerForVoiceBox[] singers;

    /**
     * composer and lyricist are Lists while most other multi-valued fields are arrays; their
     * accessors sit at the end of the class.
     */
    private List<String> composer;

    private List<String> lyricist;

    private AlbumForVoiceBox[] albums;

    /**
     * Shares the ToneNew type with the fullSongs field in SongNew, so those entries can be reused
     * as they are.
     */
    private ToneNew[] fullSongs;

    private String[] movieNames;

    private String[] televisionNames;

    /**
     * A single String here, whereas SongNew keeps highlightStr as an array.
     */
    private String highlightStr;

    private String highlightLyricStr;

    private String multiLyricStr;

    private String lyricUrl;

    private String strlyric;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHighlightStr() {
        return highlightStr;
    }

    public void setHighlightStr(String highlightStr) {
        this.highlightStr = highlightStr;
    }

    public String getHighlightLyricStr() {
        return highlightLyricStr;
    }

    public void setHighlightLyricStr(String highlightLyricStr) {
        this.highlightLyricStr = highlightLyricStr;
    }

    public String getMultiLyricStr() {
        return multiLyricStr;
    }

    public void setMultiLyricStr(String multiLyricStr) {
        this.multiLyricStr = multiLyricStr;
    }

    public SingerForVoiceBox[] getSingers() {
        return singers;
    }

    public void setSingers(SingerForVoiceBox[] singers) {
        this.singers = singers;
    }

    public AlbumForVoiceBox[] getAlbums() {
        return albums;
    }

    public void setAlbums(AlbumForVoiceBox[] albums) {
        this.albums = albums;
    }

    public ToneNew[] getFullSongs() {
        return fullSongs;
    }

    public void setFullSongs(ToneNew[] fullSongs) {
        this.fullSongs = fullSongs;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public String[] getMovieNames() {
        return movieNames;
    }

    public void setMovieNames(String[] movieNames) {
        this.movieNames = movieNames;
    }

    public String[] getTelevisionNames() {
        return televisionNames;
    }

    public void setTelevisionNames(String[] televisionNames) {
        this.televisionNames = televisionNames;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getStrlyric() {
        return strlyric;
    }

    public void setStrlyric(String strlyric) {
        this.strlyric = strlyric;
    }

    /**
     * The list getters return the stored lists themselves, so a caller's edits change this object.
     */
    public List<String> getLyricist() {
        return lyricist;
    }

    public void setLyricist(List<String> lyricist) {
        this.lyricist = lyricist;
    }

    public List<String> getComposer() {
        return composer;
    }

    public void setComposer(List<String> composer) {
        this.composer = composer;
    }
}
