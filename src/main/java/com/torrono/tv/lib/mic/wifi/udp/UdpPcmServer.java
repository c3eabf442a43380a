/*
 * Receives 16-bit mono PCM frames over UDP, or from the local microphone in local mode. It queues
 * them per client address, mixes them into one stream, optionally denoises it and plays it through
 * an AudioTrack at 44100 Hz. Frames reach onPcmReceived, which fills a per-client RingBuffer.
 * MixThread takes one frame from the active client, mixes in one frame from each other client,
 * denoises the result and puts it in mixBuffer. PlaybackThread takes frames from mixBuffer, hands
 * a copy to DataCallback and writes them. startServer must precede start.
 */
package com.torrono.tv.lib.mic.wifi.udp;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.tv.lib.mic.wifi.record.PcmRecorder;
import com.torrono.tv.lib.mic.wifi.tuoling.TuoLingAudio;

import java.net.DatagramPacket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

public class UdpPcmServer {

    private UdpSocketThread udpServer; //UDP接收线程
    private PacketReceiver receiveListener; //udp接收监听器(监听接收到的每一个frame)
    private String activeClient;

    private final String tag = getClass().getSimpleName();
    private int frameSize = 1024 * 2; //byte[]的长度，默认1024*2

    private boolean denoiseEnabled = true; //降噪开关
    private TuoLingAudio processor;

    private AudioTrack audioTrack; //audioTrack
    private PlaybackThread playbackThread; //audioTrack轮询线程

    private MixThread mixThread; //混音线程
    //mix的结果存放在mixBuffer中，audioTrack从mixBuffer轮询数据
    private int queueCapacity = 10;
    private HashMap<String, RingBuffer> clientBuffers = new HashMap<>(); //用于生成mixBuffer
    private RingBuffer mixBuffer = new RingBuffer(queueCapacity);
    private ArrayList<String> clients = new ArrayList<>(); //保存host ip, 用于轮询生成mixBuffer

    private PcmRecorder pcmRecorder;
    private PcmRecorder.RecordListener recordListener;

    private DataCallback dataCallback;

    public static interface DataCallback {
        void onData(byte[] data);
    }

    //本地模式，本地录音自己送入混音
    private boolean localMode = false;

    /**
     * 启动服务，工作在UDP时用，接收client发送的数据
     */
    public void startServer(int port, DataCallback callback) {
        initAudioTrack();
        initProcessor();
        this.dataCallback = callback;

        udpServer = new UdpSocketThread();
        udpServer.setReceiveBufferSize(frameSize);
        receiveListener = new PacketReceiver();
        udpServer.listen(port, receiveListener);
    }


    public void initProcessor() {
        processor = new TuoLingAudio();
        // startServer calls this so the processor exists before MixThread can denoise.
        processor.init(44100, (short) 1, 16, 512);
    }

    public synchronized void addClient(String client) {
        // Synchronized with removeClient, snapshotClients and onPcmReceived, which share clients
        // and clientBuffers. Adding an address twice gives it a second list entry and replaces its
        // ring buffer with an empty one.
        if (!TextUtils.isEmpty(client)) {
            Log.i("UdpPcmServerNew", "addClient in : " + client);
            clients.add(client);
            RingBuffer buffer = new RingBuffer(queueCapacity);
            clientBuffers.put(client, buffer);
        }
    }

    public synchronized void removeClient(String client) {
        if (!TextUtils.isEmpty(client)) {
            if (client.equals(activeClient)) {
                activeClient = null;
            }
            Log.i("UdpPcmServerNew", "removeClient in : " + client);
            clients.remove(client);
            clientBuffers.remove(client);
            // With no clients left, queued mixed frames are discarded, so they are not played
            // after the next connect.
            if (clientBuffers.size() <= 0) {
                mixBuffer.reset();
            }
        }
    }

    /**
     * 启动混音线程，启动AudioTrack播放线程
     */
    public void start() {
        // Each call replaces the mix and playback threads; local mode also adds the device
        // microphone as client 127.0.0.1.
        startMixThread();
        startPlayback();
        if (localMode)
            startSolidMic();
    }

    public void stop() {
        stopMixThread();
        stopPlayback();
        stopSolidMic();
    }

    /** Stops the threads, closes the PCM socket and frees the AudioTrack. */
    public void release() {
        stop();
        if (udpServer != null)
            udpServer.close();
        if (audioTrack != null)
            audioTrack.release();
    }

    /**
     * Fixed-size FIFO of frame references with no locking of its own. Frames are stored by
     * reference, so a producer must not reuse an array after putting it.
     */
    public class RingBuffer {
        private byte[][] slots; // 缓冲区
        private int capacity; // 缓冲区容量
        private int readIndex; // 读指针
        private int writeIndex; // 写指针

        public RingBuffer(int capacity) {
            this.capacity = capacity;
            slots = new byte[capacity][];
            readIndex = 0;
            writeIndex = 0;
        }

        public boolean isEmpty() {
            return writeIndex == readIndex;
        }

        public boolean isFull() {
            // Full when advancing the write index would reach the read index; with capacity 10,
            // read 0 and write 9 is full.
            return (writeIndex + 1) % capacity == readIndex;
        }

        // 缓冲区已满时丢弃新数据
        public void put(byte[] item) {
            if (!isFull()) {
                slots[writeIndex] = item;
                writeIndex = (writeIndex + 1) % capacity;
            }
        }

        public byte[] take() {
            if (isEmpty())
                return null;
            byte[] item = slots[readIndex];
            readIndex = (readIndex + 1) % capacity;
            return item;
        }

        public void reset() {
            // Resetting also resizes the buffer to the outer queueCapacity.
            capacity = queueCapacity;
            slots = new byte[capacity][];
            readIndex = 0;
            writeIndex = 0;
        }
    }

    /**
     * 混音线程
     */
    private class MixThread implements Runnable {
        private volatile boolean running = true;

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                // The active client paces mixing: each frame it queues yields one output frame.
                // Another client's frame is mixed in only if one is waiting; otherwise that client
                // is skipped for the round.
                if (clients.size() > 0 && !TextUtils.isEmpty(activeClient)) {
                    RingBuffer bu = clientBuffers.get(activeClient);
                    if (bu != null && !bu.isEmpty()) {
                        byte[] temp = bu.take(); //暂存混音结果
                        if (temp != null) {
                            // Iterating over a copy means the lock is not held while addClient or
                            // removeClient change the list.
                            for (String ip : snapshotClients()) {
                                if (!TextUtils.isEmpty(ip)
                                        && !ip.equalsIgnoreCase(activeClient)) {
                                    RingBuffer bu1 = clientBuffers.get(ip);
                                    if (bu1 == null)
                                        continue;
                                    byte[] b = bu1.take();
                                    if (b != null) {
                                        // Mixes in place into temp. The shorter frame bounds the
                                        // samples mixed, so any extra bytes of temp stay as they
                                        // were.
                                        mixSamples(temp, 0, temp.length,
                                                b, 0, b.length,
                                                temp, 0, temp.length);
                                    }
                                }
                            }

                            if (denoiseEnabled) {
                                // denoise reads frameSize bytes of temp in two halves, so frames
                                // are expected to be frameSize long; for example, 2048 bytes give
                                // two 1024-byte halves.
                                byte[] denoiseT = new byte[frameSize];
                                denoise(temp, denoiseT);
                                temp = denoiseT;
                            }

                            mixBuffer.put(temp);
                        }
                    } else {
                        try {
                            // Waits 20 ms when the active client has nothing queued, instead of
                            // spinning.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    /**
     * The copy is taken under the same lock that addClient and removeClient hold.
     */
    private synchronized ArrayList<String> snapshotClients() {
        return new ArrayList<>(clients);
    }

    private boolean hasAudioToPlay() {
        return !(mixBuffer == null || mixBuffer.isEmpty());
    }

    private void startMixThread() {
        // Any earlier mix thread is told to stop, so only the new one keeps looping.
        if (mixThread != null) {
            mixThread.stop();
            mixThread = null;
        }
        mixThread = new MixThread();
        new Thread(mixThread).start();
    }

    private void stopMixThread() {
        if (mixThread != null)
            mixThread.stop();
    }


    /**
     * @param speakBytes 混音结果
     * @return 混音结果的字节数
     */
    private int mixSamples(byte[] firstMixFrames, int off1, int len1,
                           byte[] mixSrc0, int off0, int len0,
                           byte[] speakBytes, int offb, int lenb) {
        if(firstMixFrames == null || mixSrc0 == null || speakBytes == null)
            return 0;
        // Samples are little-endian 16-bit, and the count comes from the shortest of the three
        // lengths; lengths 2048, 1000 and 2048 give 500 samples.
        int nSampleCount = Math.min(Math.min(len1, len0), lenb) / 2;
        short sLocalWaveFrameData, sRemoteWaveFrameData;
        int temp;
        double doubleFactor = 1f;
        for (int i = 0; i < nSampleCount; i++) {
            sLocalWaveFrameData = (short) ((firstMixFrames[i * 2 + off1] & 0xff) | (firstMixFrames[i * 2 + off1 + 1] & 0xff) << 8);
            sRemoteWaveFrameData = (short) ((mixSrc0[i * 2 + off0] & 0xff) | (mixSrc0[i * 2 + off0 + 1] & 0xff) << 8);
            temp = (int) ((sLocalWaveFrameData + sRemoteWaveFrameData) * doubleFactor);
            // On clipping, doubleFactor drops so this sample lands exactly on the limit, then
            // recovers 1/32 of its gap to 1 on each sample. For example, 20000 + 20000 = 40000
            // sets the factor to 32767/40000 ≈ 0.819, which becomes about 0.825 after the recovery
            // step and scales the following samples.
            if (temp > 32767) {
                doubleFactor = 32767.0 / temp;
                temp = 32767;
            }

            if (temp < -32768) {
                doubleFactor = -32768.0 / temp;
                temp = -32768;
            }

            if (doubleFactor < 1)
                doubleFactor += (1 - doubleFactor) / (32f);

            speakBytes[i * 2] = (byte) (temp & 0xff);
            speakBytes[i * 2 + 1] = (byte) ((temp >> 8) & 0xff);
        }
        return nSampleCount * 2;
    }

    /**
     * 降噪
     */
    private void denoise(byte[] temp, byte[] out) {
        // The frame is processed as two halves of frameSize/2 bytes against a reference frame that
        // is never filled. With frameSize 2048, two 1024-byte calls fill out[0..1023] and
        // out[1024..2047].
        int halfSize = frameSize / 2;
        byte[] refFrame = new byte[halfSize]; //参考帧
        byte[] micFrame = new byte[halfSize];
        byte[] ansFrame = new byte[halfSize]; //输出帧

        //前半段降噪
        System.arraycopy(temp, 0, micFrame, 0, micFrame.length);
        // micFrame and ansFrame are reused for the second half, so each result is copied out
        // before the next call.
        processor.process(refFrame, micFrame, ansFrame);
        System.arraycopy(ansFrame, 0, out, 0, ansFrame.length);
        //后半段降噪
        System.arraycopy(temp, halfSize, micFrame, 0, micFrame.length);
        processor.process(refFrame, micFrame, ansFrame);
        System.arraycopy(ansFrame, 0, out, halfSize, ansFrame.length);
    }

    private void initAudioTrack() {
        // A new track is built only when none exists or the last one failed to initialise, so
        // repeated startServer calls reuse a working track.
        if (audioTrack == null || AudioTrack.STATE_INITIALIZED != audioTrack.getState()) {
            int size = AudioTrack.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    size, AudioTrack.MODE_STREAM);
        }
    }

    private void startPlayback() {
        // Playback starts only with an initialised track. Otherwise no playback thread exists, and
        // onPcmReceived drops every frame.
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            Log.i("info", "create audio track");
            if (playbackThread != null) {
                playbackThread.stop();
                playbackThread = null;
            }
            playbackThread = new PlaybackThread();
            new Thread(playbackThread).start();
        }
    }

    private void stopPlayback() {
        if (playbackThread != null)
            playbackThread.stop();
        if (audioTrack != null && AudioTrack.STATE_INITIALIZED == audioTrack.getState())
            audioTrack.stop();
    }

    private class PlaybackThread implements Runnable {
        private volatile boolean running = true;

        public boolean isRunning() {
            return running;
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            // play is called on this thread before the loop, so each start resumes a track that
            // stopPlayback stopped.
            if (running && audioTrack != null)
                audioTrack.play();
            while (running) {
                if(!(audioTrack != null && hasAudioToPlay())) {
                    try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }
                    continue;
                }
                byte[] sampleData = mixBuffer.take();
                if (sampleData != null && sampleData.length > 0) {
                    if (dataCallback != null) {
                        // The callback gets a clone, so it cannot change the bytes about to be
                        // written.
                        dataCallback.onData(sampleData.clone());
                    }
                    // In stream mode, write blocks until the track accepts the data, which paces
                    // this loop to the playback rate.
                    audioTrack.write(sampleData, 0, sampleData.length);
                } else {
                    try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }
                }
            }
        }
    }

    private float volume = 1f;
    /**
     * A scratch array reused across calls; it is replaced with a larger one when a frame has more
     * samples than it holds.
     */
    short[] samples = null;

    /**
     * Scales little-endian samples in place by volume and clamps them to the 16-bit range; volume
     * 2 turns 20000 into 32767. It is called only when volume is not 1.
     */
    protected void applyVolume(byte[] rawData, int rawOffset, int rawLen) {
        if (rawLen < 2)
            return;
        int length = rawLen / 2;
        if (samples == null || samples.length < length) {
            samples = null;
            samples = new short[length];
        }
        //byteOrder LITTLE_ENDIAN
        ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        for (int i = 0; i < length; i++) {
            float cal = samples[i] * volume;
            short newVal;
            if (cal > Short.MAX_VALUE) {
                newVal = Short.MAX_VALUE;
            } else if (cal <= Short.MIN_VALUE) {
                newVal = Short.MIN_VALUE;
            } else {
                newVal = (short) cal;
            }
            samples[i] = newVal;
        }

        ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples);
    }

    private void startSolidMic() {
        // The loopback address stands for the device microphone, so local frames go through the
        // same per-client queueing and mixing as network clients.
        if (!clients.contains("127.0.0.1")) {
            addClient("127.0.0.1");
            Log.d(tag, "startSolidMic()");
            pcmRecorder = new PcmRecorder();
            recordListener = new PcmRecorder.RecordListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onData(byte[] pcm, int read) {
                    Log.d(tag, "onReadPCM() called with: pcm = [" + pcm + "], read = [" + read + "]");
                    UdpPcmServer.this.onPcmReceived("127.0.0.1", pcm);
                }
            };
            // Recorder reads match frameSize, so each local frame has the size the mixer and
            // denoiser read.
            pcmRecorder.setBufferSize(frameSize);
            pcmRecorder.setRecordListener(recordListener);
            pcmRecorder.start();
        }
    }

    private void stopSolidMic() {
        Log.e(tag, "stopSolidMic() called");
        removeClient("127.0.0.1");
        if (pcmRecorder != null) {
            pcmRecorder.stop();
            pcmRecorder = null;
            recordListener = null;
        }
    }

    private class PacketReceiver implements PacketListener {
        @Override
        public void onPacket(DatagramPacket dp) {
            if (dp != null) {
                Log.e(tag, "onReceive() called with: dp = [" + dp + "]");
                // The copy is sized to the whole receive buffer, so a short datagram is padded
                // with zeros; with frameSize 2048, a 1500-byte datagram becomes a 2048-byte frame.
                byte[] pcm = new byte[dp.getData().length];
                System.arraycopy(dp.getData(), dp.getOffset(), pcm, 0, dp.getLength());
                onPcmReceived(dp.getAddress().getHostAddress(), pcm);
            }
        }
    }

    //mix frame
    private synchronized void onPcmReceived(String ip, byte[] firstClientFrames) {
        // Frames are dropped until playback is running. A sender without a buffer gets one here,
        // but a non-active sender is mixed only if it is listed in clients.
        if (playbackThread == null
                || !playbackThread.isRunning()
                || firstClientFrames == null
                || firstClientFrames.length == 0)
            return;
        if (volume != 1)
            applyVolume(firstClientFrames, 0, firstClientFrames.length);
        RingBuffer clientBuffer = clientBuffers.get(ip);
        if (clientBuffer == null) {
            clientBuffer = new RingBuffer(queueCapacity);
            clientBuffers.put(ip, clientBuffer);
        }
        if (TextUtils.isEmpty(activeClient))
            if (localMode)
                this.activeClient = "127.0.0.1";
            else
                 activeClient = ip;
        // A clone is queued because PcmRecorder reuses its read array from one read to the next.
        byte[] copy = firstClientFrames.clone();
        clientBuffer.put(copy);
    }

    public void setFrameSize(int frameSize) {
        // Also resizes later UDP receive buffers; denoise and the recorder read frameSize when
        // they run.
        this.frameSize = frameSize;
        if (udpServer != null)
            udpServer.setReceiveBufferSize(frameSize);
    }
}
