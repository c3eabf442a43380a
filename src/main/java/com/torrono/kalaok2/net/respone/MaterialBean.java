/*
 * Serializable holder for one material entry inside a group, carrying identifiers, a type, image
 * and text JSON, a path, extra JSON and display flags. Three JSON strings (imageUrl, text, extra)
 * are each parsed lazily into a cached HashMap via JsonHelper, and the lookup methods read those
 * maps. getType folds the extra data into the type: a stored type of "contentlist" is replaced by
 * the materialContentListType value from extra. equals, hashCode and toString are built from the
 * twelve stored fields and ignore the three cached maps.
 */
package com.torrono.kalaok2.net.respone;

import com.torrono.tv.lib.utils.json.JsonHelper;

import java.io.Serializable;
import java.util.HashMap;

public class MaterialBean implements Serializable {

    private String id;
    private String code;
    private String name;
    private String type;
    private String imageUrl;
    private String description;
    private int sequence;
    private String text;
    private String objectCode;
    private String path;
    private String extra;
    private boolean showName;

    /**
     * Caches for the parsed JSON; each is filled on its first lookup and not cleared by the
     * matching setter.
     */
    private HashMap<String, String> imageUrlMap;
    private HashMap<String, String> extraMap;
    private HashMap<String, String> textMap;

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

    public String getType() {
        // For a raw type of "contentlist" the result comes from extra instead, e.g. extra
        // {"materialContentListType":"x"} makes this return "x", and null when that key is absent;
        // any other raw type, including null, is returned as stored.
        return "contentlist".equals(type) ? getContentListType() : type;
    }

    /**
     * Reads materialContentListType from the parsed extra map; returns null if the key is missing.
     */
    public String getContentListType() {
        return getExtraValueByKey("materialContentListType");
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private HashMap<String, String> getTextMap() {
        if (null == textMap) {
            textMap = JsonHelper.parseJsonToMap(text);
        }
        return textMap;
    }

    public String getTextValueByKey(String key) {
        // Parses text once into textMap and serves every later key from that cache.
        return getTextMap().get(key);
    }

    public boolean isFree() {
        // Only the exact value "Y" under is_free counts; "y", "N" or a missing key all give false.
        return "Y".equals(getTextValueByKey("is_free"));
    }

    public boolean isContent() {
        // Checks the raw type field, not getType, so the contentlist remapping has no effect here.
        return "content".equals(type);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
        // Index 0 reads key "img0"; the image map is parsed from imageUrl on first use.
        return getImageUrlMap().get("img" + index);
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match rather than instanceof, so a subclass instance never equals a plain
        // MaterialBean.
        if (o == null || getClass() != o.getClass()) return false;

        MaterialBean that = (MaterialBean) o;

        // The two primitive fields are compared first; each String field is then compared
        // null-safely, with two nulls counting as equal.
        if (sequence != that.sequence) return false;
        if (showName != that.showName) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (objectCode != null ? !objectCode.equals(that.objectCode) : that.objectCode != null)
            return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        if (path != null ? !path.equals(that.path) : that.path != null) return false;
        return extra != null ? extra.equals(that.extra) : that.extra == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same twelve fields that equals compares, so equal beans always share a hash;
        // nulls contribute 0 and showName contributes 1 or 0.
        int result = (id != null ? id.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (objectCode != null ? objectCode.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + sequence;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        result = 31 * result + (showName ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw type field rather than the getType result.
        return "MaterialBean{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", objectCode='" + objectCode + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", description='" + description + '\'' +
                ", sequence=" + sequence +
                ", text='" + text + '\'' +
                ", path='" + path + '\'' +
                ", extra='" + extra + '\'' +
                ", showName=" + showName +
                '}';
    }
}
