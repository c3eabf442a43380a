/*
 * Result subtype holding one album's details together with its songs as a list of MusicInfo. Every
 * field is private, starts as null and is reached only through its getter and setter; resCounter
 * is kept as a String rather than a number.
 */
package com.rich.czlylibary.bean;

import java.util.List;

public class AlbumMusicResult extends Result{
    /**
     * Fixed id for Java serialization; keeping it unchanged lets data written with this class be
     * read back after edits that keep the fields compatible.
     */
    private static final long serialVersionUID = 5547199619366492363L;
    /**
     * The setter stores the caller's List and the getter hands back that same object, so changes
     * made through either side are seen by both.
     */
    private List<MusicInfo> musicInfoList;
    private String   albumId;
    private String singgerId;
    private String albumIni;
    private String albumName;
    private String intro;
    private String albumPicDir;
    private String createTime;
    private String resCounter;

    public String getResCounter() {
        return resCounter;
    }

    public void setResCounter(String resCounter) {
        this.resCounter = resCounter;
    }

    public List<MusicInfo> getMusicInfoList() {
        return musicInfoList;
    }

    public void setMusicInfoList(List<MusicInfo> musicInfoList) {
        this.musicInfoList = musicInfoList;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getSinggerId() {
        return singgerId;
    }

    public void setSinggerId(String singgerId) {
        this.singgerId = singgerId;
    }

    public String getAlbumIni() {
        return albumIni;
    }

    public void setAlbumIni(String albumIni) {
        this.albumIni = albumIni;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAlbumPicDir() {
        return albumPicDir;
    }

    public void setAlbumPicDir(String albumPicDir) {
        this.albumPicDir = albumPicDir;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
