/*
 * Holds the user's default theme as read-only values: id, code, name, path, image URL, a numeric
 * type and a launch flag. themeType is an int, so a missing value reads as 0, which is not the
 * skin type 1.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * The user's default theme: themeType 1 is a downloadable skin at themePath.
 */
public class DefaultThemeBean implements Serializable {

    private String themeId;
    private String themeCode;
    private String themeName;
    private String themePath;
    private String imageUrl;
    private int themeType;
    private boolean useInLaunching;

    public String getThemeId() {
        return themeId;
    }

    public String getThemeCode() {
        return themeCode;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemePath() {
        return themePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getThemeType() {
        return themeType;
    }

    public boolean isUseInLaunching() {
        return useInLaunching;
    }
}
