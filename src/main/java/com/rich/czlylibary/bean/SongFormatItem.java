/*
 * Describes one offered format of a song with five strings, all null until set and not checked.
 */
package com.rich.czlylibary.bean;

/**
 * One rate format a song is offered in.
 */
public class SongFormatItem {
    private String resourceType; // 资源类型
    /**
     * Two type fields are kept, resourceType and formatType; nothing here ties one to the other.
     */
    private String formatType; // 格式类型
    private String url; // 地址
    private String format; // 格式
    /**
     * The size is text and must be parsed before it is compared or summed.
     */
    private String size; // 大小

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
