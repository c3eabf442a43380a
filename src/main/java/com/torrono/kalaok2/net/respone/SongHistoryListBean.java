/*
 * One entry of a song history list: a content code, a name and two more text fields, exposed
 * through getters only.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class SongHistoryListBean implements Serializable {

    private String contentCode;
    private String contentName;
    private String description;
    private String extra;

    public String getContentCode() {
        return contentCode;
    }

    public String getContentName() {
        return contentName;
    }

    public String getDescription() {
        return description;
    }

    public String getExtra() {
        return extra;
    }
}
