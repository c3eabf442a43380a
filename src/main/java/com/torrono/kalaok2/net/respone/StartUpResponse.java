/*
 * Holds the startup screen settings as one response object: a startup image, a startup video and a
 * background video, each with its own link and time fields, a switch for each of the two videos,
 * and a display duration. The class only stores and returns values, with no parsing, validation or
 * defaults beyond null. Callers read the getters and decide how to interpret switches, times and
 * duration. All of these are strings except the two background video time fields.
 */
package com.torrono.kalaok2.net.respone;

// 开机画面和背景视频
public class StartUpResponse {

    // 开机图片链接
    private String imageUrl;
    // 开机图片开始时间
    private String imageStartTime;
    // 开机图片结束时间
    private String imageEndTime;
    // 开机视频开关
    private String startVideoSwitch;
    // 开机视频播放链接
    private String startVideoUrl;
    // 开机视频开启时间
    private String startVideoStartTime;
    // 开机视频结束时间
    private String startVideoEndTime;
    // 背景视频开关
    private String backgroundVideoSwitch;
    // 背景视频播放链接
    private String backgroundVideoUrl;
    // 背景视频开启时间
    private Object backgroundVideoStartTime;
    // 背景视频关闭时间
    private Object backgroundVideoEndTime;
    // 开机画面展示时间
    private String startupDisplayDuration;


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageStartTime() {
        return imageStartTime;
    }

    public void setImageStartTime(String imageStartTime) {
        this.imageStartTime = imageStartTime;
    }

    public String getImageEndTime() {
        return imageEndTime;
    }

    public void setImageEndTime(String imageEndTime) {
        this.imageEndTime = imageEndTime;
    }

    public String getStartVideoSwitch() {
        return startVideoSwitch;
    }

    public void setStartVideoSwitch(String startVideoSwitch) {
        this.startVideoSwitch = startVideoSwitch;
    }

    public String getStartVideoUrl() {
        return startVideoUrl;
    }

    public void setStartVideoUrl(String startVideoUrl) {
        this.startVideoUrl = startVideoUrl;
    }

    public String getStartVideoStartTime() {
        return startVideoStartTime;
    }

    public void setStartVideoStartTime(String startVideoStartTime) {
        this.startVideoStartTime = startVideoStartTime;
    }

    public String getStartVideoEndTime() {
        return startVideoEndTime;
    }

    public void setStartVideoEndTime(String startVideoEndTime) {
        this.startVideoEndTime = startVideoEndTime;
    }

    public String getBackgroundVideoSwitch() {
        return backgroundVideoSwitch;
    }

    public void setBackgroundVideoSwitch(String backgroundVideoSwitch) {
        this.backgroundVideoSwitch = backgroundVideoSwitch;
    }

    public String getBackgroundVideoUrl() {
        return backgroundVideoUrl;
    }

    public void setBackgroundVideoUrl(String backgroundVideoUrl) {
        this.backgroundVideoUrl = backgroundVideoUrl;
    }

    /**
     * Typed as Object rather than String, so whatever value was set is returned untouched, and
     * callers need to check its runtime type before using it as a time.
     */
    public Object getBackgroundVideoStartTime() {
        return backgroundVideoStartTime;
    }

    public void setBackgroundVideoStartTime(Object backgroundVideoStartTime) {
        this.backgroundVideoStartTime = backgroundVideoStartTime;
    }

    /**
     * Same Object typing as the start time, and null means it was never set.
     */
    public Object getBackgroundVideoEndTime() {
        return backgroundVideoEndTime;
    }

    public void setBackgroundVideoEndTime(Object backgroundVideoEndTime) {
        this.backgroundVideoEndTime = backgroundVideoEndTime;
    }

    /**
     * The duration is a string, so any numeric use needs parsing by the caller, and null means it
     * was never set.
     */
    public String getStartupDisplayDuration() {
        return startupDisplayDuration;
    }

    public void setStartupDisplayDuration(String startupDisplayDuration) {
        this.startupDisplayDuration = startupDisplayDuration;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while the two Object time fields are appended
        // bare, so a null string prints as 'null' and a null object as null.
        return "StartUpResponse{" +
                "imageUrl='" + imageUrl + '\'' +
                ", imageStartTime='" + imageStartTime + '\'' +
                ", imageEndTime='" + imageEndTime + '\'' +
                ", startVideoSwitch='" + startVideoSwitch + '\'' +
                ", startVideoUrl='" + startVideoUrl + '\'' +
                ", startVideoStartTime='" + startVideoStartTime + '\'' +
                ", startVideoEndTime='" + startVideoEndTime + '\'' +
                ", backgroundVideoSwitch='" + backgroundVideoSwitch + '\'' +
                ", backgroundVideoUrl='" + backgroundVideoUrl + '\'' +
                ", backgroundVideoStartTime=" + backgroundVideoStartTime +
                ", backgroundVideoEndTime=" + backgroundVideoEndTime +
                ", startupDisplayDuration='" + startupDisplayDuration + '\'' +
                '}';
    }
}
