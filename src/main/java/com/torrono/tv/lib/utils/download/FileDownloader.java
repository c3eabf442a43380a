package com.torrono.tv.lib.utils.download;

import android.text.TextUtils;

import com.torrono.tv.lib.utils.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file over HTTP on the shared download pool and reports to a
 * DownloadListener on that worker thread.
 */
public class FileDownloader {

    public static final String TAG = FileDownloader.class.getSimpleName();

    public static final int ERROR_BAD_ARGUMENT = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_IO = 3;

    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final File target;
    private final int retryCount;
    private final boolean overwrite;
    private final DownloadListener listener;
    private volatile boolean cancelled;

    private FileDownloader(String url, File target, int retryCount, boolean overwrite, DownloadListener listener) {
        this.url = url;
        this.target = target;
        this.retryCount = retryCount;
        this.overwrite = overwrite;
        this.listener = listener != null ? listener : new DownloadListener() {
        };
    }

    /**
     * @param retryCount further tries after a failed one
     * @param overwrite  false keeps an existing file and reports it as done
     * @param dir        folder of the file; a path ending without a separator is joined with one
     * @param fileName   name of the file; empty takes the last part of the URL without its query
     */
    public static FileDownloader download(String url, int retryCount, boolean overwrite, String dir, String fileName,
                                          DownloadListener listener) {
        File target = null;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(dir)) {
            target = new File(dir, TextUtils.isEmpty(fileName) ? fileNameOf(url) : fileName);
        }
        FileDownloader downloader = new FileDownloader(url, target, retryCount, overwrite, listener);
        downloader.enqueue();
        return downloader;
    }

    /**
     * The last path segment of the URL, without query or fragment.
     */
    public static String fileNameOf(String url) {
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * Stops the download at the next block; the listener hears onCancel and the partial file is
     * removed.
     */
    public void cancel() {
        cancelled = true;
    }

    private void enqueue() {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                runDownload();
            }
        });
    }

    void runDownload() {
        if (target == null || TextUtils.isEmpty(target.getName())) {
            listener.onError(ERROR_BAD_ARGUMENT, "no url or target file: " + url);
            return;
        }
        if (!overwrite && target.exists()) {
            listener.onSuccess(target.getAbsolutePath());
            return;
        }
        listener.onStart();
        int tries = 0;
        while (true) {
            try {
                transfer();
                if (cancelled) {
                    listener.onCancel();
                } else {
                    listener.onSuccess(target.getAbsolutePath());
                }
                return;
            } catch (HttpStatusException e) {
                if (tries++ >= retryCount) {
                    listener.onError(ERROR_HTTP, e.getMessage());
                    return;
                }
            } catch (IOException e) {
                if (tries++ >= retryCount) {
                    listener.onError(ERROR_IO, String.valueOf(e.getMessage()));
                    return;
                }
            }
            LogUtil.logWarn(TAG, "retry " + tries + " of " + url);
        }
    }

    /**
     * Writes into "name.tmp" beside the target and renames it when the body is complete, so a
     * broken download never leaves a file under the real name.
     */
    private void transfer() throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpStatusException("HTTP " + code + " for " + url);
            }
            long total = connection.getContentLengthLong();
            long downloaded = 0;
            int lastProgress = -2;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    downloaded += read;
                    int progress = total > 0 ? (int) (downloaded * 100 / total) : -1;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress, downloaded, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                temp.delete();
                return;
            }
            if (total > 0 && downloaded != total) {
                temp.delete();
                throw new IOException("incomplete body: " + downloaded + " of " + total + " bytes");
            }
            if (target.exists() && !target.delete()) {
                temp.delete();
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("cannot write " + target);
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
    }

    private static class HttpStatusException extends IOException {
        HttpStatusException(String message) {
            super(message);
        }
    }
}
