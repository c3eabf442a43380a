/*
 * Keeps the patch version as one public, changeable static string.
 */
package com.torrono.androidframework.tinker;

/**
 * 补丁版本：补丁包构建时写入补丁的 md5；基础包中为空
 */
public class TinkerVersion {

    public static String patchVersion = "";
}
