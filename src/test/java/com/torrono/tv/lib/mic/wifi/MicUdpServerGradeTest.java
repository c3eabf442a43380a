package com.torrono.tv.lib.mic.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrono.kalaok2.util.MicWifiManager;
import com.torrono.tv.lib.grade.PcmGrader;
import com.torrono.tv.lib.grade.ScorePlayer;
import com.torrono.tv.lib.mic.wifi.udp.UdpSocketThread;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The phone's mic app is played by a UDP client on loopback: it connects on the control port, then
 * sings PCM frames to the port the server answers with. The frames go through MicUdpServer's
 * mixer to the grader, as PlayActivity joins them, and the lyric (grade-test.ksc, key D) wants D3
 * (147 Hz) in every line: line 0 is sung in pitch, line 2 off pitch (A4, 440 Hz).
 */
@RunWith(RobolectricTestRunner.class)
public class MicUdpServerGradeTest {

    private static final int SAMPLE_RATE = 44100;
    private static final int FRAME_BYTES = 2048;

    private MicUdpServer server;
    private ScorePlayer grader;
    private volatile int playbackPosition;
    private final List<Integer> scores = new CopyOnWriteArrayList<>();
    private final List<Exception> errors = new CopyOnWriteArrayList<>();
    private final PcmGrader.GradeListener recorder = new PcmGrader.GradeListener() {
        @Override
        public void onScore(int score) {
            scores.add(score);
        }

        @Override
        public void onError(Exception exception) {
            errors.add(exception);
        }
    };

    @After
    public void tearDown() {
        if (grader != null) grader.release();
        if (server != null) server.stop();
    }

    @Test
    public void inPitchLineScoresHigherThanOffPitchLine() throws Exception {
        grader = new ScorePlayer(recorder);
        grader.play("grade-test.ksc", () -> playbackPosition, 2048);

        int cmdPort = freePort();
        int pcmPort = freePort();
        server = new MicUdpServer();
        server.init(cmdPort, pcmPort);
        server.setDataListener(data -> grader.feed(data));
        server.start();

        try (DatagramSocket phone = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            phone.setSoTimeout(200);
            JSONObject reply = connect(phone, cmdPort);
            assertEquals(1202, reply.getInt("connect"));
            assertEquals(pcmPort, reply.getInt("port"));

            // Each frame stands for 100 ms of the song: line 0 (0-0.5 s) is in pitch, line 2 (4-6 s)
            // off pitch (from 2 s on).
            for (int position = 0; position <= 7000; position += 100) {
                playbackPosition = position;
                double frequency = position < 2000 ? 146.8 : 440.0;
                byte[] frame = sine(frequency, position);
                phone.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), pcmPort));
                Thread.sleep(30);
            }
        }
        long deadline = System.currentTimeMillis() + 5000;
        while (scores.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        assertTrue("errors: " + errors, errors.isEmpty());
        assertTrue("scores: " + scores, scores.size() >= 3);
        assertTrue("scores: " + scores, scores.get(0) >= 75);
        assertEquals("scores: " + scores, 0, (int) scores.get(2));
    }

    @Test
    public void lineWithItsLastNoteOffPitchScoresBelowAnInPitchLine() throws Exception {
        grader = new ScorePlayer(recorder);
        grader.play("grade-test.ksc", () -> playbackPosition, 2048);
        // Line 1 (1-3 s) has its first note sung in pitch and its last note (2-3 s) off pitch.
        for (int position = 0; position <= 3500; position += 100) {
            playbackPosition = position;
            grader.feed(sine(position < 2000 ? 146.8 : 440.0, position));
            Thread.sleep(30);
        }

        assertTrue("errors: " + errors, errors.isEmpty());
        assertTrue("scores: " + scores, scores.size() >= 2);
        assertTrue("scores: " + scores, scores.get(1) < 75);
    }

    @Test
    public void homeStartedAgainClosesTheWifiMicServerItStartedBefore() throws Exception {
        Set<Thread> before = socketThreads();
        MicWifiManager.getInstance().init(); // as each start of home does
        Set<Thread> first = socketThreads();
        first.removeAll(before);
        assertEquals(2, first.size()); // control and PCM sockets

        MicWifiManager.getInstance().init();

        long deadline = System.currentTimeMillis() + 2000;
        while (first.stream().anyMatch(Thread::isAlive) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse(first.stream().anyMatch(Thread::isAlive));
    }

    private static Set<Thread> socketThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof UdpSocketThread).collect(Collectors.toCollection(HashSet::new));
    }

    private static JSONObject connect(DatagramSocket phone, int cmdPort) throws Exception {
        byte[] hello = new JSONObject().put("type", "connect").put("connect", 1202).put("buffer_size", FRAME_BYTES)
                .toString().getBytes(StandardCharsets.UTF_8);
        byte[] buffer = new byte[1024];
        // The server's socket opens on its own thread: ask again until it answers.
        for (int attempt = 0; attempt < 25; attempt++) {
            phone.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), cmdPort));
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            try {
                phone.receive(answer);
                return new JSONObject(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
            } catch (SocketTimeoutException e) {
                // not listening yet
            }
        }
        throw new AssertionError("no answer to connect");
    }

    /** 16-bit little-endian mono frame of a sine, phase-continuous with the song position. */
    private static byte[] sine(double frequency, int positionMs) {
        ByteBuffer frame = ByteBuffer.allocate(FRAME_BYTES).order(ByteOrder.LITTLE_ENDIAN);
        long first = (long) positionMs * SAMPLE_RATE / 1000;
        for (int i = 0; i < FRAME_BYTES / 2; i++) {
            frame.putShort((short) (16000 * Math.sin(2 * Math.PI * frequency * (first + i) / SAMPLE_RATE)));
        }
        return frame.array();
    }

    private static int freePort() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
