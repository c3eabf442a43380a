package com.torrono.kalaok2.net.respone;

import com.torrono.tv.lib.utils.json.JsonHelper;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page: its background images and its groups.
 */
public class PageDetailBean implements Serializable {

    private String imageUrl;
    private ArrayList<GroupBean> groups;

    public ArrayList<GroupBean> getGroups() {
        return groups;
    }

    /**
     * imageUrl is a JSON object string; index n reads key "img" + n.
     */
    public String getImageUrlByIndex(int index) {
        return JsonHelper.optJsonString(imageUrl, "img" + index);
    }
}
