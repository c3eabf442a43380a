/*
 * Mutable holder with a getter and setter for each of four fields and no logic of its own. String
 * fields stay null and useInLaunching stays false until set, so code reading a restored instance
 * must allow for missing values.
 */
package com.torrono.skinlibrary.loader;

/**
 * 主题信息：服务端给出的主题编码、名称和主题包地址，当前主题以它的 JSON 保存
 */
public class ThemeBean {

    private String themeCode;
    private String themeName;
    /**
     * 主题包（zip）的下载地址或本地文件路径
     */
    private String themePath;
    private boolean useInLaunching;

    public String getThemeCode() {
        return themeCode;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemePath() {
        return themePath;
    }

    public void setThemePath(String themePath) {
        this.themePath = themePath;
    }

    public boolean isUseInLaunching() {
        return useInLaunching;
    }

    public void setUseInLaunching(boolean useInLaunching) {
        this.useInLaunching = useInLaunching;
    }
}
