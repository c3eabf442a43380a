package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * Activity info; description is a JSON object string (e.g. "consume").
 */
public class DrawInfoBean implements Serializable {

    private String description;

    public String getDescription() {
        return description;
    }
}
