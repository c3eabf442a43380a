/*
 * Describes one playable file of an MV with four unchecked strings, each null until set.
 */
package com.rich.czlylibary.bean;

/**
 * One file of an MV; resourceID names its quality (050015, 050012, ...).
 */
public class MVFile {
    private String resourceID; // 资源类型
    private String format; // 格式
    /**
     * The size is kept as text, so it must be parsed before any arithmetic or comparison.
     */
    private String size; // 大小
    private String url; // 播放地址

    public String getResourceID() {
        return resourceID;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
