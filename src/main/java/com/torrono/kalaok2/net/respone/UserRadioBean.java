/*
 * Read-only radio entry of a user: the user id, a station name and a head image URL.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class UserRadioBean implements Serializable {

    private String userId;
    private String fmName;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public String getFmName() {
        return fmName;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
