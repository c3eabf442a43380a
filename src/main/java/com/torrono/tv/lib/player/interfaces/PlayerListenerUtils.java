/*
 * Holds static notify methods, one per PlayerListener callback apart from onPlaybackStarted, each
 * taking the listener followed by that callback's arguments. Every body is empty, so a call
 * neither reaches the listener nor checks it for null. NativePlayer calls its listener directly
 * instead. The class is abstract and has no instance members, so it is used only through these
 * static calls.
 */
package com.torrono.tv.lib.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

// No-op default implementations of PlayerListener callbacks.
public abstract class PlayerListenerUtils {

    public static void notifySurfaceCreated(PlayerListener listener, SurfaceHolder surfaceHolder) {
    }

    public static void notifySurfaceChanged(PlayerListener listener, SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public static void notifySurfaceDestroyed(PlayerListener listener, SurfaceHolder surfaceHolder) {
    }


    public static void notifyBufferingUpdate(PlayerListener listener, MediaPlayer mediaPlayer, int percent) {
    }

    public static void notifyError(PlayerListener listener, MediaPlayer mediaPlayer, int what, int extra) {
    }

    public static void notifyInfo(PlayerListener listener, MediaPlayer mediaPlayer, int what, int extra) {
    }

    public static void notifyCompletion(PlayerListener listener, MediaPlayer mediaPlayer) {
    }

    public static void notifyPrepared(PlayerListener listener, MediaPlayer mediaPlayer) {
    }

    public static void notifySeekComplete(PlayerListener listener, MediaPlayer mediaPlayer) {
    }

    public static void notifyVideoSizeChanged(PlayerListener listener, MediaPlayer mediaPlayer, int width, int height) {
    }
}
