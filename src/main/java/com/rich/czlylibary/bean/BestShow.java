/*
 * Flat mutable holder that carries singer fields (name, aliases, picture, area, counts, hot albums
 * and hot songs) and album fields (album name, type, singers, picture, intro, publish time) side
 * by side. Every field is private with one plain getter and setter, and nothing links or checks
 * the two groups, so any mix of them may be filled. Arrays and Strings start as null and numbers
 * at 0 until set.
 */
package com.rich.czlylibary.bean;

public class BestShow {
    private String id;
    private String singername;//歌手名称
    /**
     * Array fields here are stored and returned by reference, so the caller's array is shared, not
     * copied.
     */
    private String[] singeraliasnames;//歌手别名
    private String singerPic;//歌手图标
    private String singerArea;

    /**
     * The three counts are independent ints; the class never checks them against the length of
     * hotAlbum or hotSong.
     */
    private int albumCount;//专辑数
    private int songCount;//歌曲数
    private int mvCount;//MV数

    private AlbumNew[] hotAlbum;//热门专辑
    private SongNew[] hotSong; //热门歌曲

    private String mod;
    private int fullSongTotal;

    /**
     * Accessor names follow this field's spelling, so they are getAlbumname and setAlbumname, not
     * getAlbumName.
     */
    private String albumname;
    private int type;
    private SingerNew[] singers;//专辑相关歌手
    private String albumPic;//专辑图标
    private String intro;//专辑简介
    /**
     * publishTime is an int here, while AlbumNew keeps publishDate as a String, so values moved
     * between the two need converting.
     */
    private int publishTime;//发行时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSingername() {
        return singername;
    }

    public void setSingername(String singername) {
        this.singername = singername;
    }

    public String[] getSingeraliasnames() {
        return singeraliasnames;
    }

    public void setSingeraliasnames(String[] singeraliasnames) {
        this.singeraliasnames = singeraliasnames;
    }

    public String getSingerPic() {
        return singerPic;
    }

    public void setSingerPic(String singerPic) {
        this.singerPic = singerPic;
    }

    public String getSingerArea() {
        return singerArea;
    }

    public void setSingerArea(String singerArea) {
        this.singerArea = singerArea;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public int getMvCount() {
        return mvCount;
    }

    public void setMvCount(int mvCount) {
        this.mvCount = mvCount;
    }

    public AlbumNew[] getHotAlbum() {
        return hotAlbum;
    }

    public void setHotAlbum(AlbumNew[] hotAlbum) {
        this.hotAlbum = hotAlbum;
    }

    public SongNew[] getHotSong() {
        return hotSong;
    }

    public void setHotSong(SongNew[] hotSong) {
        this.hotSong = hotSong;
    }

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public int getFullSongTotal() {
        return fullSongTotal;
    }

    public void setFullSongTotal(int fullSongTotal) {
        this.fullSongTotal = fullSongTotal;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(int publishTime) {
        this.publishTime = publishTime;
    }


}
