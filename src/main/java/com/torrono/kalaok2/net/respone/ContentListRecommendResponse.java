/*
 * Serializable wrapper around a list of ContentListBean entries; nothing initializes the list, so
 * it stays null until setContentLists is called.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentListRecommendResponse implements Serializable {

    private ArrayList<ContentListBean> contentLists;

    public ArrayList<ContentListBean> getContentLists() {
        return contentLists;
    }

    public void setContentLists(ArrayList<ContentListBean> contentLists) {
        this.contentLists = contentLists;
    }
}
