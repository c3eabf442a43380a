/*
 * Holds one product of a song as eight strings set through the setters, none checked and all null
 * until set. MVFile and SongFormatItem share its format, size and url fields.
 */
package com.rich.czlylibary.bean;

/**
 * One product of a song (full song, ring tone, MV ...) and where it plays.
 */
public class ToneNew {
    private String id; // id
    private String copyrightId; // 版权id
    /**
     * The price is text, so parse it before comparing or summing; string order puts "10" before
     * "9".
     */
    private String price; // 价格
    /**
     * The expiry is kept as an unparsed string, and no format is fixed here, so any date check
     * needs its own parse step.
     */
    private String expireDate; // 过期时间
    private String resourceType; // 资源类型
    private String format; // 格式
    private String size; // 大小
    /**
     * The play address is null when unset, so check it before handing it to a player.
     */
    private String url; // 播放地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCopyrightId() {
        return copyrightId;
    }

    public void setCopyrightId(String copyrightId) {
        this.copyrightId = copyrightId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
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
