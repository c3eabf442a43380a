/*
 * Holds a tag made of a title, a style, a region and an add flag. Values are set either through
 * the four-argument constructor or through the setters, and the class has no behaviour beyond
 * storing them.
 */
package com.torrono.kalaok2.bean;

public class BandTagBean {
    private String title; //  标题
    private String style; //  风格标签
    private String region; //区域标签
    private boolean add;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BandTagBean() {
    }

    /**
     * Arguments come in the order title, region, style, add, which differs from the field order,
     * so callers must pass region before style.
     */
    public BandTagBean(String title, String region, String style, boolean add) {
        this.title = title;
        this.style = style;
        this.region = region;
        this.add = add;
    }

    public String getregion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
