/*
 * Holds a gateway reply built on Result: a serial number, a list of music entries as strings, a
 * call code and a recommendation time, each kept as its setter gives it. Its toString prints only
 * these four fields, so the resCode and resMsg from Result do not appear there.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.List;

public class SDMGatewayRspInfo extends Result implements Serializable {
    private String serialNum;
    private List<String> musicList;
    private String callCode;
    private String recomTime;

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show here.
     */
    public List<String> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<String> musicList) {
        this.musicList = musicList;
    }

    public String getCallCode() {
        return callCode;
    }

    public void setCallCode(String callCode) {
        this.callCode = callCode;
    }

    public String getRecomTime() {
        return recomTime;
    }

    public void setRecomTime(String recomTime) {
        this.recomTime = recomTime;
    }

    @Override
    public String toString() {
        return "SDMGatewayRspInfo{" +
                "serialNum='" + serialNum + '\'' +
                ", musicList=" + musicList +
                ", callCode='" + callCode + '\'' +
                ", recomTime='" + recomTime + '\'' +
                '}';
    }
}
