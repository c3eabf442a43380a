package com.torrono.tv.lib.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * NativePlayer forwards MediaPlayer and SurfaceHolder events here, plus onPlaybackStarted after
 * its own start.
 */
public interface PlayerListener {

    void onCompletion(MediaPlayer mediaPlayer);

    void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

    void onError(MediaPlayer mediaPlayer, int what, int extra);

    void onSurfaceCreated(SurfaceHolder surfaceHolder);

    void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height);

    void onPrepared(MediaPlayer mediaPlayer);

    void onInfo(MediaPlayer mediaPlayer, int what, int extra);

    void onSurfaceDestroyed(SurfaceHolder surfaceHolder);

    void onSeekComplete(MediaPlayer mediaPlayer);

    void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height);

    /**
     * Fired after start and any initial seek are attempted.
     */
    void onPlaybackStarted();
}
