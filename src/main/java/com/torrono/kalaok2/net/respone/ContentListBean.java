/*
 * Serializable holder for one content list, with plain accessors for its code, name, type, charge
 * flag, image text, description and extra text. The imageUrl and extra strings carry JSON objects;
 * two private lazy getters parse each into a HashMap through JsonHelper on first use and cache it,
 * and the public lookup methods read from that cached map.
 */
package com.torrono.kalaok2.net.respone;

import com.torrono.tv.lib.utils.json.JsonHelper;

import java.io.Serializable;
import java.util.HashMap;

public class ContentListBean implements Serializable {

    private String contentListCode;
    private String contentListName;
    private String contentListType;
    private boolean charge;
    private String imageUrl;
    private String description;
    private String extra;

    /**
     * Caches are filled on the first lookup, not by the setters; once built, a later setImageUrl
     * or setExtra leaves the old map in place.
     */
    private HashMap<String, String> imageUrlMap;
    private HashMap<String, String> extraMap;

    public String getContentListCode() {
        return contentListCode;
    }

    public void setContentListCode(String contentListCode) {
        this.contentListCode = contentListCode;
    }

    public String getContentListName() {
        return contentListName;
    }

    public void setContentListName(String contentListName) {
        this.contentListName = contentListName;
    }

    public String getContentListType() {
        return contentListType;
    }

    public void setContentListType(String contentListType) {
        this.contentListType = contentListType;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private HashMap<String, String> getImageUrlMap() {
        if (null == imageUrlMap) {
            imageUrlMap = JsonHelper.parseJsonToMap(imageUrl);
        }
        return imageUrlMap;
    }

    public String getImageUrlByIndex(int index) {
        // Keys follow an "img" plus number pattern, so index 1 reads key "img1"; a missing key
        // yields null from the map.
        return getImageUrlMap().get("img" + index);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private HashMap<String, String> getExtraMap() {
        if (null == extraMap) {
            extraMap = JsonHelper.parseJsonToMap(extra);
        }
        return extraMap;
    }

    public String getExtraValueByKey(String key) {
        return getExtraMap().get(key);
    }
}
