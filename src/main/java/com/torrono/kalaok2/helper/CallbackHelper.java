/*
 * Provides a static setCallback that accepts a save-setting callback and ignores it.
 */
package com.torrono.kalaok2.helper;

public abstract class CallbackHelper {
    public static void setCallback(SystemSetHelper.SaveSettingCallback callback) {
    }

}
