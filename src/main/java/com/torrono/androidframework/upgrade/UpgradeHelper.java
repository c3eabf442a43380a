/*
 * Asks the backend whether a newer base package, plugin or patch is available, and launches the
 * system installer for a downloaded APK. checkUpgrade posts app, channel, product, version and
 * device fields and reads the reply as an ApiResponse of UpgradeInfoBean. Each handler in its
 * callback ends with one onResult call, made only when the callback is non-null: it passes the
 * bean for the accepted reply codes and null for errors, missing data or any other code. install
 * builds a FileProvider URI from API 24 on and a plain file URI before that.
 */
package com.torrono.androidframework.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.google.gson.reflect.TypeToken;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.libnetwork.response.Callback;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.io.File;

public class UpgradeHelper {

    public interface UpgradeCallback {
        void onResult(UpgradeInfoBean resultBean);
    }


    /**
     * The lower-case string of each constant is sent as the updateType parameter.
     */
    public enum UpgradeType {
        BASE("base"), PLUGIN("plugin"), PATCH("patch");

        private String type;

        UpgradeType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * defaultVersionName is sent as apkVersion and apkVersionCode as apkVersionCode. The reply
     * arrives later through enqueue, not as a return value, and callback may be null.
     */
    public static void checkUpgrade(String apkVersionCode, String defaultVersionName, String macAddress, UpgradeType upgradeType, UpgradeCallback callback) {

        ((PostRequest) ApiClient.newPostRequest("gsg/app/check-apk-upgrade").addParam("appCode", BaseConfig.appKey))
                .addParam("channelCode", BaseConfig.channel)
                .addParam("productCode", BaseConfig.appCode)
                .addParam("apkVersion", defaultVersionName)
                .addParam("apkVersionCode", apkVersionCode)
                .addParam("mac", macAddress)
                .addParam("updateType", upgradeType.getType())
                .responseType(new TypeToken<ApiResponse<UpgradeInfoBean>>() {}.getType())
                .enqueue(new Callback() {

                    @Override
                    public void onError(Object o) {
                        handleFailure((ApiResponse) o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((ApiResponse) o);
                    }

                    public void handleSuccess(ApiResponse<UpgradeInfoBean> response) {

                        // Missing data is checked before the code, so a reply with an accepted
                        // code but no data still yields null.
                        if (response == null || response.getData() == null) {
                            if (callback != null) {
                                callback.onResult(null);
                            }

                        } else if (response.getCode() == 10003 ||
                                response.getCode() == 10006 ||
                                response.getCode() == 10002) {
                            UpgradeInfoBean upgradeInfoBean = response.getData();
                            LogUtil.logError("wtf", "请求成功:" + upgradeInfoBean);
                            if (callback != null) callback.onResult(upgradeInfoBean);

                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }

                    // The error object is cast but its contents are not read; the caller only
                    // receives null.
                    public void handleFailure(ApiResponse<UpgradeInfoBean> response) {
                        LogUtil.logError("wtf", "解析数据错误");
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * Does nothing when the file does not exist. Otherwise it marks the file readable and
     * executable for all users and writable by the owner, then starts an ACTION_VIEW intent with
     * the package-archive MIME type.
     */
    public static void install(Context context, String authority, String filePath) {

        File apkFile = new File(filePath);
        if (apkFile.exists()) {
            LogUtil.logError("wtf", "文件存在,准备安装" + apkFile.getPath());
            apkFile.setExecutable(true, false);
            apkFile.setReadable(true, false);
            apkFile.setWritable(true);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                LogUtil.logDebug("lcm", "适配安卓7.0权根");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                // The authority passed to FileProvider is the given prefix plus ".fileProvider",
                // and it must match a provider whose configured paths cover the file.
                intent.setDataAndType(FileProvider.getUriForFile(context, authority + ".fileProvider", apkFile), "application/vnd.android.package-archive");
            } else {
                LogUtil.logDebug("lcm", "不适配安卓7.0权根");
                // Only this pre-24 branch adds FLAG_ACTIVITY_NEW_TASK; the branch above adds only
                // the URI grant flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }
    }
}
