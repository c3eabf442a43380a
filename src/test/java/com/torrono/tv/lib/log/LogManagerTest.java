package com.torrono.tv.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

/** A crash report is written, zipped and uploaded to the log server (here on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    private HttpServer server;
    private volatile byte[] received;
    private volatile String appKeyHeader;
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void startServer() throws Exception {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/log/upload", exchange -> {
            appKeyHeader = exchange.getRequestHeaders().getFirst("appKey");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            received = body.toByteArray();
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        LogManager.shutdown();
        server.stop(0);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void crashReportIsZippedAndUploadedWithItsTextAndParameters() throws Exception {
        LogManager.init(RuntimeEnvironment.getApplication(), new LogConfig()
                .setMonitorEnabled(false)
                .setAppKey("app-key-1")
                .setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/log/upload"));
        List<Integer> states = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);

        LogManager.uploadCrash("crash", "java.lang.IllegalStateException: boom\n\tat Player.start", status -> {
            states.add(status);
            if (status == 11 || status == 12 || status == 9) {
                done.countDown();
            }
        });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        // crash, zipping, zipped, uploading, upload ok
        assertEquals(java.util.Arrays.asList(3, 7, 8, 10, 11), states);
        assertTrue(appKeyHeader != null && !appKeyHeader.isEmpty() && !appKeyHeader.equals("app-key-1"));
        String body = new String(received, StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"logPath\"\r\n\r\ncrash\r\n"));
        assertTrue(body.contains("name=\"type\""));

        // The file part is a zip holding the crash text.
        int start = body.indexOf("PK\u0003\u0004");
        assertTrue(start > 0);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(received, start, received.length - start));
        assertTrue(zip.getNextEntry().getName().endsWith(".txt"));
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = zip.read(buffer)) != -1) {
            text.write(buffer, 0, read);
        }
        assertTrue(text.toString("UTF-8").contains("IllegalStateException: boom"));
    }
}
