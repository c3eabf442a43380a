package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * gsg/listitem/check answer: whether the code is on the list.
 */
public class CheckWhiteListResponse implements Serializable {

    private boolean isExist;

    public boolean isExist() {
        return isExist;
    }
}
