package com.rich.czlylibary.bean;

import java.util.List;

/**
 * The folders of the device that hold music, and how many songs they hold together.
 */
public class MusicFolder {
    private int musicCount; // 歌曲总数
    private List<FolderNew> folders; // 目录

    public int getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    public List<FolderNew> getFolders() {
        return folders;
    }

    public void setFolders(List<FolderNew> folders) {
        this.folders = folders;
    }
}
