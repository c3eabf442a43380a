/*
 * Holds two strings that are set only through the setters; both stay null until set, and nothing
 * checks their values.
 */
package com.rich.czlylibary.bean;

/**
 * Album of a voice-box song.
 */
public class AlbumForVoiceBox {
    private String id; // 专辑id
    private String name; // 专辑名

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
}
