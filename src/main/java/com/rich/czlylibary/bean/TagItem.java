/*
 * Pairs a tag id with its name; both strings stay null until set, and TagNew holds the same pair
 * under other field names.
 */
package com.rich.czlylibary.bean;

/**
 * A tag of a song.
 */
public class TagItem {
    private String tagId; // 标签id
    private String tagName; // 标签名

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
