/*
 * Groups an MV's identifying strings with the list of its files; MvInfos is the answer type that
 * carries one of these.
 */
package com.rich.czlylibary.bean;

import java.util.List;

/**
 * One MV and the files it is offered in.
 */
public class MVInfo {
    private String mvId; // MV id
    /**
     * Links the MV back to a song id, so an MV can be matched to the song it was asked for.
     */
    private String musicId; // 歌曲id
    private String mvName; // MV名称
    private String singerName; // 歌手
    private String mvPicUrl; // 封面
    /**
     * The setter stores the list as given, and it is null when unset, so check it before iterating
     * to pick a quality.
     */
    private List<MVFile> mvFiles; // MV文件

    public String getMvId() {
        return mvId;
    }

    public void setMvId(String mvId) {
        this.mvId = mvId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMvName() {
        return mvName;
    }

    public void setMvName(String mvName) {
        this.mvName = mvName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getMvPicUrl() {
        return mvPicUrl;
    }

    public void setMvPicUrl(String mvPicUrl) {
        this.mvPicUrl = mvPicUrl;
    }

    public List<MVFile> getMvFiles() {
        return mvFiles;
    }

    public void setMvFiles(List<MVFile> mvFiles) {
        this.mvFiles = mvFiles;
    }
}
