/*
 * Scales sizes laid out for a 1280 x 720 design to the current screen by the ratio of real pixels.
 */
package com.torrono.tv.lib.utils.display;

import com.torrono.tv.lib.utils.AppContext;

/**
 * 计算屏幕适配
 */
public class ScreenScaleUtils {


    public static float scaleWidth(float w) {
        // E.g. a screen 1920 px wide gives 1920 / 1280 * 100 = 150 for w = 100.
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels / 1280.0F * w;
    }

    public static float scaleHeight(float h) {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels / 720.0F * h;
    }
}
