/*
 * Holds one track's metadata as mutable strings plus a local-playback flag, on top of the response
 * code and message it inherits from Result. Instances are filled through the eight-argument
 * constructor or setter by setter. toString renders them for logs, and toJson builds a JSON string
 * by hand. Identity rests on musicId and singerId alone. equals and hashCode go through the small
 * equals(Object, Object) and hash(Object...) helpers, so the two must keep using the same fields.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONObject;

public class MusicInfo extends Result implements Serializable {
    /**
     * Starts false, so a track built by either constructor counts as non-local until
     * setLocal(true) is called; toJson writes it as a bare JSON boolean, not a quoted string.
     */
    private boolean isLocal = false;
    private String localPath;
    private String singerId;
    private String musicId;
    private String musicName;
    private String singerName;
    private String picUrl;
    private String lrcUrl;
    private String bmp;
    private String listenUrl;
    private String hqListenUrl;
    private String sqListenUrl;
    private String isCollection;
    private String isCpAuth;
    private String songAuthorName;
    private String lyricAuthorName;
    /**
     * The only non-string field; toString and toJson both format it through Arrays.toString, so a
     * null array prints as the word null rather than throwing.
     */
    private String[] albumNames;
    private String length;
    private String language;
    private String albumsId;
    private String musicSource;

    public MusicInfo() {
    }

    /**
     * Fills only the eight given fields; every other string, singerId included, stays null, so
     * equals and hashCode then key on musicId together with a null singer.
     */
    public MusicInfo(String musicId, String musicName, String singerName, String picUrl, String lrcUrl, String bmp, String isCollection, String isCpAuth) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.singerName = singerName;
        this.picUrl = picUrl;
        this.lrcUrl = lrcUrl;
        this.bmp = bmp;
        this.isCollection = isCollection;
        this.isCpAuth = isCpAuth;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public String getBmp() {
        return bmp;
    }

    public void setBmp(String bmp) {
        this.bmp = bmp;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public String getHqListenUrl() {
        return hqListenUrl;
    }

    public void setHqListenUrl(String hqListenUrl) {
        this.hqListenUrl = hqListenUrl;
    }

    public String getSqListenUrl() {
        return sqListenUrl;
    }

    public void setSqListenUrl(String sqListenUrl) {
        this.sqListenUrl = sqListenUrl;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getIsCpAuth() {
        return isCpAuth;
    }

    public void setIsCpAuth(String isCpAuth) {
        this.isCpAuth = isCpAuth;
    }

    public String getSongAuthorName() {
        return songAuthorName;
    }

    public void setSongAuthorName(String songAuthorName) {
        this.songAuthorName = songAuthorName;
    }

    public String getLyricAuthorName() {
        return lyricAuthorName;
    }

    public void setLyricAuthorName(String lyricAuthorName) {
        this.lyricAuthorName = lyricAuthorName;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this object's album
     * names too.
     */
    public String[] getAlbumNames() {
        return albumNames;
    }

    public void setAlbumNames(String[] albumNames) {
        this.albumNames = albumNames;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAlbumsId() {
        return albumsId;
    }

    public void setAlbumsId(String albumsId) {
        this.albumsId = albumsId;
    }

    public String getMusicSource() {
        return musicSource;
    }

    public void setMusicSource(String musicSource) {
        this.musicSource = musicSource;
    }

    @Override
    public String toString() {
        return "MusicInfo{" +
                "isLocal=" + isLocal +
                ", localPath='" + localPath + '\'' +
                ", singerId='" + singerId + '\'' +
                ", musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", lrcUrl='" + lrcUrl + '\'' +
                ", bmp='" + bmp + '\'' +
                ", listenUrl='" + listenUrl + '\'' +
                ", hqListenUrl='" + hqListenUrl + '\'' +
                ", sqListenUrl='" + sqListenUrl + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", isCpAuth='" + isCpAuth + '\'' +
                ", songAuthorName='" + songAuthorName + '\'' +
                ", lyricAuthorName='" + lyricAuthorName + '\'' +
                ", albumNames=" + Arrays.toString(albumNames) +
                ", length='" + length + '\'' +
                ", language='" + language + '\'' +
                ", albumsId='" + albumsId + '\'' +
                ", musicSource='" + musicSource + '\'' +
                ", resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                '}';
    }

    /**
     * Built by string concatenation, with JSONObject.quote escaping quotes and control characters
     * in each value. String.valueOf turns a null field into the text null, which is then quoted,
     * so a missing musicName is written as the quoted word null rather than a JSON null. An
     * albumNames array of A and B becomes the single string [A, B], not a JSON array. The key list
     * here is separate from toString's, so a new field appears in the JSON only if it is added to
     * this chain.
     */
    public String toJson() {
        return "{" +
                "\"isLocal\":" + isLocal +
                ", \"localPath\":" + JSONObject.quote(String.valueOf(localPath)) +
                ", \"albumNames\":" + JSONObject.quote(Arrays.toString(albumNames)) +
                ", \"albumsId\":" + JSONObject.quote(String.valueOf(albumsId)) +
                ", \"singerId\":" + JSONObject.quote(String.valueOf(singerId)) +
                ", \"length\":" + JSONObject.quote(String.valueOf(length)) +
                ", \"musicId\":" + JSONObject.quote(String.valueOf(musicId)) +
                ", \"musicName\":" + JSONObject.quote(String.valueOf(musicName)) +
                ", \"singerName\":" + JSONObject.quote(String.valueOf(singerName)) +
                ", \"picUrl\":" + JSONObject.quote(String.valueOf(picUrl)) +
                ", \"lrcUrl\":" + JSONObject.quote(String.valueOf(lrcUrl)) +
                ", \"bmp\":" + JSONObject.quote(String.valueOf(bmp)) +
                ", \"listenUrl\":" + JSONObject.quote(String.valueOf(listenUrl)) +
                ", \"isCollection\":" + JSONObject.quote(String.valueOf(isCollection)) +
                ", \"isCpAuth\":" + JSONObject.quote(String.valueOf(isCpAuth)) +
                ", \"resCode\":" + JSONObject.quote(String.valueOf(resCode)) +
                ", \"resMsg\":" + JSONObject.quote(String.valueOf(resMsg)) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // plain MusicInfo, even with the same ids.
        if (o == null || getClass() != o.getClass()) return false;
        MusicInfo musicInfo = (MusicInfo) o;
        // Only the two ids count: objects that differ in name, URLs or isLocal still compare
        // equal, and a null id matches a null id on the other side.
        return equals(musicId, musicInfo.musicId) && equals(singerId, musicInfo.singerId);
    }

    /**
     * Null-safe comparison: true for the same reference or two nulls, false when only obj1 is
     * null, otherwise obj1.equals decides.
     */
    public boolean equals(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike; because both ids have
        // setters, changing one while the object is a HashSet element or HashMap key leaves it
        // filed under the old hash.
        return hash(musicId, singerId);
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31 times the running value plus its
     * hash, with null counting as 0; with both ids null the result is 31 * (31 * 1 + 0) + 0 = 961.
     */
    public int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
