package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * 收藏项: type is content, miGuContent, songlist, content_radio, creator or miGuCreator; imageUrl and extra are JSON object strings.
 */
public class CollectionBean implements Serializable {

    private String code;
    private String name;
    private String type;
    private String description;
    private String imageUrl;
    private String extra;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtra() {
        return extra;
    }
}
