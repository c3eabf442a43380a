package com.torrono.tv.lib.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * NativePlayer forwards MediaPlayer and SurfaceHolder events here, plus onPlaybackStarted after
 * its own start. Every callback has a no-op default, so a listener overrides only what it uses.
 */
public interface PlayerListener {

    default void onCompletion(MediaPlayer mediaPlayer) {
    }

    default void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    default void onError(MediaPlayer mediaPlayer, int what, int extra) {
    }

    default void onSurfaceCreated(SurfaceHolder surfaceHolder) {
    }

    default void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    default void onPrepared(MediaPlayer mediaPlayer) {
    }

    default void onInfo(MediaPlayer mediaPlayer, int what, int extra) {
    }

    default void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    default void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    default void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    /**
     * Fired after start and any initial seek are attempted.
     */
    default void onPlaybackStarted() {
    }
}
