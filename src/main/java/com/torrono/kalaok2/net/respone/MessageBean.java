/*
 * Holds one message: id, type, title, body, image, send time, an open type and open value, and a
 * read flag. read is the only field with a setter, so it is the only field callers can change
 * after the object is built; every other field stays as it was received.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * 消息. image is a JSON object string; "operation" messages open openValue with openType.
 */
public class MessageBean implements Serializable {

    private String id;
    private String type;
    private String title;
    private String body;
    private String image;
    private String sendTime;
    private String openType;
    private String openValue;
    private boolean read;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getOpenType() {
        return openType;
    }

    public String getOpenValue() {
        return openValue;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
