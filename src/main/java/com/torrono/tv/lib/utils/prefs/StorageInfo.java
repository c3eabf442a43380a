/*
 * Reads the size and the free space of the data partition through StatFs, taking a new snapshot on
 * each call.
 */
package com.torrono.tv.lib.utils.prefs;

import android.os.Environment;
import android.os.StatFs;

/**
 * Size of the data partition, in MiB.
 */
public class StorageInfo {

    private StorageInfo() {
    }

    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Integer division drops any part of a MiB: 1,572,863 bytes gives 1.
        return stat.getTotalBytes() / (1024 * 1024);
    }

    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
