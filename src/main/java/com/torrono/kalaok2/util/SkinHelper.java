/*
 * Stores the worn skin's image JSON in preferences and reads its background image path back for
 * page backgrounds. Saving and reading share one store and key.
 */
package com.torrono.kalaok2.util;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

/**
 * 用户穿戴的皮肤：保存皮肤礼物的图片 JSON（{"img0": 缩略图, "img1": 背景图}），页面背景取其中的背景图
 */
public class SkinHelper {

    private static final String SP_NAME = "sp_blkg";
    private static final String KEY_SKIN_JSON = "skin_json";

    /**
     * An empty or null JSON clears the skin.
     */
    public static void saveSkinJson(String skinJson) {
        PrefsUtils.putString(SP_NAME, KEY_SKIN_JSON, StringUtils.nullToEmpty(skinJson));
    }

    /**
     * 皮肤背景图地址，相对路径补上 CDN 地址；没有皮肤时为空串
     */
    public static String getSkinImagePath() {
        String path = JsonHelper.optJsonString(PrefsUtils.getString(SP_NAME, KEY_SKIN_JSON, ""), "img1");
        // An http or https address is kept as is, while a relative path such as "skin/bg.png" gets
        // BaseConfig.cdnUrl put in front of it.
        if (!path.isEmpty() && !StringUtils.isHttpUrl(path)) {
            path = BaseConfig.cdnUrl + path;
        }
        return path;
    }
}
