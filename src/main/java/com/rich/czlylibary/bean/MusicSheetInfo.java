/*
 * Holds one playlist's listing data as mutable strings on top of the inherited Result fields,
 * filled through the eleven-argument constructor or by setters and printed by toString. Nothing
 * here parses or validates: counts, BPM bounds and durations stay text as received. No equals is
 * defined, so two instances compare by reference.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

public class MusicSheetInfo extends Result implements Serializable {
    private String musicSheetId; //歌单id
    private String typeId; //类型id
    private String title; //标题
    private String description; //描述
    private String imgUrl; //封面图
    private String smallImgUrl; //小封面
    private String auditionCount; //播放量
    /**
     * Both bounds are strings and nothing keeps minBpm at or below maxBpm; compared as text, 90
     * sorts after 120, so parse both before any range check.
     */
    private String minBpm; //当前节奏BPM区间-最小值
    private String maxBpm;  //当前节奏BPM区间-最大值
    private String isCollection; //是否收藏歌单
    private String musicCount; //歌单内歌曲总数
    /**
     * Kept apart from musicSheetId; the constructor and setters assign each one independently, so
     * the two may differ or either may be null.
     */
    private String playListSheetId; //歌单id
    private String musicSheetType;  //歌单类型

    public MusicSheetInfo() {
    }

    /**
     * Sets eleven fields; smallImgUrl, musicSheetType and length are not parameters and stay null
     * until their setters run.
     */
    public MusicSheetInfo(String musicSheetId, String typeId, String title, String description, String imgUrl, String auditionCount, String minBpm, String maxBpm, String isCollection, String musicCount, String playListSheetId) {
        this.musicSheetId = musicSheetId;
        this.typeId = typeId;
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.auditionCount = auditionCount;
        this.minBpm = minBpm;
        this.maxBpm = maxBpm;
        this.isCollection = isCollection;
        this.musicCount = musicCount;
        this.playListSheetId = playListSheetId;
    }

    public String getMusicSheetId() {
        return musicSheetId;
    }

    public void setMusicSheetId(String musicSheetId) {
        this.musicSheetId = musicSheetId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public String getMusicSheetType() {
        return musicSheetType;
    }

    public void setMusicSheetType(String musicSheetType) {
        this.musicSheetType = musicSheetType;
    }

    @Override
    public String toString() {
        // Prints every field of this class, length and playListSheetId included, but not the
        // inherited resCode and resMsg, so the log line does not show the request outcome.
        return "MusicSheetInfo{" +
                "musicSheetId='" + musicSheetId + '\'' +
                ", typeId='" + typeId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", smallImgUrl='" + smallImgUrl + '\'' +
                ", auditionCount='" + auditionCount + '\'' +
                ", minBpm='" + minBpm + '\'' +
                ", maxBpm='" + maxBpm + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", musicCount='" + musicCount + '\'' +
                ", musicSheetType='" + musicSheetType + '\'' +
                ", length='" + length + '\'' +
                ", playListSheetId='" + playListSheetId + '\'' +
                '}';
    }

    /**
     * Declared below toString, but with no initialiser on any field here its position does not
     * change construction; it starts null like the rest.
     */
    private String length; //时长


    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getAuditionCount() {
        return auditionCount;
    }

    public void setAuditionCount(String auditionCount) {
        this.auditionCount = auditionCount;
    }

    public String getMinBpm() {
        return minBpm;
    }

    public void setMinBpm(String minBpm) {
        this.minBpm = minBpm;
    }

    public String getMaxBpm() {
        return maxBpm;
    }

    public void setMaxBpm(String maxBpm) {
        this.maxBpm = maxBpm;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Returned as stored text; this object holds no songs, so the count is not tied to any list it
     * could check against.
     */
    public String getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(String musicCount) {
        this.musicCount = musicCount;
    }

    public String getPlayListSheetId() {
        return playListSheetId;
    }

    public void setPlayListSheetId(String playListSheetId) {
        this.playListSheetId = playListSheetId;
    }
}
