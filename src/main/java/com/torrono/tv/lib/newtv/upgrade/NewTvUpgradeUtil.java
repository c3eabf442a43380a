/*
 * Keeps one shared helper for ROM and app upgrade queries; as written, initUpgradeSDK does
 * nothing, both queries return null and isInitSuccess reports false, so callers must treat null as
 * having no upgrade info.
 */
package com.torrono.tv.lib.newtv.upgrade;

public class NewTvUpgradeUtil {

    private static NewTvUpgradeUtil INSTANCE = new NewTvUpgradeUtil();

    private boolean mInitSuccess = false;

    private NewTvUpgradeUtil() {
    }

    public static NewTvUpgradeUtil getInstance() {
        return INSTANCE;
    }

    public void initUpgradeSDK() {

    }

    public String J_getRomUpgradeInfo(String romMac, String evtid, String romType) {
        return null;
    }

    public NewTvUpgradeBean J_getAppUpgradeInfo(String app_key, String releaseid) {
        return null;
    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }
}
