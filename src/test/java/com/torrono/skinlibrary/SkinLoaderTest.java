/*
 * Drives the skin loader against a loopback HTTP server and local zip files. A theme zip holding
 * colors.json and a drawable PNG is downloaded or read, applied to SkinResourceHelper's lookups
 * and to views made by SkinInflaterFactory, and undone by restoreDefaultTheme. The singleton is
 * reset through reflection to act as a new app start, where the saved theme, kept as ThemeBean
 * JSON behind SkinChecker, is either reapplied or dropped. Callbacks are recorded in events and
 * counted in updates, and waitUntil polls so that asynchronous loads can be awaited. Failed and
 * cancelled loads must leave the default skin in place.
 */
package com.torrono.skinlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.LayoutInflaterCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.torrono.kalaok2.R;
import com.torrono.skinlibrary.loader.SkinInflaterFactory;
import com.torrono.skinlibrary.loader.SkinLoader;
import com.torrono.skinlibrary.loader.ThemeBean;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.tv.lib.utils.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * A theme package as the server names it: downloaded, applied to resources and views, restored to
 * the default, and brought back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinLoaderTest {

    /**
     * Expected colours of the served theme: the "focused" and "default" entries of colors.json,
     * "#FF0000" and "#00FF00", with full alpha added.
     */
    private static final int SKIN_FOCUSED = 0xFFFF0000;
    private static final int SKIN_DEFAULT = 0xFF00FF00;
    /** A framework drawable stands for the app's skinnable images; skins match resources by name. */
    private static final int IMAGE = android.R.drawable.ic_menu_add;

    private Context context;
    private HttpServer server;
    /**
     * A cached pool lets the t1 handler answer while the stalled handler is still blocked.
     */
    private final ExecutorService serverThreads = Executors.newCachedThreadPool();
    /**
     * Holds the stalled download open until tearDown counts it down or five seconds pass.
     */
    private final CountDownLatch releaseStalled = new CountDownLatch(1);
    private final List<String> events = new ArrayList<>();
    /**
     * How many skin update callbacks the loader has made to counter; tests compare it to see which
     * calls apply a skin and which do not.
     */
    private int updates;
    private final SkinUpdateCallback counter = () -> updates++;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        restart();
        byte[] theme = themeZip("{\"selector_button_text_color\":{\"focused\":\"#FF0000\",\"default\":\"#00FF00\"}}");
        // Port 0 lets the system pick a free loopback port, which url reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(serverThreads);
        server.createContext("/skin/t1.zip", exchange -> {
            exchange.sendResponseHeaders(200, theme.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(theme);
            }
        });
        server.createContext("/skin/stalled.zip", exchange -> {
            // Announces 1 MiB but sends only 1024 bytes, then waits, so the download stays in
            // progress until cancelLoad. Exceptions are swallowed because the client may drop the
            // connection.
            exchange.sendResponseHeaders(200, 1 << 20);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1024]);
                out.flush();
                releaseStalled.await(5, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Releases any blocked stalled handler first, so stopping the server and its threads does
        // not wait on it.
        releaseStalled.countDown();
        server.stop(0);
        serverThreads.shutdownNow();
    }

    /** A new loader, as at the next start of the app. */
    private static void restart() throws Exception {
        // Clears the static singleton, so the next getInstance builds a fresh loader that reads
        // the saved theme state again.
        Field instance = SkinLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static byte[] themeZip(String colorsJson) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // A theme zip holds colors.json and a 7 by 5 PNG named after the framework drawable,
            // so the skinned image is recognisable by its width. With null, the zip holds only
            // readme.txt and is not a theme.
            if (colorsJson != null) {
                zip.putNextEntry(new ZipEntry("colors.json"));
                zip.write(colorsJson.getBytes("UTF-8"));
                zip.putNextEntry(new ZipEntry("drawable/ic_menu_add.png"));
                ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", zip);
            } else {
                zip.putNextEntry(new ZipEntry("readme.txt"));
                zip.write(1);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Builds the theme description the loader takes: a code, a display name and a path that is
     * either a URL or a local file.
     */
    private ThemeBean theme(String code, String path) {
        ThemeBean theme = new ThemeBean();
        theme.setThemeCode(code);
        theme.setThemeName("theme " + code);
        theme.setThemePath(path);
        return theme;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private final SkinLoaderListener recorder = new ThemeLoadCallback() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFailed(String err) {
            events.add("failed");
        }

        @Override
        public void onProgress(int progress) {
            // Only 100 is recorded, so intermediate progress values, which depend on how the bytes
            // arrive, do not change the event list.
            if (progress == 100) {
                events.add("100");
            }
        }
    };

    /**
     * Polls every 5 ms for up to 10 seconds, idling the main looper each round so that anything
     * posted to the main thread runs between checks.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Calls the inflater's Factory2 directly with a one-attribute set and no parent, so the
     * installed skin factory creates the view and records it.
     */
    private static View inflate(LayoutInflater inflater, String tag, int attr, String value) {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(attr, value).build();
        return inflater.getFactory2().onCreateView(null, tag, inflater.getContext(), attrs);
    }

    /**
     * The colour taken straight from the app's resources, not through the skin; restored lookups
     * must equal it.
     */
    private static int appColor(Context context) {
        return ContextCompat.getColorStateList(context, R.color.selector_button_text_color).getDefaultColor();
    }

    @Test
    public void aDownloadedSkinRecoloursResourcesAndViewsUntilTheDefaultIsRestored() throws Exception {
        // A page's inflater as SkinBaseActivity sets it up: its factory records the views and
        // re-applies the skin when the loader calls back.
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        SkinInflaterFactory factory = new SkinInflaterFactory();
        LayoutInflaterCompat.setFactory2(inflater, factory);
        SkinUpdateCallback page = factory::applySkin;
        SkinLoader.getInstance().addSkinUpdateCallback(page);
        TextView text = (TextView) inflate(inflater, "TextView",
                android.R.attr.textColor, "@color/selector_button_text_color");
        ImageView image = (ImageView) inflate(inflater, "ImageView",
                android.R.attr.src, "@android:drawable/ic_menu_add");
        // Width of the app's own drawable, taken before any skin is applied, for the comparison
        // after restore.
        int appImageWidth = image.getDrawable().getIntrinsicWidth();
        SkinLoader.getInstance().addSkinUpdateCallback(counter);

        SkinLoader.getInstance().loadSkin(theme("T1", url("/skin/t1.zip")), recorder);
        // The assertions below run as soon as success is reported, so by then resources, views,
        // saved state and the update count must all reflect T1.
        waitUntil(() -> events.contains("success"));

        assertEquals("[start, 100, success]", events.toString());
        assertEquals(SKIN_DEFAULT, SkinResourceHelper.getColorStateList(R.color.selector_button_text_color).getDefaultColor());
        // The focused state resolves to the theme's "focused" entry, and the plain state to
        // "default".
        assertEquals(SKIN_FOCUSED, SkinResourceHelper.getColorStateList(R.color.selector_button_text_color)
                .getColorForState(new int[]{android.R.attr.state_focused}, 0));
        assertEquals(7, SkinResourceHelper.getDrawable(IMAGE).getIntrinsicWidth());
        assertEquals(SKIN_DEFAULT, text.getCurrentTextColor());
        assertEquals(7, image.getDrawable().getIntrinsicWidth());
        assertFalse(SkinChecker.isDefaultSkin(context));
        // The saved custom skin is the ThemeBean serialised as JSON, which is why Gson parses it
        // back.
        assertEquals("T1", new Gson().fromJson(SkinChecker.getCustomSkinPath(context), ThemeBean.class).getThemeCode());
        assertEquals(1, updates);

        // Nothing is awaited after restoreDefaultTheme, so its effects, including a second update
        // callback, must be in place when it returns.
        SkinLoader.getInstance().restoreDefaultTheme();

        assertEquals(appColor(context), SkinResourceHelper.getColorStateList(R.color.selector_button_text_color).getDefaultColor());
        assertEquals(appImageWidth, SkinResourceHelper.getDrawable(IMAGE).getIntrinsicWidth());
        assertEquals(appColor(context), text.getCurrentTextColor());
        assertEquals(appImageWidth, image.getDrawable().getIntrinsicWidth());
        assertTrue(SkinChecker.isDefaultSkin(context));
        assertEquals(2, updates);
    }

    @Test
    public void aLoadedThemeWaitsForApplyThemeAndComesBackAtTheNextStart() throws Exception {
        File zip = new File(context.getCacheDir(), "t2.zip");
        try (OutputStream out = new FileOutputStream(zip)) {
            // Here the colour is a single value rather than a state map, and the zip is read from
            // a local path instead of being downloaded.
            out.write(themeZip("{\"selector_button_text_color\":\"#00FF00\"}"));
        }
        String path = zip.getAbsolutePath();
        SkinLoader.getInstance().addSkinUpdateCallback(counter);
        assertFalse(SkinLoader.getInstance().hasTheme(path));

        SkinLoader.getInstance().loadTheme(theme("T2", path), new ThemeLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onError(String error) {
                events.add("error");
            }
        });
        waitUntil(() -> !events.isEmpty());

        // loadTheme only prepares the package: it reports finish but leaves resources, the
        // default-skin flag and the update count as they were.
        assertEquals("[finish]", events.toString());
        assertTrue(SkinLoader.getInstance().hasTheme(path));
        assertEquals(appColor(context), SkinResourceHelper.getColorStateList(R.color.selector_button_text_color).getDefaultColor());
        assertTrue(SkinChecker.isDefaultSkin(context));
        assertEquals(0, updates);

        // applyTheme applies the prepared theme at once and fires one update.
        SkinLoader.getInstance().applyTheme();

        assertEquals(SKIN_DEFAULT, SkinResourceHelper.getColorStateList(R.color.selector_button_text_color).getDefaultColor());
        assertEquals(1, updates);

        // A new loader brings back the applied theme from saved state without any load call.
        restart();
        assertEquals(SKIN_DEFAULT, SkinResourceHelper.getColorStateList(R.color.selector_button_text_color).getDefaultColor());
        assertFalse(SkinChecker.isDefaultSkin(context));
    }

    @Test
    public void aSavedThemeWhosePackageIsGoneIsForgottenAtStart() throws Exception {
        // Saves a theme whose URL the server never serves, so no package exists for it.
        SkinLoader.getInstance().saveTheme(theme("T3", url("/skin/t3.zip")));
        assertFalse(SkinChecker.isDefaultSkin(context));

        restart();
        // Building the loader, as at start, must on its own find the package missing and fall back
        // to the default skin.
        SkinLoader.getInstance();

        assertTrue(SkinChecker.isDefaultSkin(context));
        assertEquals(appColor(context), SkinResourceHelper.getColorStateList(R.color.selector_button_text_color).getDefaultColor());
    }

    @Test
    public void failedLoadsKeepTheCurrentSkinAndACancelledOneReportsNothing() throws Exception {
        SkinLoader.getInstance().addSkinUpdateCallback(counter);

        // No context is registered for missing.zip, so the server answers 404.
        SkinLoader.getInstance().loadSkin(theme("T4", url("/skin/missing.zip")), recorder);
        waitUntil(() -> events.contains("failed"));
        String notATheme = new File(context.getCacheDir(), "none.zip").getAbsolutePath();
        try (OutputStream out = new FileOutputStream(notATheme)) {
            // A zip with no colors.json, which the loader must reject as a theme.
            out.write(themeZip(null));
        }
        SkinLoader.getInstance().loadSkin(theme("T5", notATheme), recorder);
        // Four events mean both loads have finished failing.
        waitUntil(() -> events.size() == 4);

        assertEquals("[start, failed, start, failed]", events.toString());
        assertFalse(SkinLoader.getInstance().hasTheme(notATheme));
        assertTrue(SkinChecker.isDefaultSkin(context));
        assertEquals(appColor(context), SkinResourceHelper.getColorStateList(R.color.selector_button_text_color).getDefaultColor());
        assertEquals(0, updates);

        events.clear();
        // The stalled load is cancelled after it starts, and the next load then succeeds. The
        // single extra start in the list shows the cancelled load reported neither success nor
        // failure.
        SkinLoader.getInstance().loadSkin(theme("T6", url("/skin/stalled.zip")), recorder);
        waitUntil(() -> events.contains("start"));
        SkinLoader.getInstance().cancelLoad();
        SkinLoader.getInstance().loadSkin(theme("T1", url("/skin/t1.zip")), recorder);
        waitUntil(() -> events.contains("success"));

        assertEquals("[start, start, 100, success]", events.toString());
        // The saved theme is the one that finished, T1, not the cancelled T6.
        assertEquals("T1", new Gson().fromJson(SkinChecker.getCustomSkinPath(context), ThemeBean.class).getThemeCode());
    }
}
