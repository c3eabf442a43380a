/*
 * Holds one sheet as four strings. It is Serializable, so it can travel whole through Java
 * serialization, and every field it holds is a String.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * One song sheet of a sheet list.
 */
public class SheetInfo implements Serializable {
    private String sheetId; // 歌单id
    private String sheetName; // 歌单名
    /**
     * The cover address is not checked and stays null until set.
     */
    private String picUrl; // 封面
    /**
     * The song count is text and may be null, so parse it, and guard against null, before doing
     * arithmetic with it.
     */
    private String musicCount; // 歌曲数

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(String musicCount) {
        this.musicCount = musicCount;
    }
}
