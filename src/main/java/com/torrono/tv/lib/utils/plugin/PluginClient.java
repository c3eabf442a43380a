/*
 * Queries a content provider at PROVIDER_URI through ContentResolver.call: each call packs its
 * arguments into a Bundle under fixed key names, invokes a named method, and reads one reply key.
 * Failures are printed and turned into a fallback value instead of being thrown. launchPlugin
 * instead starts the package's launcher activity directly and passes params as an extra.
 */
package com.torrono.tv.lib.utils.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class PluginClient {

    public static String PROVIDER_URI = "content://com.torrono.packagename";

    public static String getPluginApkPath(Context context, String pluginPackageName) {
        String pluginApkPath = null;
        if (!TextUtils.isEmpty(pluginPackageName)) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("pluginPackageName", pluginPackageName);
                // A null context throws inside the try and is caught, so the method returns null
                // as it does for any other failure.
                Bundle resultBundle = context.getContentResolver().call(Uri.parse(PROVIDER_URI),
                        "getPluginApkPath", null, bundle);
                if (resultBundle != null && resultBundle.containsKey("pluginApkPath")) {
                    pluginApkPath = resultBundle.getString("pluginApkPath");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pluginApkPath;
    }

    /**
     * Returns the provider's result int, or -110 when the context or package name is missing, the
     * reply lacks a result key, or the call throws.
     */
    public static int installPlugin(Context context, String filePath, String pluginPackageName) {
        // 未得到安装结果时的默认返回值
        int installState = -110;
        if (context == null || TextUtils.isEmpty(pluginPackageName)) {
            return installState;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            bundle.putString("pluginPackageName", pluginPackageName);
            Bundle resultBundle = context.getContentResolver().call(Uri.parse(PROVIDER_URI), "installPlugin", null, bundle);
            if (resultBundle != null && resultBundle.containsKey("result")) {
                installState = resultBundle.getInt("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installState;
    }

    /**
     * True only when the provider replies with a boolean result of true; a missing key, a
     * non-boolean value or any failure gives false.
     */
    public static boolean isPluginInstalled(Context context, String pluginPackageName) {
        boolean ifPluginInstalled = false;
        if (!TextUtils.isEmpty(pluginPackageName)) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("pluginPackageName", pluginPackageName);
                Bundle resultBundle = context.getContentResolver().call(Uri.parse(PROVIDER_URI),
                        "checkIfPluginInstalled", null, bundle);
                if (resultBundle != null && resultBundle.containsKey("result")) {
                    ifPluginInstalled = resultBundle.getBoolean("result", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ifPluginInstalled;
    }

    public static void launchPlugin(Context context, String pluginPackageName, String params) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, and then nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pluginPackageName);
        if (null != intent) {
            intent.putExtra("lt_params", params);
            // NEW_TASK is required when context is not an Activity; NO_USER_ACTION suppresses the
            // current activity's onUserLeaveHint.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        }
    }
}
