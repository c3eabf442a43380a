/*
 * Holds the singer of a voice-box song as three strings, all null until set.
 */
package com.rich.czlylibary.bean;

/**
 * Singer of a voice-box song.
 */
public class SingerForVoiceBox {
    private String id; // 歌手id
    private String name; // 歌手名
    /**
     * The spelling is a separate string; nothing here derives it from the name or keeps the two in
     * step.
     */
    private String nameSpelling; // 歌手名拼音

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }
}
