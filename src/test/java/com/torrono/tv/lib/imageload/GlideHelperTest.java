/*
 * Checks that a bitmap request built from GlideHelper's request manager fetches a PNG over HTTP
 * and decodes it at its real size. Before each test, a 64x32 RGB image is encoded to PNG in memory
 * and served at /cover.png by an HttpServer bound to 127.0.0.1. The request is submitted on a
 * separate thread while the test thread keeps draining Robolectric's main looper, so work posted
 * to the main looper can run while the result is awaited.
 */
package com.torrono.tv.lib.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/** Images load through the app's Glide request manager, as ImageLoader fetches a bitmap. */
@RunWith(RobolectricTestRunner.class)
public class GlideHelperTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/cover.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // Sending the exact body length gives the response a fixed Content-Length, so the
            // whole PNG is sent in one piece.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The real port is known only from the bound address, because 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Glide stays up for the process as on the device: torn down here, later pages' image loads (the home's
        // hot-song list) met its stopped executor.
    }

    @Test
    public void bitmapIsFetchedOverHttpThroughTheAppsRequestManager() throws Exception {
        GlideRequestManager manager = GlideHelper.with(RuntimeEnvironment.getApplication());
        final GlideRequestBuilder<Bitmap> request = manager.asBitmap().loadUrl(base + "/cover.png")
                .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        final AtomicReference<Object> result = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                // Either the bitmap or the exception is stored, so the waiting loop ends on
                // failure as well as on success.
                result.set(request.submit().get());
            } catch (Exception e) {
                result.set(e);
            }
        });
        worker.start();
        // After 20 s the loop gives up; result is then still null, and the assertion message shows
        // "null".
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // The message is the stored object's text, so a failure shows the exception that was
        // caught.
        assertTrue(String.valueOf(result.get()), result.get() instanceof Bitmap);
        Bitmap bitmap = (Bitmap) result.get();
        // The decoded 64x32 size matches the image encoded in the setup, which shows the served
        // bytes were the ones decoded.
        assertEquals(64, bitmap.getWidth());
        assertEquals(32, bitmap.getHeight());
    }
}
