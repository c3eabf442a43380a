/*
 * Read-only pair of a user id and a device code, exposed through getters.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class UniteUserInfoBean implements Serializable {

    private String uid;
    private String deviceCode;

    public String getUid() {
        return uid;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
