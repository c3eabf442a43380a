package com.rich.czlylibary.bean;

/**
 * A folder of the device that holds music files.
 */
public class FolderNew {
    private String path; // 路径
    private String name; // 目录名
    private int musicCount; // 歌曲数

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }
}
