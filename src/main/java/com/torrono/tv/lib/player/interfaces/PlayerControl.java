package com.torrono.tv.lib.player.interfaces;

import android.view.SurfaceView;
import android.widget.FrameLayout;

import org.json.JSONObject;

public interface PlayerControl {

    void pause();

    void setVolume(float leftVolume, float rightVolume);

    /**
     * Position is in whole seconds; NativePlayer multiplies it by 1000 before passing it to
     * MediaPlayer.
     */
    void seekTo(int second);

    void setSurfaceView(SurfaceView surfaceView);

    void playInSurfaceView(SurfaceView surfaceView, JSONObject json, PlayerListener listener);

    void playInLayout(FrameLayout layout, JSONObject json, PlayerListener listener);

    void playAudio(JSONObject json, PlayerListener listener);

    void start();

    void stop();

    int getState();

    boolean isActive();

    boolean isPlaying();

    int getDuration();

    /**
     * Whole seconds, truncated; getCurrentPositionMillis gives the unrounded milliseconds.
     */
    int getCurrentPosition();

    int getCurrentPositionMillis();

    int getVideoHeight();

    int getVideoWidth();

    String getUrl();

    void release();
}
