/*
 * Holds one singing record: song code, song name, singer name and an int record time. It is filled
 * either through the all-argument constructor or through the setters.
 */
package com.torrono.kalaok2.bean;

import java.io.Serializable;

/**
 * 演唱记录
 */
public class RecordBean implements Serializable {

    private String songCode;
    private String songName;
    private String singerName;
    /**
     * No unit is applied here; the value is stored as given and is 0 after the no-argument
     * constructor.
     */
    private int recordTime;


    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public String getSongCode() {
        return songCode;
    }

    public void setSongCode(String songCode) {
        this.songCode = songCode;
    }

    public RecordBean() {

    }

    public RecordBean(String songCode, String songName, String singerName, int recordTime) {
        this.songCode = songCode;
        this.songName = songName;
        this.singerName = singerName;
        this.recordTime = recordTime;
    }

}
