/*
 * Runs one PcmGrader grading session at a time and forwards its score and error callbacks to the
 * caller's listener. play stops any earlier session, then configures and starts a new grader; feed
 * passes PCM frames to it with the chunk size from the SizeProvider. feed is ignored until play
 * succeeds and again after stop.
 */
package com.torrono.tv.lib.grade;

import android.text.TextUtils;

public class ScorePlayer {
    private SizeProvider sizeProvider;
    private PcmGrader fetcher;
    private PcmGrader.GradeListener listener;
    private int startLevel = 10;
    private int bufferLevel = 50;

    public ScorePlayer(PcmGrader.GradeListener listener) {
        this.listener = listener;
    }

    public void play(String url, final SizeProvider sizeProvider, int mode) {
        if (!TextUtils.isEmpty(url) && sizeProvider != null) {
            stop();
            this.sizeProvider = sizeProvider;
            fetcher = new PcmGrader();
            fetcher.setBaseScore(bufferLevel);
            fetcher.setScoreJitter(startLevel);
            fetcher.startGrade(0, url, mode, innerListener);
        } else if (listener != null) {
            // Reached when the url is empty or null or the SizeProvider is null; any running
            // session is left as it was.
            listener.onError(new Exception("url is null or meida is null !"));
        }
    }

    public void feed(byte[] pcm) {
        if (sizeProvider != null && fetcher != null) {
            // A frame from the microphone means singing: pitch grading, not the paused volume-only branch.
            fetcher.setPaused(false);
            fetcher.feedPcm(pcm, pcm.length, sizeProvider.getChunkSize());
        }
    }

    public void stop() {
        if (fetcher != null) {
            fetcher.stopGrade();
            fetcher = null;
        }
        // Clearing sizeProvider makes later feed calls no-ops.
        sizeProvider = null;
    }

    public void release() {
        stop();
        listener = null;
    }

    /**
     * Checks listener on every event, so callbacks arriving after release are dropped.
     */
    private PcmGrader.GradeListener innerListener = new PcmGrader.GradeListener() {

        @Override
        public void onError(Exception e) {
            if (listener != null)
                listener.onError(e);
        }

        @Override
        public void onScore(int score) {
            if (listener != null)
                listener.onScore(score);
        }
    };

    public interface SizeProvider {
        int getChunkSize();
    }
}
