/*
 * Mutable record of one user action on a song, with public fields that can be set directly or
 * through the matching getters and setters. The nine-argument constructor fills the core action
 * fields, while _id, sheetId, smartDeviceId, duration and chCode keep their defaults until they
 * are set on their own. toString prints every field, including _id, which has no accessor.
 */
package com.rich.czlylibary.bean;

public class ActData {

    /**
     * No getter or setter exists for _id, so callers read and write the public field itself; it
     * starts at 0.
     */
    public int _id;
    public String actTime;
    public String userId;
    public String songId;
    public int localList;
    public int sportType;
    /**
     * speed and freq are the only double fields; every other number in this class is an int.
     */
    public double speed;
    public double freq;
    public int powerStatus;
    public int actType;
    public String sheetId;
    public String smartDeviceId;
    public int duration;//收听时长
    public String chCode;

    /**
     * Leaves every number at 0 and every String at null, so fields must be filled one by one
     * afterwards.
     */
    public ActData() {
    }

    /**
     * Sets nine fields in parameter order; _id, sheetId, smartDeviceId, duration and chCode are
     * not parameters, so they stay 0 or null here.
     */
    public ActData(String actTime, String userId, String songId, int localList, int sportType, double speed, double freq,
                   int powerStatus, int actType) {
        this.actTime = actTime;
        this.userId = userId;
        this.songId = songId;
        this.localList = localList;
        this.sportType = sportType;
        this.speed = speed;
        this.freq = freq;
        this.powerStatus = powerStatus;
        this.actType = actType;
    }

    public String getActTime() {
        return actTime;
    }

    public void setActTime(String actTime) {
        this.actTime = actTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public int getLocalList() {
        return localList;
    }

    public void setLocalList(int localList) {
        this.localList = localList;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getFreq() {
        return freq;
    }

    public void setFreq(double freq) {
        this.freq = freq;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getSmartDeviceId() {
        return smartDeviceId;
    }

    public void setSmartDeviceId(String smartDeviceId) {
        this.smartDeviceId = smartDeviceId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getChCode() {
        return chCode;
    }

    public void setChCode(String chCode) {
        this.chCode = chCode;
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null' and looks the
     * same as the text null; numbers print bare, so a speed of 1.5 shows as speed=1.5.
     */
    @Override
    public String toString() {
        return "ActData{" +
                "_id=" + _id +
                ", actTime='" + actTime + '\'' +
                ", userId='" + userId + '\'' +
                ", songId='" + songId + '\'' +
                ", localList=" + localList +
                ", sportType=" + sportType +
                ", speed=" + speed +
                ", freq=" + freq +
                ", powerStatus=" + powerStatus +
                ", actType=" + actType +
                ", sheetId='" + sheetId + '\'' +
                ", smartDeviceId='" + smartDeviceId + '\'' +
                ", duration=" + duration +
                ", chCode='" + chCode + '\'' +
                '}';
    }
}
