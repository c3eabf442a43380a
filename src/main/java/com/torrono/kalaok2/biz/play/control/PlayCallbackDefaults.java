/*
 * Gives the no-op bodies behind PlayCallback's default methods, each taking the callback as its
 * first parameter. The void methods do nothing, and the boolean ones return false, so by default
 * the play helper plays the content, moves on after an error and ignores info events.
 */
package com.torrono.kalaok2.biz.play.control;

import com.torrono.kalaok2.net.respone.ContentBean;

/**
 * {@link PlayCallback} 接口方法的默认实现
 */

public abstract class PlayCallbackDefaults {

    public static void onSongStart(PlayCallback callback, String contentId, String url, int dbId) {
    }

    /**
     * Returning false leaves playback to the play helper; an implementer returns true only after
     * handling the content itself.
     */
    public static boolean canPlayContent(PlayCallback callback, ContentBean content) {
        return false;
    }

    public static void onIndexSelected(PlayCallback callback, int index) {
    }

    public static boolean isIndexPlayable(PlayCallback callback, int index, int contentType) {
        return false;
    }

    public static boolean isSeekable(PlayCallback callback, int index, int contentType) {
        return false;
    }

    public static void onPlayNext(PlayCallback callback) {
    }

    public static void onPlayPaused(PlayCallback callback) {
    }

    public static void onPlayStopped(PlayCallback callback) {
    }

    public static void onProgressUpdate(PlayCallback callback, int duration, int broadValue) {
    }

}
