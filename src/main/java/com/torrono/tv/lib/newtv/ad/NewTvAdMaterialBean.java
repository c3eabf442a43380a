/*
 * Read-only holder of one ad material: id, type, file location and play time, reached through
 * getters, with toString quoting the two text fields.
 */
package com.torrono.tv.lib.newtv.ad;

/**
 * 广告素材：id、类型（如 "video"）、文件地址、播放时长（秒）
 */
public class NewTvAdMaterialBean {

    private int id;
    private String type;
    private String file_path;
    /**
     * Zero when never filled, like any unset int field.
     */
    private int play_time;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getPlay_time() {
        return play_time;
    }

    @Override
    public String toString() {
        return "NewTvAdMaterialBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", file_path='" + file_path + '\'' +
                ", play_time=" + play_time +
                '}';
    }
}
