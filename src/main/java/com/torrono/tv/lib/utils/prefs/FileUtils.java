package com.torrono.tv.lib.utils.prefs;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the web bridge.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it. With keepRoot a folder itself stays and
     * only its contents go. Returns false when the path is empty, missing or something could not
     * be deleted.
     */
    public static boolean deleteFile(String path, boolean keepRoot) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            boolean deleted = true;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleted &= deleteFile(child.getPath(), false);
                }
            }
            return keepRoot ? deleted : deleted && file.delete();
        }
        return file.delete();
    }
}
