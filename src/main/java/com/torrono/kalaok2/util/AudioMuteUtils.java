/*
 * Toggles the music stream's mute state based on its current volume, using the audio service from
 * the application context.
 */
package com.torrono.kalaok2.util;

import android.content.Context;
import android.media.AudioManager;

import com.torrono.androidframework.TvApplicationLike;

public class AudioMuteUtils {

    public static void muteMusicByVolume() {
        AudioManager audioManager = (AudioManager) TvApplicationLike.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service is ignored. A volume of 5 turns mute on; a volume of 0 turns
        // mute off.
        if (audioManager != null) {
            // 获取当前音量
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // 判断当前音量是否为 0
            boolean isMuted = (currentVolume <= 0);
            // 音量大于 0 时静音，否则取消静音
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !isMuted);
        }
    }
}
