/*
 * Supporting helpers for the logging library: one replaceable background executor, a toast that
 * can be shown from any thread, a collector of device details, and log file location and naming.
 * collectDeviceInfo runs on that executor and fills static fields plus a report text. The
 * DeviceInfo getters return those values, which stay empty strings until a collection has
 * finished. LogFiles keeps logs in a directory under the app cache. It names each file from the
 * config's product, version, time, channel, type and user id, reading the version from DeviceInfo,
 * so names built before collection has run have an empty version.
 */
package com.torrono.tv.lib.log.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.torrono.tv.lib.log.LogConfig;
import com.torrono.tv.lib.log.LogManager;
import com.torrono.tv.lib.utils.http.HttpUtils;
import com.torrono.tv.lib.utils.device.AppInfo;
import com.torrono.tv.lib.utils.shell.ProcessRunner;
import com.torrono.tv.lib.utils.prefs.StorageInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LogHelper {
    /**
     * At most one executor is held at a time, and createExecutor replaces it.
     */
    private static ExecutorService executor;

    public static ExecutorService createExecutor() {
        // shutdownNow interrupts a task still running on the old executor, so starting a new
        // device collection can cut short an unfinished earlier one.
        shutdownExecutor();
        executor = Executors.newSingleThreadExecutor();
        return executor;
    }

    public static void shutdownExecutor() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static void showToast(final Context context, final String msg) {
        new Thread() {
            @Override
            public void run() {
                // A plain thread has no Looper, and Toast needs one. prepare creates it and loop
                // processes the toast's messages on this thread.
                Looper.prepare();
                Toast.makeText(context, msg,
                        Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
    }

    public static class DeviceInfo {

        public static String getLogReport() {
            // The config's app info comes first, followed by the last collected report, which is
            // "" before any collection.
            return LogManager.getConfig().buildAppInfo() + mLogReport;
        }

        public static String getVersionName() {
            return mVersionName;
        }

        public static String getPackageName() {
            return mPackageName;
        }

        public static String getExternalIp() {
            return mExternalIp;
        }

        public static String getCityCode() {
            return mCityCode;
        }

        public static String getMacAddress() {
            return mMacAddress;
        }

        public static String getResolution() {
            return mResolution;
        }

        /**
         * Every field starts empty and is overwritten by each collection run on the executor
         * thread.
         */
        private static String mVersionName = "";
        private static String mPackageName = "";
        private static String mLogReport = "";
        private static String mExternalIp = "";
        private static String mInternalIp = "";
        private static String mProvinceCode = "";
        private static String mCityCode = "";
        private static String mMacAddress = "";
        private static String mResolution = "";

        public static void collectDeviceInfo(final Context context) {
            // Runs in the background on a fresh executor. If LogManager has no app context, it
            // returns early and all earlier values stay.
            createExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Context context = LogManager.getAppContext();
                    if (context == null) {
                        return;
                    }

                    StringBuilder sb = new StringBuilder();

                    // External IP, province and city are looked up only while monitoring is on and
                    // an IP lookup address is set. Otherwise, or when the response is empty or
                    // cannot be parsed, they keep their earlier values.
                    String ipLookupUrl = LogManager.getConfig().getIpLookupUrl();
                    if (LogManager.getConfig().isMonitorEnabled() && !TextUtils.isEmpty(ipLookupUrl)) {
                        // The casts pick the request overload, which is called with no map or
                        // extra string.
                        String response = HttpUtils.request(ipLookupUrl, (Map) null, (String) null);
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = new JSONObject(response);
                                // optString returns "" for a missing key, so a response without a
                                // key clears that stored value.
                                mExternalIp = jsonObject.optString("ip");
                                mProvinceCode = jsonObject.optString("proCode");
                                mCityCode = jsonObject.optString("cityCode");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    sb.append("\n【本机ip地址】\n");

                    // The internal ip is refreshed on every run. A missing one adds a failure line
                    // in place of its value.
                    mInternalIp = getInternalIp(context);
                    if (!TextUtils.isEmpty(mInternalIp)) {
                        sb.append("内网：" + mInternalIp);
                    } else {
                        sb.append("获取ip地址失败\n");
                    }
                    sb.append("\n外网：");
                    sb.append(mExternalIp);
                    sb.append("\n");

                    sb.append("【城市信息】\n");
                    sb.append("省份编码：" + mProvinceCode + "\n");
                    sb.append("城市编码：" + mCityCode + "\n");

                    Point point = com.torrono.tv.lib.utils.device.DeviceInfo.getScreenSize();
                    // Stored as width x height, e.g. 1920x1080.
                    mResolution = point.x + "x" + point.y;
                    sb.append("【分辨率】\n");
                    sb.append(mResolution + "\n");

                    mPackageName = AppInfo.getPackageName();
                    sb.append("【包名】\n");
                    sb.append(mPackageName + "\n");

                    mVersionName = AppInfo.getVersionName();
                    sb.append("【版本号】\n");
                    sb.append("V" + mVersionName + "\n");

                    sb.append("【dns地址】\n");
                    LinkedList<String> dnsList = getDnsServers(context);
                    if (dnsList != null && dnsList.size() > 0) {
                        for (String dns : dnsList) {
                            sb.append(dns + "\n");
                        }
                    } else {
                        sb.append("获取dns地址失败\n");
                    }

                    sb.append("【mac地址】\n");
                    mMacAddress = getMacAddress();
                    if (!TextUtils.isEmpty(mMacAddress)) {
                        sb.append(mMacAddress + "\n");
                    } else {
                        sb.append("获取mac地址失败\n");
                    }

                    // MemoryInfo values are in bytes. Integer division by 1024*1024 gives whole
                    // megabytes and drops any remainder, so 2147483648 bytes shows as 2048 M.
                    ActivityManager mActivityManager = (ActivityManager) LogManager.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                    if (mActivityManager != null) {
                        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                        mActivityManager.getMemoryInfo(mi);

                        sb.append("【内存信息】\n");
                        sb.append("最大内存：");
                        sb.append((mi.totalMem / (1024 * 1024)) + " M\n");
                        sb.append("可用内存：");
                        sb.append((mi.availMem / (1024 * 1024)) + " M\n");
                        sb.append("低内存边界值：");
                        sb.append((mi.threshold / (1024 * 1024)) + " M\n");
                    }

                    sb.append("【存储空间】\n");
                    sb.append("最大存储：").append(StorageInfo.getTotalStorage() + " M\n");
                    sb.append("可用存储：").append(StorageInfo.getAvailableStorage() + " M\n");

                    sb.append("【硬件信息】\n")
                            .append(com.torrono.tv.lib.utils.device.DeviceInfo.getHardwareInfo() + "\n");

                    // The report is published only once it is complete, so until this point
                    // readers keep seeing the previous full report.
                    mLogReport = sb.toString();
                }
            });
        }

        public static String getInternalIp(Context context) {
            // The device utility is preferred. System properties selected by ".ipaddress" are read
            // only when it returns nothing. Any eth0 value wins over wlan0, and if both are absent
            // the result is "".
            String ip = com.torrono.tv.lib.utils.device.DeviceInfo.getIpAddress();
            if (TextUtils.isEmpty(ip)) {
                // Fall back to system properties, preferring the wired interface
                HashMap<String, String> props = ProcessRunner.readProperties(".ipaddress");
                String eth0 = "";
                String wlan0 = "";
                for (String prop : props.keySet()) {
                    // If several keys contain eth0, the one visited last in HashMap order wins.
                    if(prop.contains("eth0")) {
                        eth0 = props.get(prop);
                    } else if (prop.contains("wlan0")) {
                        wlan0 = props.get(prop);
                    }
                }
                ip = eth0;
                if (TextUtils.isEmpty(ip)) {
                    ip = wlan0;
                }
            }
            return ip;
        }

        public static LinkedList<String> getDnsServers(Context context) {
            LinkedList<String> dnsServers = new LinkedList<String>();
            // The device utility's list replaces the empty list created above.
            dnsServers = com.torrono.tv.lib.utils.device.DeviceInfo.getDnsServers();
            // The .dns1 and .dns2 properties are used only when the device list is null or empty.
            // Values already in the list are skipped, and the rest follow HashMap order.
            if (dnsServers == null || dnsServers.size() <= 0) {
                if (dnsServers == null) {
                    dnsServers = new LinkedList<String>();
                }
                HashMap<String, String> props = ProcessRunner.readProperties(".dns1", ".dns2");
                for (String prop : props.keySet()) {
                    String dns = props.get(prop);
                    if (!dnsServers.contains(dns)) {
                        dnsServers.add(dns);
                    }
                }
            }
            return dnsServers;
        }
    }

    public static class LogFiles {

        public static String getLogDir(Context context) {
            // The path ends with a separator, so callers append file names straight to it. The
            // directory is created when missing.
            String logDir = context.getCacheDir().getPath() + File.separator + "lutong_log" + File.separator;
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return logDir;
        }

        public static void clearLogDir(Context context) {
            String logDir = getLogDir(context);
            File dir = new File(logDir);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                // Only direct children are deleted. File.delete fails on a directory that is not
                // empty.
                for (File file : files) {
                    file.delete();
                }
            }
        }

        public static File createLogFile(Context context, String fileType) {
            String logFileName = buildLogFileName(fileType);
            String fileFullPath = getLogDir(context) + logFileName;
            File file = new File(fileFullPath);
            try {
                // An existing file of the same name is deleted and an empty one created. An
                // IOException is only printed, and the File is returned either way.
                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return file;
        }

        /**
         * For product P, version 1.2, channel C, type crash and user U this gives
         * P_v1.2_<yyyyMMddHHmm>_C_crash_U.txt. Because the time only goes down to the minute, two
         * files of the same type made in the same minute share a name, and createLogFile replaces
         * the earlier one. Without a config, the name is "".
         */
        public static String buildLogFileName(String fileType) {
            LogConfig logConfig = LogManager.getConfig();
            if (logConfig == null) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(logConfig.getProductName())
                    .append("_v").append(DeviceInfo.getVersionName())
                    .append("_")
                    .append(new SimpleDateFormat("yyyyMMddHHmm").format(new Date()))
                    .append("_")
                    .append(logConfig.getChannelCode())
                    .append("_")
                    .append(fileType)
                    .append("_")
                    .append(logConfig.getUserId())
                    .append(".txt");
            return sb.toString();
        }

    }

}
