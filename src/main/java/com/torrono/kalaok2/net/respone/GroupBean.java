/*
 * Serializable holder for one group of materials, with its ids, name, sort sequence, template code
 * and flags, plus the list of MaterialBean entries it contains. imageUrl and extra hold JSON text
 * that is parsed once, on first lookup, into cached HashMaps through JsonHelper;
 * getImageUrlByIndex and getExtraValueByKey read those caches, and isConfigurable builds on the
 * extra lookup.
 */
package com.torrono.kalaok2.net.respone;

import android.text.TextUtils;

import com.torrono.tv.lib.utils.json.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupBean implements Serializable {

    private String id;
    private String code;
    private String name;
    private String imageUrl;
    private int sequence;
    private String templateCode;
    private String extra;
    /**
     * Starts as an empty list so getMaterials is non-null unless setMaterials is given null.
     */
    private ArrayList<MaterialBean> materials = new ArrayList<>();
    private boolean showName;

    private HashMap<String, String> imageUrlMap;
    private HashMap<String, String> extraMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public ArrayList<MaterialBean> getMaterials() {
        return materials;
    }

    public void setMaterials(ArrayList<MaterialBean> materials) {
        this.materials = materials;
    }

    public boolean isShowName() {
        return showName;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    private HashMap<String, String> getImageUrlMap() {
        if (null == imageUrlMap) {
            imageUrlMap = JsonHelper.parseJsonToMap(imageUrl);
        }
        return imageUrlMap;
    }

    public String getImageUrlByIndex(int index) {
        // Index 3 reads key "img3"; the map is parsed from imageUrl only on the first call and
        // reused after that.
        return getImageUrlMap().get("img" + index);
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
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

    public boolean isConfigurable() {
        // True when extra is null or empty, which also skips JSON parsing; otherwise false only
        // when the configurable value is exactly "N", so {"configurable":"N"} gives false while
        // "n" or a missing key gives true.
        return TextUtils.isEmpty(extra) || !("N".equals(getExtraValueByKey("configurable")));
    }

    @Override
    public String toString() {
        // Leaves out extra and the cached maps.
        return "GroupBean{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", sequence=" + sequence +
                ", templateCode='" + templateCode + '\'' +
                ", materials=" + materials +
                ", showName=" + showName +
                '}';
    }
}
