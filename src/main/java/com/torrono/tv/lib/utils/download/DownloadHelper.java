package com.torrono.tv.lib.utils.download;

import android.text.TextUtils;

import com.torrono.tv.lib.utils.AppContext;

import java.io.File;

/**
 * One download of the web bridge: the URL is set first, start names the file it is saved to.
 */
public class DownloadHelper {

    private String url;
    private FileDownloader downloader;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param filePath the file to write; empty saves into the app's cache folder under the URL's
     *                 file name
     */
    public void start(DownloadListener listener, String filePath) {
        String dir;
        String name;
        if (TextUtils.isEmpty(filePath)) {
            dir = AppContext.getContext().getCacheDir().getAbsolutePath();
            name = "";
        } else {
            File file = new File(filePath);
            dir = file.getParent() == null ? AppContext.getContext().getCacheDir().getAbsolutePath() : file.getParent();
            name = file.getName();
        }
        downloader = FileDownloader.download(url, 0, true, dir, name, listener);
    }

    public void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }
}
