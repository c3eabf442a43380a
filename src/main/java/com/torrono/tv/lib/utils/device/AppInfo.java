/*
 * Reads facts about the running app through the shared application context: the current process
 * name, the package name and the installed version name. Each call queries the system again, with
 * nothing cached.
 */
package com.torrono.tv.lib.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torrono.tv.lib.utils.AppContext;

public class AppInfo {

    /**
     * Scans the running app processes for the entry whose pid equals this process's pid. Returns
     * an empty string when no entry matches.
     */
    public static String getProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * Returns null when there is no package manager or this package can't be looked up. A lookup
     * failure is only printed.
     */
    public static String getVersionName() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        if (pm != null) {
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pi != null) {
                return pi.versionName;
            }
        }
        return null;
    }

}
