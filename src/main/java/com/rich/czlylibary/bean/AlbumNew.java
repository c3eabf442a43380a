/*
 * Mutable holder for one album's data, with private fields reached only through getters and
 * setters, plus two text renderings of the whole object. toString lists every field in Java style,
 * and toJson builds a key-value string by plain concatenation with no library. Array fields,
 * including the SingerNew singers, go through Arrays.toString in both, so each element is printed
 * by its own toString. Every String and array starts null and every int starts at 0 until set.
 */
package com.rich.czlylibary.bean;

import java.util.Arrays;

public class AlbumNew {
    private String id;//专辑ID
    private String name;//专辑名称
    /**
     * type is an int code; nothing in this class checks or limits its value.
     */
    private int type;
    private String dalbumID;//数字专辑ID
    private String copyrightID;
    /**
     * Array setters store the caller's array and getters return that same array, so edits to its
     * elements are shared both ways.
     */
    private String[] aliasNames;//专辑别名
    private String matchSongName;
    private String[] highlightStr;
    private String publishDate;//发行时间
    private SingerNew[] singers;//专辑相关歌手
    private String albumPic;//专辑图标


    /**
     * songNum, noProductCount and fullSongTotal are independent ints; the class keeps no relation
     * between them and never derives one from another.
     */
    private int songNum;
    private int noProductCount;
    private int fullSongTotal;
    private String[] movieNames;//电影
    private String programName;//专辑所属节目
    private String singerName;//发行歌手
    /**
     * Kept as a String, so reading it as a number is left to callers.
     */
    private String lcsscore;//可信度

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDalbumID() {
        return dalbumID;
    }

    public void setDalbumID(String dalbumID) {
        this.dalbumID = dalbumID;
    }

    public String getCopyrightID() {
        return copyrightID;
    }

    public void setCopyrightID(String copyrightID) {
        this.copyrightID = copyrightID;
    }

    public String[] getAliasNames() {
        return aliasNames;
    }

    public void setAliasNames(String[] aliasNames) {
        this.aliasNames = aliasNames;
    }

    public String getMatchSongName() {
        return matchSongName;
    }

    public void setMatchSongName(String matchSongName) {
        this.matchSongName = matchSongName;
    }

    public String[] getHighlightStr() {
        return highlightStr;
    }

    public void setHighlightStr(String[] highlightStr) {
        this.highlightStr = highlightStr;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public SingerNew[] getSingers() {
        return singers;
    }

    public void setSingers(SingerNew[] singers) {
        this.singers = singers;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public int getSongNum() {
        return songNum;
    }

    public void setSongNum(int songNum) {
        this.songNum = songNum;
    }

    public int getNoProductCount() {
        return noProductCount;
    }

    public void setNoProductCount(int noProductCount) {
        this.noProductCount = noProductCount;
    }

    public int getFullSongTotal() {
        return fullSongTotal;
    }

    public void setFullSongTotal(int fullSongTotal) {
        this.fullSongTotal = fullSongTotal;
    }

    public String[] getMovieNames() {
        return movieNames;
    }

    public void setMovieNames(String[] movieNames) {
        this.movieNames = movieNames;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getLcsscore() {
        return lcsscore;
    }

    public void setLcsscore(String lcsscore) {
        this.lcsscore = lcsscore;
    }

    /**
     * Wraps String fields in single quotes and prints arrays bare; a null array shows as null and
     * an empty one as [].
     */
    @Override
    public String toString() {
        return "AlbumNew{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", dalbumID='" + dalbumID + '\'' +
                ", copyrightID='" + copyrightID + '\'' +
                ", aliasNames=" + Arrays.toString(aliasNames) +
                ", matchSongName='" + matchSongName + '\'' +
                ", highlightStr=" + Arrays.toString(highlightStr) +
                ", publishDate='" + publishDate + '\'' +
                ", singers=" + Arrays.toString(singers) +
                ", albumPic='" + albumPic + '\'' +
                ", songNum=" + songNum +
                ", noProductCount=" + noProductCount +
                ", fullSongTotal=" + fullSongTotal +
                ", movieNames=" + Arrays.toString(movieNames) +
                ", programName='" + programName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", lcsscore='" + lcsscore + '\'' +
                '}';
    }

    /**
     * Keys are wrapped in double quotes while String values take single quotes and ints stay bare,
     * each pair joined by a comma and a space. Arrays go through Arrays.toString, so elements are
     * not quoted: id "12", name "Hits", type 3 and aliasNames {"a","b"} give {"id":'12',
     * "name":'Hits', "type":3, ... "aliasNames":[a, b], ...}. A null String becomes 'null' in
     * quotes, and a quote inside a value is copied into the output as is.
     */
    public String toJson() {
        return "{" +
                "\"id\":'" + id + '\'' +
                ", \"name\":'" + name + '\'' +
                ", \"type\":" + type +
                ", \"dalbumID\":'" + dalbumID + '\'' +
                ", \"copyrightID\":'" + copyrightID + '\'' +
                ", \"aliasNames\":" + Arrays.toString(aliasNames) +
                ", \"matchSongName\":'" + matchSongName + '\'' +
                ", \"highlightStr\":" + Arrays.toString(highlightStr) +
                ", \"publishDate\":'" + publishDate + '\'' +
                ", \"singers\":" + Arrays.toString(singers) +
                ", \"albumPic\":'" + albumPic + '\'' +
                ", \"songNum\":" + songNum +
                ", \"noProductCount\":" + noProductCount +
                ", \"fullSongTotal\":" + fullSongTotal +
                ", \"movieNames\":" + Arrays.toString(movieNames) +
                ", \"programName\":'" + programName + '\'' +
                ", \"singerName\":'" + singerName + '\'' +
                ", \"lcsscore\":'" + lcsscore + '\'' +
                '}';
    }
}
