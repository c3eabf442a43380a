/*
 * Exposes native app features to the page's JavaScript as a WebView bridge: navigation, app and
 * user configuration, APK and plugin installation, file downloads, storage paths, toasts and
 * system volume. Each public @JavascriptInterface method is called from JavaScript. Calls that
 * touch the WebView or show UI are handed to the UI thread through BaseWebBridge.runOnUiThread.
 * Progress of asynchronous work, such as downloads, is reported back by running calls on the
 * global AndroidCallback object in the page through executeJsOnUiThread. The only per-instance
 * state is the web task id, taken from a static counter shared by all instances.
 */
package com.torrono.androidframework.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.utils.activity.ActivityStack;
import com.torrono.tv.lib.utils.device.AudioVolume;
import com.torrono.tv.lib.utils.device.StorageUtil;
import com.torrono.tv.lib.utils.download.DownloadHelper;
import com.torrono.tv.lib.utils.download.DownloadListener;
import com.torrono.tv.lib.utils.generator.UserIdGeneratorUtil;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.plugin.PluginClient;
import com.torrono.tv.lib.utils.prefs.FileUtils;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;
import com.torrono.track.log.TrackContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android 和 JS 交互类 - 通用
 **/
public class AppBridge extends BaseWebBridge {

    // 已创建实例的计数，用于分配 web 任务 id
    private static int webTaskCount = 0;
    // 当前实例的 web 任务 id
    private int webTaskId = 0;

    public AppBridge(Activity activity, WebView webView) {
        super(activity, webView);
        // The post-increment gives each bridge the counter's value before it is bumped, so the
        // first AppBridge gets id 0 and the second gets id 1; ids are not reused when a bridge
        // goes away.
        this.webTaskId = webTaskCount++;
    }

    /**
     * 跳转到指定页面
     */
    @JavascriptInterface
    public void startPage(String url, String params) {
        // The path and params are passed to PageRouter unchanged, so their format is whatever
        // PageRouter expects.
        PageRouter.routeToPage(activity, url, params, null);
    }

    /**
     * 跳转页面
     *
     * @param packageName
     * @param className
     * @param data
     */
    @JavascriptInterface
    public void startActivity(final String packageName, final String className, String data) {
        // Both the package and class names are required; if either is empty the call does nothing
        // and no error reaches JavaScript.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            LogUtil.logInfoChunked(tag, " pn : " + packageName + " cn : " + className + "  json: " + data);
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            try {
                // If data is not valid JSON (including null or ""), the exception is caught below
                // and the intent is still launched, just without extras.
                JSONObject jobj = new JSONObject(data);
                Iterator it = jobj.keys();
                if (it == null) {
                    return;
                }
                while (it.hasNext()) {
                    String name = (String) it.next();
                    Object value = jobj.get(name);
                    // Only scalar JSON values become extras, with the key used as the extra name;
                    // nested objects, arrays and JSON null match no branch and are dropped. For
                    // example, {"code":"a1","playTime":30,"charge":false} yields a String extra
                    // "code", an int extra "playTime" (30 parses as Integer) and a boolean extra
                    // "charge".
                    if (value instanceof Integer) {
                        intent.putExtra(name, ((Integer) value).intValue());
                    } else if (value instanceof Boolean) {
                        intent.putExtra(name, ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        intent.putExtra(name, (String) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(name, (Long) value);
                    } else if (value instanceof Short) {
                        intent.putExtra(name, (Short) value);
                    } else if (value instanceof Double) {
                        intent.putExtra(name, (Double) value);
                    } else if (value instanceof Float) {
                        intent.putExtra(name, (Float) value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The player is not started from the intent. Instead its extras are read back and
            // passed to PlayActivity.startPlayDetailed on the UI thread, so the flags set above do
            // not apply on this path.
            if (PlayActivity.class.getName().equals(className)) {
                runOnUiThread(() -> {
                    String momSubjectId = intent.getStringExtra("metadataType");
                    String clipSubjectId = intent.getStringExtra("code");
                    String vodSubjectId = intent.getStringExtra("contentCode");
                    // Each missing extra falls back to its default here: index 0, play time 0 and
                    // charge true. A value stored with another type also falls back, because
                    // Bundle returns the default on a type mismatch. For example, a playTime too
                    // large for an int was stored as a long, so this reads 0.
                    int startIndex = intent.getIntExtra("currentContentIndex", 0);
                    int breakPointTime = intent.getIntExtra("playTime", 0);
                    boolean needSwitchVodId = intent.getBooleanExtra("charge", true);
                    String playMode = intent.getStringExtra("playMode");
                    String briefListType = intent.getStringExtra("briefListType");
                    PlayActivity.startPlayDetailed(activity, momSubjectId, clipSubjectId, vodSubjectId,
                            startIndex, breakPointTime, needSwitchVodId, playMode, briefListType);
                });
            } else {
                activity.startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public String getPackageName() {
        return activity.getPackageName();
    }

    /**
     * 当前页面关闭
     */
    @JavascriptInterface
    public void finishSelf() {
        if (activity != null) {
            // Under the alternate-URL configuration, a log event is uploaded before the activity
            // closes.
            if (BaseConfig.isUseAltUrls()) {
                NewTvLogUtil.getInstance().logUpload(88, "1");
            }
            activity.finish();
        }
    }

    /**
     * 退出 apk
     */
    @JavascriptInterface
    public void exitApk() {
        // Closes every activity tracked by ActivityStack, not just the one hosting this WebView.
        ActivityStack.getInstance().finishAll();
    }

    /**
     * 退回上一页面
     */
    @JavascriptInterface
    public void goBack() {
        // WebView methods must run on the UI thread, while JavaScript interface calls arrive on a
        // WebView background thread, so the back navigation is posted.
        runOnUiThread(() -> {
            if (webView != null) {
                webView.goBack();
            }
        });
    }

    @JavascriptInterface
    public String getWeChatInfo(String key) {
        String result = null;
        // A null key returns null, and so does any key other than "nickname" and "avatar".
        if (key == null) {
            return null;
        }
        switch (key) {
            case "nickname":
                return AccountHelper.getInstance(activity).getWxNickname();
            case "avatar":
                return AccountHelper.getInstance(activity).getWxAvatar();
            default:
                return result;
        }
    }

    @JavascriptInterface
    public String getConfigs(String key) {
        String result = "";
        // The key must not be null, since a switch on a null String throws NullPointerException.
        // An unknown key returns "". A known key returns its source value as is, which may itself
        // be null, except that orderContentCode is passed through nullToEmpty.
        switch (key) {
            case "platform":
                result = BaseConfig.deviceModel;
                break;
            case "entry":
                result = UserConfig.entranceType;
                break;
            case "channelCode":
                result = BaseConfig.channel;
                break;
            case "productCode":
                result = BaseConfig.appCode;
                break;
            case "role":
                result = UserConfig.userRole;
                break;
            case "userId":
                result = UserConfig.getUserId();
                break;
            case "uid":
                result = AccountHelper.getInstance(activity).getUUID();
                break;
            case "cityCode":
                result = UserConfig.userToken;
                break;
            case "apiUrl":
                result = BaseConfig.apiBaseUrl;
                break;
            case "orderCode":
                result = UserConfig.userAccount;
                break;
            case "resourceUrl":
                result = BaseConfig.cdnUrl;
                break;
            case "epgUrl":
                result = BaseConfig.cdnAreaUrl;
                break;
            case "deviceCode":
                result = "123456";
                break;
            case "carrier":
                result = UserConfig.userSource;
                break;
            case "appCode":
                result = BaseConfig.appKey;
                break;
            case "orderType":
                result = UserConfig.getOrderType();
                break;
            case "userAvatar":
                result = PrefsUtils.getString("sp_blkg", "userAvatar","");
                break;
            case "orderContentCode":
                // This key is written by setConfigs through nullToEmpty, so it round-trips and
                // never yields null.
                result = StringUtils.nullToEmpty(UserConfig.userCode);
                break;
            case "accessCode":
                result = TrackContext.getInstance().getPortalCode();
                break;
            case "accessType":
                result = TrackContext.getInstance().getColumnCode();
                break;
            case "sourceCode":
                result = TrackContext.getInstance().getPreviousPortalCode();
                break;
            case "sourceType":
                result = TrackContext.getInstance().getPreviousColumnCode();
                break;
            case "homeCode":
                result = TrackContext.getInstance().getHomeCode();
                break;
            case "accessJsonData":
                result = TrackContext.getInstance().getJsonData();
                break;
            case "orderAccessJsonData":
                result = TrackContext.getInstance().getCachedJsonData();
                break;
        }
        return result;
    }

    @JavascriptInterface
    public void setConfigs(String key, String content) {
        // Only "entry", "orderContentCode", "accessCode", "accessType" and "accessJsonData" can be
        // written; any other key is ignored. As with getConfigs, the key must not be null.
        switch (key) {
            case "entry":
                UserConfig.entranceType = content;
                break;
            case "orderContentCode":
                UserConfig.userCode = StringUtils.nullToEmpty(content);
                break;
            case "accessCode":
                LogUtil.logDebugChunked("accessLog", "updateAccessCode = [" + content + "]");
                TrackContext.getInstance().updatePortalCode(content);
                break;

            case "accessType":
                LogUtil.logDebugChunked("accessLog", "updateAccessType = [" + content + "]");
                TrackContext.getInstance().updateColumnCode(content);
                break;
            case "accessJsonData":
                LogUtil.logDebugChunked("accessLog", "setExtraJsonData = [" + content + "]");
                TrackContext.getInstance().setJsonData(content);
                break;
        }
    }

    /**
     * 获取无线 mac 地址
     */
    @JavascriptInterface
    public String getWifiMacAddr() {
        return UserIdGeneratorUtil.getWifiMacAddress();
    }

    /**
     * 获取以太网 mac 地址
     */
    @JavascriptInterface
    public String getEthernetMacAddr() {
        return UserIdGeneratorUtil.getEthernetMacAddress();
    }

    /**
     * 获取产品 flavor
     */
    @JavascriptInterface
    public String getProductFlavor() {
        return BaseConfig.productFlavor;
    }

    /**
     * 检查 Apk 是否安装
     *
     * @param packageName apk 的包名
     * @return 是否安装
     */
    @JavascriptInterface
    public boolean checkApkInstalled(String packageName) {
        boolean isInstalled = false;
        try {
            // Scans the full list of installed packages rather than querying one package. A null
            // packageName matches nothing and returns false, and any exception from the package
            // manager also yields false.
            List<PackageInfo> packageInfos = activity.getPackageManager().getInstalledPackages(0);
            for (PackageInfo item : packageInfos) {
                if (item.packageName.equals(packageName)) {
                    isInstalled = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * 下载 Apk
     *
     * @param url         apk 的下载地址
     * @param autoInstall 是否自动安装
     */
    @JavascriptInterface
    public void downloadApk(String url, boolean autoInstall) {
        // Each call creates its own DownloadHelper, so concurrent downloads all report to the same
        // AndroidCallback functions and the page cannot tell them apart. The save path passed to
        // start is "", unlike downloadFile.
        DownloadHelper downloadHelper = new DownloadHelper();
        downloadHelper.setUrl(url);
        downloadHelper.start(new DownloadListener() {
            @Override
            public void onStart() {
                executeJsOnUiThread("AndroidCallback.onDownloadStart();");
            }

            @Override
            public void onProgress(int progress, long downloaded, long total) {
                // Progress is sent as a quoted string literal, so a progress of 42 runs
                // AndroidCallback.onDownloadLoading('42').
                executeJsOnUiThread("AndroidCallback.onDownloadLoading('" + progress + "');");
            }

            @Override
            public void onCancel() {
                executeJsOnUiThread("AndroidCallback.onDownloadStop();");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // JSONObject.quote produces a quoted, escaped string literal, so quotes or
                // newlines in the message cannot break the generated JavaScript.
                executeJsOnUiThread("AndroidCallback.onDownloadFail(" + JSONObject.quote(errorMsg) + ");");
            }

            @Override
            public void onSuccess(String filePath) {
                executeJsOnUiThread("AndroidCallback.onDownloadSucceed(" + JSONObject.quote(filePath) + ");");
                // installApk runs on whichever thread delivers onSuccess, after the success
                // callback has been posted to the UI thread.
                if (autoInstall) {
                    installApk(filePath);
                }
            }
        }, "");
    }

    /**
     * 安装 apk
     */
    @JavascriptInterface
    public void installApk(String filePath) {
        // An empty path or a file that does not exist is silently ignored.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // The APK is made readable and executable by all users so that the system package
                // installer, which runs as a different app, can open a file in this app's storage.
                file.setExecutable(true, false);
                file.setReadable(true, false);
                file.setWritable(true);

                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The MIME type marks the file as an Android package, so the system opens the
                // package installer.
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                activity.startActivity(install);
            }
        }
    }

    /**
     * 获取版本名称
     */
    @JavascriptInterface
    public String getApkVersionName() {
        return BaseConfig.versionName;
    }

    /**
     * 获取版本号
     */
    @JavascriptInterface
    public int getApkVersionCode() {
        return BaseConfig.versionCode;
    }

    /**
     * 下载文件
     *
     * @param url      文件的下载地址
     * @param filePath 保存的文件实际路径
     */
    @JavascriptInterface
    public void downloadFile(String url, String filePath) {
        DownloadHelper downloadHelper = new DownloadHelper();
        downloadHelper.setUrl(url);
        // Same callback wiring as downloadApk, except the file is saved to the caller's path and
        // nothing is installed on success.
        downloadHelper.start(new DownloadListener() {
            @Override
            public void onStart() {
                executeJsOnUiThread("AndroidCallback.onDownloadStart();");
            }

            @Override
            public void onProgress(int progress, long downloaded, long total) {
                executeJsOnUiThread("AndroidCallback.onDownloadLoading('" + progress + "');");
            }

            @Override
            public void onCancel() {
                executeJsOnUiThread("AndroidCallback.onDownloadStop();");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                executeJsOnUiThread("AndroidCallback.onDownloadFail(" + JSONObject.quote(errorMsg) + ");");
            }

            @Override
            public void onSuccess(String filePath) {
                // This filePath is the callback parameter reported by the helper; it shadows the
                // method's filePath argument.
                executeJsOnUiThread("AndroidCallback.onDownloadSucceed(" + JSONObject.quote(filePath) + ");");
            }
        }, filePath);
    }

    /**
     * 删除文件
     *
     * @param path 文件实际路径
     */
    @JavascriptInterface
    public boolean deleteFile(String path) {
        return FileUtils.deleteFile(path, true);
    }

    /**
     * 清空缓存
     */
    @JavascriptInterface
    public void clearDiskCache() {
        // Deletes through the same path string that getCacheDir returns to JavaScript.
        FileUtils.deleteFile(getCacheDir(), true);
    }

    /**
     * getFilesDir().getAbsolutePath()
     */
    @JavascriptInterface
    public String getFilesDir() {
        return activity.getFilesDir().getAbsolutePath();
    }

    /**
     * getCacheDir().getAbsolutePath()
     */
    @JavascriptInterface
    public String getCacheDir() {
        return activity.getCacheDir().getAbsolutePath();
    }

    /**
     * Environment.getExternalStorageDirectory().getAbsolutePath()
     */
    @JavascriptInterface
    public String getExternalStorageDirectory() {
        File path = Environment.getExternalStorageDirectory();
        // Returns "" instead of null so that JavaScript always receives a string.
        if (path == null) {
            return "";
        }
        return path.getAbsolutePath();
    }

    /**
     * StorageUtil.getUsableStoragePaths(activity)
     */
    @JavascriptInterface
    public String getAvailableExtendStorageList() {
        ArrayList<String> list = StorageUtil.getUsableStoragePaths(activity);
        String ret = "[]";
        // Returns a JSON array string: a null or empty list gives "[]", and two usable paths give
        // a two-element array of path strings.
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray(list);
            ret = array.toString();
        }
        return ret;
    }

    /**
     * 安装 Apk Plugin
     *
     * @param path 插件路径
     */
    @JavascriptInterface
    public boolean installPlugin(String path) {
        // The plugin name is the last path segment: "/a/b/demo.apk" gives "demo.apk". A path with
        // no slash gives lastIndexOf -1, so the name is the whole string. The path must not be
        // null.
        String name = path.substring(path.lastIndexOf("/") + 1);
        // PluginClient reports success as 1; any other value counts as failure.
        boolean result = (1 == PluginClient.installPlugin(activity, "", name));
        if (result) {
            final PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // The version code read from the archive file is stored under the plugin's file
                // name in the "plugin" preferences. Nothing is stored if installation failed or
                // the archive cannot be parsed.
                PrefsUtils.putInt("plugin", name, packageInfo.versionCode);
            }
        }
        LogUtil.logInfoChunked(tag, "installPlugin >> " + result);
        return result;
    }

    /**
     * 启动 Apk Plugin
     *
     * @param packageName apk 的包名
     * @param className   apk 启动 Activity
     */
    @JavascriptInterface
    public void startPlugin(String packageName, String className) {
        PluginClient.launchPlugin(activity, packageName, className);
    }

    /**
     * 检查插件是否存在
     *
     * @param packageName 包名地址
     */
    @JavascriptInterface
    public boolean checkPluginExisted(String packageName) {
        return PluginClient.isPluginInstalled(activity, packageName);
    }

    /**
     * 检查插件版本
     *
     * @param packageName 包名地址
     */
    @JavascriptInterface
    public String getPluginVersionName(String packageName) {
        String versionName = "";
        if (TextUtils.isEmpty(packageName)) {
            return versionName;
        }
        try {
            PackageManager packageManager = activity.getPackageManager();
            // Looks up packages installed on the system. A package that is not installed throws
            // NameNotFoundException, which is caught, so the result is "".
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            // A package without a version name yields null here rather than "".
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 检查插件版本
     *
     * @param packageName 包名地址
     */
    @JavascriptInterface
    public String getPluginVersionCode(String packageName) {
        String versionCode = "";
        if (TextUtils.isEmpty(packageName)) {
            return versionCode;
        }
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            // The numeric version code is returned as a string, with "" meaning unknown, so
            // JavaScript can tell a failed lookup from a real code.
            versionCode = String.valueOf(packInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前实例的 web 任务 id
     */
    @JavascriptInterface
    public int getWebTaskId() {
        // Lets the page identify which bridge instance, and hence which WebView, it runs in.
        return webTaskId;
    }

    /**
     * 显示 Toast
     */
    @JavascriptInterface
    public void toast(String msg) {
        // Toasts must be shown from the UI thread, so the call is posted there.
        runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }

    @JavascriptInterface
    public int getSystemVolume(){
        // The volume value passes straight through to and from AudioVolume, with no range checks
        // in this bridge.
        return AudioVolume.getVolume();
    }

    @JavascriptInterface
    public void setSystemVolume(int value){
        AudioVolume.setVolume(value);
    }

}
