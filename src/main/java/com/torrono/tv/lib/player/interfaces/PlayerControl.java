/*
 * Declares the playback contract that NativePlayer implements: three play entry points that take a
 * JSON request and a PlayerListener, transport controls, and getters for state, position and size.
 * In NativePlayer, seekTo takes seconds, and the duration and position getters return whole
 * seconds (except getCurrentPositionMillis) or -1 while no prepared player is held.
 */
package com.torrono.tv.lib.player.interfaces;

import android.view.SurfaceView;
import android.widget.FrameLayout;

import org.json.JSONObject;

public interface PlayerControl {

    void pause();

    void setVolume(float leftVolume, float rightVolume);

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

    int getCurrentPosition();

    int getCurrentPositionMillis();

    int getVideoHeight();

    int getVideoWidth();

    String getUrl();

    /** Last percent reported by the player's buffering updates. */
    int getBufferPercent();

    /**
     * Video scaling mode (MediaPlayer.VIDEO_SCALING_MODE_*) and audio track: 0 = accompaniment
     * (left channel), 1 = original (both channels).
     */
    void setVideoScale(int scalingMode, int track);

    void release();
}
