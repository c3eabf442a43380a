/*
 * Reads and sets the music stream volume through the system audio service. The getters return 0
 * when that service is unavailable.
 */
package com.torrono.tv.lib.utils.device;

import android.content.Context;
import android.media.AudioManager;

import com.torrono.tv.lib.utils.AppContext;

public class AudioVolume {

    /**
     * The value is on the stream's own scale, from 0 up to getMaxVolume(), not a percentage.
     */
    public static int getVolume() {
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume() {
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * volume uses the same 0..getMaxVolume() steps, and FLAG_SHOW_UI makes the system show its
     * volume panel. Nothing happens if the audio service is missing.
     */
    public static void setVolume(int volume) {
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        }
    }

}
