package com.torrono.kalaok2.biz.play.control;

import com.torrono.kalaok2.net.respone.ContentBean;

/**
 * 播放回调。GlobalPlayHelper delivers its player events under these names; each method's comment
 * gives the event it carries. Methods with a body default to {@link PlayCallbackDefaults}.
 */

public interface PlayCallback {

    /**
     * The requested song is already playing and goes on (not restarted).
     *
     * @param contentId 歌曲Id
     * @param url       歌曲地址
     * @param dbId      current position in seconds
     */
    default void onSongStart(String contentId, String url, int dbId) {
        PlayCallbackDefaults.onSongStart(this, contentId, url, dbId);
    }

    /**
     * Playback has started (player start event).
     */
    default void onPlayNext() {
        PlayCallbackDefaults.onPlayNext(this);
    }

    /**
     * The song's play URL is resolved, before it is played.
     *
     * @param content 歌曲内容信息
     * @return true = the callback takes over (e.g. opened the pay page) and the helper plays
     * nothing; false = the helper plays it
     */
    default boolean canPlayContent(ContentBean content) {
        return PlayCallbackDefaults.canPlayContent(this, content);
    }

    /**
     * Buffering update.
     *
     * @param index buffered percent
     */
    default void onIndexSelected(int index) {
        PlayCallbackDefaults.onIndexSelected(this, index);
    }

    /**
     * Player error (600/600: the song could not be resolved).
     *
     * @param index       error what
     * @param contentType error extra
     * @return true = handled, the helper does not move on to the next song
     */
    default boolean isIndexPlayable(int index, int contentType) {
        return PlayCallbackDefaults.isIndexPlayable(this, index, contentType);
    }

    /**
     * Player info event.
     *
     * @param index       info what
     * @param contentType info extra
     * @return ignored by the helper
     */
    default boolean isSeekable(int index, int contentType) {
        return PlayCallbackDefaults.isSeekable(this, index, contentType);
    }

    /**
     * Video size changed.
     *
     * @param duration   video width
     * @param broadValue video height
     */
    default void onProgressUpdate(int duration, int broadValue) {
        PlayCallbackDefaults.onProgressUpdate(this, duration, broadValue);
    }

    /**
     * The song has ended (completion).
     *
     * @return true = the callback plays the next song itself; false = the helper moves on
     */
    boolean hasNextSong();

    /**
     * The player is prepared.
     */
    default void onPlayPaused() {
        PlayCallbackDefaults.onPlayPaused(this);
    }

    /**
     * A seek has completed.
     */
    default void onPlayStopped() {
        PlayCallbackDefaults.onPlayStopped(this);
    }
}
