/*
 * Exercises FileDownloader.download against a local HttpServer, which serves a 102400-byte body at
 * /files/welcome.png and a 404 with no body at /missing.apk. Each test passes a URL, an int, a
 * boolean, a target directory and a file name, then waits up to 20 seconds on a latch that the
 * listener's result callback counts down. The cases cover a file named after the URL path when the
 * name is empty, progress rising strictly to 100 with no .tmp file left, a 404 reported through
 * onFailure with the directory left empty, and an existing file kept unchanged when the boolean is
 * false.
 */
package com.torrono.tv.lib.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Downloads over HTTP from a server on 127.0.0.1, as the start-up and upgrade code call them. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private byte[] body;
    private String base;

    @Before
    public void startServer() throws Exception {
        // 100 * 1024 = 102400 bytes, large enough for the tests to expect more than one progress
        // report.
        body = new byte[100 * 1024];
        for (int i = 0; i < body.length; i++) {
            // The byte values wrap, so the pattern varies (i = 9 gives 279, which stores as 23);
            // truncated or shifted data would then fail the byte-for-byte comparison.
            body[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/files/welcome.png", exchange -> {
            // The exact length is sent, so the response carries a Content-Length of 102400.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.apk", exchange -> {
            // A length of -1 means the response has no body, and close ends the exchange.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records what a listener hears, in the StartupManager shape (onSuccess / onError). */
    private static class Recorder extends DownloadListener {
        /**
         * The count is 1, so whichever of onSuccess or onError comes first releases the waiting
         * test.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final List<Integer> progress = new ArrayList<>();
        /**
         * These fields are written in callbacks and read after await returns; the latch's
         * countDown before await makes the written values visible to the test thread.
         */
        boolean started;
        String path;
        String error;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onProgress(int percent, long downloaded, long total) {
            progress.add(percent);
        }

        @Override
        public void onSuccess(String filePath) {
            path = filePath;
            done.countDown();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            error = errorMsg;
            done.countDown();
        }
    }

    @Test
    public void fileIsWrittenUnderItsUrlNameWithRisingProgress() throws Exception {
        File dir = folder.newFolder("cache");
        Recorder recorder = new Recorder();

        // The query string "?v=3" must not appear in the saved name, and the directory ends with
        // "/" here while the other tests omit it.
        FileDownloader.download(base + "/files/welcome.png?v=3", 0, true, dir.getPath() + "/", "", recorder);

        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertNull(recorder.error);
        assertTrue(recorder.started);
        assertEquals(new File(dir, "welcome.png").getAbsolutePath(), recorder.path);
        assertArrayEquals(body, Files.readAllBytes(new File(recorder.path).toPath()));
        // Needs at least two reports, each strictly above the one before it and ending at 100.
        assertTrue(recorder.progress.size() > 1);
        for (int i = 1; i < recorder.progress.size(); i++) {
            assertTrue(recorder.progress.get(i) > recorder.progress.get(i - 1));
        }
        assertEquals(100, (int) recorder.progress.get(recorder.progress.size() - 1));
        // Once the download succeeds, the temporary .tmp file must be gone.
        assertFalse(new File(dir, "welcome.png.tmp").exists());
    }

    @Test
    public void httpErrorReachesBothErrorNamesAndLeavesNoFile() throws Exception {
        File dir = folder.newFolder("upgrade");
        CountDownLatch done = new CountDownLatch(1);
        final String[] failure = new String[1];
        // The upgrade page's shape: onFailure / onComplete.
        FileDownloader.download(base + "/missing.apk", 1, true, dir.getPath(), "app.apk", new DownloadListener() {
            @Override
            public void onFailure(int code, String errorMsg) {
                failure[0] = errorMsg;
                done.countDown();
            }

            @Override
            public void onComplete(String path) {
                done.countDown();
            }
        });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(failure[0], failure[0].contains("404"));
        // An empty directory means neither app.apk nor any partial file was left behind.
        assertEquals(0, dir.list().length);
    }

    @Test
    public void existingFileIsKeptWhenNotOverwriting() throws Exception {
        File dir = folder.newFolder("keep");
        File existing = new File(dir, "welcome.png");
        // Three bytes that differ from the served body, so an overwrite would be detected.
        Files.write(existing.toPath(), new byte[]{1, 2, 3});
        Recorder recorder = new Recorder();

        FileDownloader.download(base + "/files/welcome.png", 0, false, dir.getPath(), "", recorder);

        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        assertEquals(existing.getAbsolutePath(), recorder.path);
        // onSuccess still reports the existing file's path, and its contents are unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(existing.toPath()));
    }
}
