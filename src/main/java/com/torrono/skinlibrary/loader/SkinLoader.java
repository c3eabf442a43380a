/*
 * Keeps the current skin package and hands out its drawables and colours, falling back to the
 * app's own resources. Loads run one at a time on a single worker thread as LoadTasks: fetch or
 * reuse the unpacked folder, open the package, then on the main thread either apply it at once or
 * park it as pending for applyTheme. Applying or restoring the default writes the theme JSON
 * through SkinChecker and notifies the weakly held callbacks on the main thread; the constructor
 * reads that JSON back to reopen the saved package.
 */
package com.torrono.skinlibrary.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.SkinLoaderListener;
import com.torrono.skinlibrary.SkinUpdateCallback;
import com.torrono.skinlibrary.ThemeLoadListener;
import com.torrono.tv.lib.utils.AppContext;

import org.json.JSONException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 换肤管理：下载主题包（zip，格式见 {@link SkinPackage}）并解压到应用目录，应用它的颜色和图片，
 * 或还原默认皮肤。当前主题以 ThemeBean JSON 保存（{@link SkinChecker}），下次启动时从已解压的
 * 主题包恢复。回调和监听都在主线程。
 */
public class SkinLoader {

    private static final String TAG = "SkinLoader";
    private static final String THEME_DIR = "skin";

    private static volatile SkinLoader instance;

    private final Context context;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so loads queue and run in order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Held weakly: a page or view registers a callback it keeps, and one it drops goes away.
     */
    private final Set<SkinUpdateCallback> callbacks =
            Collections.newSetFromMap(new WeakHashMap<SkinUpdateCallback, Boolean>());

    /**
     * 当前皮肤，null 为默认皮肤
     */
    private volatile SkinPackage skin;
    /**
     * 已加载、等待 applyTheme() 的主题
     */
    private SkinPackage pendingSkin;
    /**
     * Goes with pendingSkin; both are read and written together under the loader's lock.
     */
    private ThemeBean pendingTheme;
    /**
     * Only the most recently started task; cancelLoad cannot reach one queued before it.
     */
    private volatile LoadTask currentTask;

    public static SkinLoader getInstance() {
        // Double-checked creation; the volatile field means another thread never sees a half-built
        // loader.
        if (instance == null) {
            synchronized (SkinLoader.class) {
                if (instance == null) {
                    instance = new SkinLoader(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private SkinLoader(Context context) {
        this.context = context.getApplicationContext();
        restoreSavedTheme();
    }

    /**
     * The saved theme comes back from its unpacked folder; one whose folder is gone or unreadable
     * is forgotten, so the default skin is in use.
     */
    private void restoreSavedTheme() {
        String themeJson = SkinChecker.getCustomSkinPath(context);
        if (TextUtils.isEmpty(themeJson)) {
            return;
        }
        try {
            // Any failure, from bad JSON to a null theme path or a missing or unreadable folder,
            // clears the saved JSON so the next start does not try again.
            ThemeBean theme = gson.fromJson(themeJson, ThemeBean.class);
            skin = SkinPackage.open(getThemeDir(theme.getThemePath()));
        } catch (Exception e) {
            Log.e(TAG, "restoreSavedTheme: " + e.getMessage());
            SkinChecker.setCustomSkinPath(context, "");
        }
    }

    /*********************************** Callbacks ***********************************/

    public void addSkinUpdateCallback(SkinUpdateCallback callback) {
        if (callback != null) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }
    }

    public void removeSkinUpdateCallback(SkinUpdateCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public void addCallback(SkinUpdateCallback callback) {
        addSkinUpdateCallback(callback);
    }

    public void removeCallback(SkinUpdateCallback callback) {
        removeSkinUpdateCallback(callback);
    }

    public void register(SkinUpdateCallback callback) {
        addSkinUpdateCallback(callback);
    }

    public void unregister(SkinUpdateCallback callback) {
        removeSkinUpdateCallback(callback);
    }

    private void notifySkinUpdate() {
        runOnMain(() -> {
            ArrayList<SkinUpdateCallback> list;
            synchronized (callbacks) {
                // The set is copied under the lock and the callbacks run outside it, so a callback
                // may add or remove callbacks without disturbing the loop.
                list = new ArrayList<>(callbacks);
            }
            for (SkinUpdateCallback callback : list) {
                callback.onSkinUpdate();
            }
        });
    }

    /*********************************** Load ***********************************/

    /**
     * 下载（未下载过时）并加载主题，成功后立即应用并保存
     */
    public void loadSkin(ThemeBean theme, SkinLoaderListener listener) {
        start(new LoadTask(theme, listener, true));
    }

    /**
     * Same as {@link #loadSkin}: the theme is applied when the listener hears of success.
     */
    public void loadTheme(ThemeBean theme, SkinLoaderListener listener) {
        loadSkin(theme, listener);
    }

    /**
     * 只加载主题，完成后由调用方 {@link #applyTheme()} 应用
     */
    public void loadTheme(ThemeBean theme, final ThemeLoadListener listener) {
        // Adapts ThemeLoadListener to SkinLoaderListener: success becomes onFinish, failure
        // onError; applyWhenLoaded false parks the result for applyTheme.
        start(new LoadTask(theme, new SkinLoaderListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess() {
                listener.onFinish();
            }

            @Override
            public void onFailed(String err) {
                listener.onError(err);
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }
        }, false));
    }

    private void start(LoadTask task) {
        // Recorded before queuing, so cancelLoad reaches the new task even while an earlier one
        // still runs.
        currentTask = task;
        executor.execute(task);
    }

    /**
     * Stops the running load; its listener hears nothing more.
     */
    public void cancelLoad() {
        LoadTask task = currentTask;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 应用已加载的主题；没有待应用的主题时重新应用当前皮肤
     */
    public void applyTheme() {
        SkinPackage loaded;
        ThemeBean theme;
        // Taken and cleared together under the lock, so a loaded theme is applied at most once.
        synchronized (this) {
            loaded = pendingSkin;
            theme = pendingTheme;
            pendingSkin = null;
            pendingTheme = null;
        }
        if (loaded != null) {
            apply(theme, loaded);
        } else {
            // Nothing pending: the callbacks still run, reapplying the current skin.
            notifySkinUpdate();
        }
    }

    private void apply(ThemeBean theme, SkinPackage loaded) {
        skin = loaded;
        saveTheme(theme);
        notifySkinUpdate();
    }

    /**
     * 主题包是否已下载解压
     */
    public boolean hasTheme(String themePath) {
        // Checks only that the folder exists, not that it holds a readable package.
        return !TextUtils.isEmpty(themePath) && getThemeDir(themePath).isDirectory();
    }

    /**
     * 保存为当前主题
     */
    public void saveTheme(ThemeBean theme) {
        SkinChecker.setCustomSkinPath(context, gson.toJson(theme));
    }

    /**
     * 还原默认皮肤
     */
    public void restoreDefaultTheme() {
        // Pending results are dropped as well, so a later applyTheme cannot bring back a theme
        // loaded before the restore.
        synchronized (this) {
            pendingSkin = null;
            pendingTheme = null;
        }
        skin = null;
        SkinChecker.setCustomSkinPath(context, "");
        notifySkinUpdate();
    }

    public void restoreDefault() {
        restoreDefaultTheme();
    }

    /*********************************** Resources ***********************************/

    public Drawable getDrawable(@DrawableRes int resId) {
        // Read once into a local so one lookup uses one package even if the skin changes
        // meanwhile.
        SkinPackage current = skin;
        if (current != null) {
            Resources res = context.getResources();
            // The skin is searched by the app resource's type and entry name, for example drawable
            // and bg_main for R.drawable.bg_main; a skin without that name falls back to the app's
            // drawable.
            Drawable drawable = current.getDrawable(res, res.getResourceTypeName(resId), res.getResourceEntryName(resId));
            if (drawable != null) {
                return drawable;
            }
        }
        return ContextCompat.getDrawable(context, resId);
    }

    public ColorStateList getColorStateList(@ColorRes int resId) {
        SkinPackage current = skin;
        if (current != null) {
            // Colours are matched by entry name alone.
            ColorStateList color = current.getColorStateList(context.getResources().getResourceEntryName(resId));
            if (color != null) {
                return color;
            }
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Whether the current skin has its own value for this resource.
     */
    boolean hasSkinResource(int resId) {
        // Used by SkinAttr to decide whether a view shows skin or app resources; false with no
        // skin.
        SkinPackage current = skin;
        if (current == null) {
            return false;
        }
        Resources res = context.getResources();
        return current.has(res.getResourceTypeName(resId), res.getResourceEntryName(resId));
    }

    /*********************************** Files ***********************************/

    /**
     * 主题包解压目录，以地址的 MD5 命名
     */
    private File getThemeDir(String themePath) {
        // Example: files/skin/ followed by the 32 hex digits of the path's MD5, so the same
        // address always maps to the same folder.
        return new File(new File(context.getFilesDir(), THEME_DIR), md5(themePath));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes two digits long: the byte -1 becomes ff,
                // 10 becomes 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the code runs at once, so callbacks see the change before the caller
        // continues; otherwise it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static void deleteAll(File file) {
        // Depth first: children go before their folder, since a non-empty folder cannot be
        // deleted. A missing file lists as null and its delete just fails, so calling this on an
        // absent path does nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * 一次主题加载：下载 zip（本地文件则直接使用），解压到主题目录，读取主题包
     */
    private class LoadTask implements Runnable {

        private final ThemeBean theme;
        private final SkinLoaderListener listener;
        private final boolean applyWhenLoaded;
        /**
         * Set from the caller's thread and read by the worker and by posted callbacks.
         */
        private volatile boolean cancelled;
        /**
         * The running download, kept so cancel can abort it mid-transfer.
         */
        private volatile Call call;

        LoadTask(ThemeBean theme, SkinLoaderListener listener, boolean applyWhenLoaded) {
            this.theme = theme;
            this.listener = listener;
            this.applyWhenLoaded = applyWhenLoaded;
        }

        void cancel() {
            cancelled = true;
            Call running = call;
            if (running != null) {
                running.cancel();
            }
        }

        private void post(Runnable runnable) {
            mainHandler.post(() -> {
                // Checked when the callback runs on the main thread, so a cancel after posting
                // still silences it.
                if (!cancelled) {
                    runnable.run();
                }
            });
        }

        @Override
        public void run() {
            // A task cancelled while still queued ends without any callback.
            if (cancelled) {
                return;
            }
            post(listener::onStart);
            try {
                String path = theme.getThemePath();
                if (TextUtils.isEmpty(path)) {
                    throw new IOException("theme path is empty");
                }
                File dir = getThemeDir(path);
                if (!dir.isDirectory()) {
                    fetch(path, dir);
                } else {
                    // An already unpacked theme is reused without downloading, reported as
                    // complete.
                    post(() -> listener.onProgress(100));
                }
                // Opened here in both cases; failure to open ends in onFailed like any other
                // error.
                SkinPackage loaded = SkinPackage.open(dir);
                post(() -> {
                    if (applyWhenLoaded) {
                        // Applying happens on the main thread inside the same post as onSuccess,
                        // so the listener sees the theme already in use.
                        apply(theme, loaded);
                    } else {
                        synchronized (SkinLoader.this) {
                            pendingSkin = loaded;
                            pendingTheme = theme;
                        }
                    }
                    listener.onSuccess();
                });
            } catch (Exception e) {
                Log.e(TAG, "load theme failed: " + e);
                // String.valueOf turns a null message into the text null.
                post(() -> listener.onFailed(String.valueOf(e.getMessage())));
            }
        }

        private void fetch(String path, File dir) throws IOException, JSONException {
            File parent = dir.getParentFile();
            parent.mkdirs();
            File zip;
            // Addresses starting with http are downloaded to a zip beside the folder; a file: URI
            // or any other text is taken as a local zip path.
            boolean downloaded = path.startsWith("http");
            if (downloaded) {
                zip = new File(parent, dir.getName() + ".zip");
                download(path, zip);
            } else {
                zip = new File(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
            }
            // Unpacked into a .tmp folder and checked by opening it before the rename, so the
            // final folder only ever appears holding a package that opened; a stale .tmp from an
            // earlier failure is removed first.
            File unpacked = new File(parent, dir.getName() + ".tmp");
            deleteAll(unpacked);
            try {
                unzip(zip, unpacked);
                SkinPackage.open(unpacked);
                if (!unpacked.renameTo(dir)) {
                    throw new IOException("cannot move theme to " + dir);
                }
            } finally {
                // After a successful rename the .tmp folder no longer exists; after a failure it
                // is removed. Only a downloaded zip is deleted, never the caller's local file.
                deleteAll(unpacked);
                if (downloaded) {
                    zip.delete();
                }
            }
        }

        private void download(String url, File target) throws IOException {
            Call call = httpClient.newCall(new Request.Builder().url(url).build());
            this.call = call;
            // Covers a cancel that came before the call was stored, which the cancel method could
            // not reach.
            if (cancelled) {
                call.cancel();
            }
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long done = 0;
                int reported = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Example: total 200000 bytes, after 8192 read: 8192*100/200000 = 4. An
                        // unknown length (total -1) keeps progress at 0. Each value is posted
                        // once, and 100 is held back until the stream ends.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != reported && progress < 100) {
                            reported = progress;
                            post(() -> listener.onProgress(progress));
                        }
                    }
                }
                post(() -> listener.onProgress(100));
            }
        }

        private void unzip(File zip, File targetDir) throws IOException {
            String root = targetDir.getCanonicalPath() + File.separator;
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(targetDir, entry.getName());
                    // Canonical paths resolve .. and links, so an entry such as ../x that would
                    // land outside targetDir ends the unzip with an error.
                    if (!out.getCanonicalPath().startsWith(root)) {
                        throw new IOException("bad zip entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent folders are created for files whose directory entries are missing or
                    // come later.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                    }
                }
            }
        }
    }
}
