/*
 * Captures 16-bit PCM from the device microphone at 44100 Hz on a background thread and hands each
 * filled chunk to a RecordListener. start replaces any current AudioRecord. The reader thread
 * loops only while recording is set and its own AudioRecord is still the current one, so a restart
 * retires the old thread.
 */
package com.torrono.tv.lib.mic.wifi.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class PcmRecorder {

    private static int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private volatile AudioRecord audioRecord;
    private volatile boolean recording;
    /**
     * The AudioRecord's internal buffer uses the platform minimum for these settings; reads use
     * bufferSize, which can differ from it.
     */
    private int minBufferSize = AudioRecord.getMinBufferSize(44100,
            channelConfig, audioFormat);
    private int bufferSize = 1024 * 2;

    public PcmRecorder() {
    }

    public void start() {
        Log.i("PcmRecorder", "startRecord in ");
        // Stopping first releases any previous recorder. Replacing audioRecord makes the old
        // reader thread's identity check fail, so that thread exits.
        stop();

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, channelConfig, audioFormat, minBufferSize);
        // 判断是否启动录音失败
        if (!recording && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            // recording is set before the thread starts so the thread's first check passes.
            recording = true;
            notifyStart();
            // 启动录音线程
            new Thread(new RecordRunnable(audioRecord)).start();
        } else {
            Log.e("PcmRecorder", "mAudioRecord初始化失败");
            audioRecord.release();
        }
    }

    public void stop() {
        Log.i("PcmRecorder", "stopRecord in ");
        // Clearing the flag first lets the reader loop end after its current read.
        recording = false;
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    private class RecordRunnable implements Runnable {
        private final AudioRecord record;

        RecordRunnable(AudioRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            Log.i("PcmRecorder", "RecordRunnable in ");
            // startRecording runs only if no stop or restart has happened since start.
            if (recording && record == audioRecord) {
                record.startRecording();
            }

            byte[] bytes = new byte[bufferSize];
            int read;
            while (recording && record == audioRecord) {
                // read blocks until data arrives. The same array is reused on every pass, so a
                // listener must copy any bytes it keeps and treat read as the valid length.
                read = record.read(bytes, 0, bufferSize);
                if (read > 0) {
                    notifyData(bytes, read);
                }
            }
        }
    }

    private RecordListener recordListener;

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    private void notifyStart() {
        if (recordListener != null)
            recordListener.onStart();
    }

    private void notifyData(byte[] buffer, int size) {
        if (recordListener != null)
            recordListener.onData(buffer, size);
    }

    /**
     * Takes effect for the next reader thread, which sizes its array when it begins running.
     */
    public void setBufferSize(int size) {
        bufferSize = size;
    }

    public interface RecordListener {
        void onStart();

        void onData(byte[] buffer, int size);
    }
}
