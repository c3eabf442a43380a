package com.torrono.tv.lib.mic.wifi.tuoling;

/**
 * Stand-in for the TuoLing noise suppressor / echo canceller (a native SDK no registry serves).
 * It does no noise suppression: process() passes the microphone frame through unchanged.
 */
public class TuoLingAudio {

    /**
     * The native suppressor is set up for this format here; the pass-through needs no setup.
     */
    public void init(int sampleRate, short channels, int bits, int frameSamples) {
    }

    /**
     * Copies the microphone frame into out; the reference (far-end) frame is not used.
     */
    public void process(byte[] ref, byte[] mic, byte[] out) {
        System.arraycopy(mic, 0, out, 0, Math.min(mic.length, out.length));
    }
}
