/*
 * Translates OTT launch-URI parameters into the six values ParseCallback expects. It acts when
 * either light_app_target_type or light_app_target is non-empty, and otherwise returns false
 * without calling back. The type is renamed to a page type, the target id comes from
 * light_app_target or light_app_code depending on the type, and light_app_is_exit decides where to
 * return.
 */
package com.torrono.kalaok2.rule;

import android.net.Uri;
import android.text.TextUtils;

import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

public class OttRuleParser {

    public boolean parse(Uri uri, ParseCallback parseCallback) {
        //  获取参数
        String entry = StringUtils.nullToEmpty(uri.getQueryParameter("entry"));
        String sourceCode = StringUtils.nullToEmpty(uri.getQueryParameter("sourceCode"));
        String sourceType = StringUtils.nullToEmpty(uri.getQueryParameter("sourceType"));

        String lightAppTarget = StringUtils.nullToEmpty(uri.getQueryParameter("light_app_target"));
        String lightAppTargetType = StringUtils.nullToEmpty(uri.getQueryParameter("light_app_target_type"));
        String lightAppCode = StringUtils.nullToEmpty(uri.getQueryParameter("light_app_code"));
        String lightAppIsExit = StringUtils.nullToEmpty(uri.getQueryParameter("light_app_is_exit"));

        //  解析结果
        LogUtil.logErrorChunked("IParseCallback", "OTT规则解析结果:lightAppTarget" + lightAppTarget
                + ",targetType=" + lightAppTargetType
                + ",targetCode=" + lightAppCode
                + ",returnType=" + lightAppIsExit);

        String returnType;

        if (!TextUtils.isEmpty(lightAppTargetType) || !TextUtils.isEmpty(lightAppTarget)) {
            String type = lightAppTargetType;
            String targetId = lightAppTarget;
            //  处理二级页面
            switch (lightAppTargetType) {
                // These four types pass through unchanged and keep light_app_target as the id.
                case "player":
                case "mp":
                case "songlist":
                case "activity":
                    break;
                // Both album types become personAlbum and keep light_app_target as the id.
                case "album":
                case "album_list":
                    type = "personAlbum";
                    break;
                case "column":
                    // For a column, light_app_target names the column: billboard, order and free
                    // are used as-is, snake_case names map to camelCase types, and unknown names
                    // keep the type column. Example: column with have_some gives haveSome.
                    switch (lightAppTarget) {
                        case "billboard":
                        case "order":
                        case "free":
                            type = lightAppTarget;
                            break;
                        case "have_some":
                            type = "haveSome";
                            break;
                        case "user_radio":
                            type = "userRadio";
                            break;
                        case "radio_detail":
                            type = "radioDetail";
                            break;
                        case "songs_choice":
                            type = "songsChoice";
                            break;
                        case "history_vod":
                            type = "historyVod";
                            break;
                        case "my_favorite":
                            type = "myFavorite";
                            break;
                        case "my_radio":
                            type = "myRadio";
                            break;
                        case "main_page":
                            type = "mainPage";
                            break;
                        default:
                            break;
                    }
                    // light_app_target has been used up as the type, so the id comes from
                    // light_app_code.
                    targetId = lightAppCode;
                    break;

                default:
                    // Any other type, including an empty one when only light_app_target is set,
                    // keeps its name and takes light_app_code as the id.
                    targetId = lightAppCode;
                    break;
            }
            // Only the exact value "yes" returns to the desktop; any other value, including a
            // missing one, returns home.
            returnType = "yes".equals(lightAppIsExit) ? "desktop" : "home";
            parseCallback.onRuleParsed(entry, sourceType, sourceCode, type, targetId, returnType);
            return true;
        }
        return false;
    }
}
