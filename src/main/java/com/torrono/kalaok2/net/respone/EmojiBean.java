package com.torrono.kalaok2.net.respone;

import com.torrono.tv.lib.utils.json.JsonHelper;
import java.io.Serializable;

public class EmojiBean implements Serializable {

    private String imageUrl;

    /**
     * imageUrl is a JSON object string; index n reads key "img" + n.
     */
    public String getImageUrlByIndex(int index) {
        return JsonHelper.optJsonString(imageUrl, "img" + index);
    }
}
