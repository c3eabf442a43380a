package com.torrono.kalaok2.biz.main.home;

import com.torrono.kalaok2.bean.GameParams;

/**
 * Default bodies of GameHelper.GameHelperListener callbacks, called by listeners that hand an
 * event on instead of handling it (like PlayerListenerUtils for the player).
 */
public abstract class GameListenerUtils {

    /**
     * Default for onDownloadComplete: the helper installs the plugin itself right after the
     * download, so the listener has nothing to do until onInstallResult.
     */
    public static void notifyStarted(GameHelper.GameHelperListener listener, GameParams params) {
    }
}
