package com.torrono.kalaok2.net.respone;

import com.torrono.libnetwork.ApiResponse;

/**
 * device/bind-list answer, parsed as a whole: guest is the user id bound to the device.
 */
public class CheckBindUserMapResponse extends ApiResponse {

    private String guest;

    public String getGuest() {
        return guest;
    }
}
