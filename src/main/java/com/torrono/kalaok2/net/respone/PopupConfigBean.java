package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * Popup to show: pagePath is the H5 page opened.
 */
public class PopupConfigBean implements Serializable {

    private String pagePath;

    public String getPagePath() {
        return pagePath;
    }
}
