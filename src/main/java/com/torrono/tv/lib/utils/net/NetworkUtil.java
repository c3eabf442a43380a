/*
 * Reports whether the device is online by asking the platform connectivity service, reached
 * through the app-wide context, whether it has an active network.
 */
package com.torrono.tv.lib.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torrono.tv.lib.utils.AppContext;

/**
 * Network state of the device.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True when an active network is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline instead of failing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network (a null info) also counts as offline.
        return info != null && info.isConnected();
    }
}
