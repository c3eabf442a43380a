/*
 * Serializable pairing of one ContentListBean header with the ContentBean items that belong to it.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentListEnhancedDetailsBean implements Serializable {

    private ContentListBean contentList;
    /**
     * Starts empty so getItems is non-null unless setItems was given null; the setter stores the
     * caller's list itself, not a copy.
     */
    private ArrayList<ContentBean> items = new ArrayList<>();

    public ContentListBean getContentList() {
        return contentList;
    }

    public void setContentList(ContentListBean contentList) {
        this.contentList = contentList;
    }

    public ArrayList<ContentBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ContentBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ContentListEnhancedDetailsBean{" +
                "contentList=" + contentList +
                ", items=" + items +
                '}';
    }
}
