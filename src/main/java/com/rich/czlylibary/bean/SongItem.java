package com.rich.czlylibary.bean;

import java.util.List;

public class SongItem {
    private String resourceType;
    private String copyrightId;
    private String copyright;
    private String contentId;
    private String songId;
    private String songName;
    private String singerId;
    private String singer;
    private String albumId;
    /**
     * Kept separate from albumId. Its accessors are named getdAlbumId and setdAlbumId, with a
     * lower-case d, and callers must use that exact spelling.
     */
    private String dAlbumId;
    private String album;
    /**
     * Stored as a String rather than a boolean; its values are not checked here.
     */
    private String isInDAlbum;
    private String digitalColumnId;
    private String songType;
    /**
     * The list getters return the stored lists themselves, so a caller that adds or removes items
     * changes this SongItem.
     */
    private List<ImgItem> albumImgs;
    /**
     * A single object rather than a list, unlike the other nested fields.
     */
    private OPNumItem opNumItem;
    private List<RelatedItem> relatedSongs;
    /**
     * lrcUrl and mrcUrl are stored as plain strings; nothing here fetches or checks them.
     */
    private String lrcUrl;
    private String mrcUrl;
    private String toneControl;
    private List<TagItem> tagList;
    /**
     * Holds SongFormatItem entries; like tagList, its accessors simply pass the list through.
     */
    private List<SongFormatItem> rateFormats;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getCopyrightId() {
        return copyrightId;
    }

    public void setCopyrightId(String copyrightId) {
        this.copyrightId = copyrightId;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }


    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getdAlbumId() {
        return dAlbumId;
    }

    public void setdAlbumId(String dAlbumId) {
        this.dAlbumId = dAlbumId;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getIsInDAlbum() {
        return isInDAlbum;
    }

    public void setIsInDAlbum(String isInDAlbum) {
        this.isInDAlbum = isInDAlbum;
    }

    public String getDigitalColumnId() {
        return digitalColumnId;
    }

    public void setDigitalColumnId(String digitalColumnId) {
        this.digitalColumnId = digitalColumnId;
    }

    public String getSongType() {
        return songType;
    }

    public void setSongType(String songType) {
        this.songType = songType;
    }

    public List<ImgItem> getAlbumImgs() {
        return albumImgs;
    }

    public void setAlbumImgs(List<ImgItem> albumImgs) {
        this.albumImgs = albumImgs;
    }

    public OPNumItem getOpNumItem() {
        return opNumItem;
    }

    public void setOpNumItem(OPNumItem opNumItem) {
        this.opNumItem = opNumItem;
    }

    public List<RelatedItem> getRelatedSongs() {
        return relatedSongs;
    }

    public void setRelatedSongs(List<RelatedItem> relatedSongs) {
        this.relatedSongs = relatedSongs;
    }

    /**
     * The accessors from here on are not in field order, but each still touches only its own
     * field.
     */
    public String getToneControl() {
        return toneControl;
    }

    public void setToneControl(String toneControl) {
        this.toneControl = toneControl;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public String getMrcUrl() {
        return mrcUrl;
    }

    public void setMrcUrl(String mrcUrl) {
        this.mrcUrl = mrcUrl;
    }

    public List<SongFormatItem> getRateFormats() {
        return rateFormats;
    }

    public void setRateFormats(List<SongFormatItem> rateFormats) {
        this.rateFormats = rateFormats;
    }

    public List<TagItem> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagItem> tagList) {
        this.tagList = tagList;
    }
}
