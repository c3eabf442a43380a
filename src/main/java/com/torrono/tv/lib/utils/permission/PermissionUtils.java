/*
 * Runtime permission helpers for an Activity. requestPermissions asks only for the permissions
 * that checkPermissions reports as not yet granted. The system's answer arrives in the Activity's
 * onRequestPermissionsResult, which passes its arrays to handlePermissionResult. The requestCode
 * is not checked here, so the caller must match it. handlePermissionResult then sorts each
 * permission into granted, ask-again and denied-without-rationale lists for the listener.
 */
package com.torrono.tv.lib.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;

/**
 * 验证权限管理工具类
 */


public class PermissionUtils {

    /**
     * 权限结果回调
     */
    public interface PermissionResultListener {
        /**
         * @param grantedList 用户同意授权的权限
         * @param needDialog 被拒绝却没勾选不在提醒  且api >= 23的权限
         * @param needToSet 没有授权过，且被拒绝 且api >= 23的权限
         */
        void onResult(@NonNull ArrayList<String> grantedList, @NonNull ArrayList<String> needDialog,
                      @NonNull ArrayList<String> needToSet);
    }

    /**
     * 初始化申请权限
     *
     * @param activity    activity
     * @param requestCode 权限申请code, 在activity的onRequestPermissionsResult()回调使用
     * @param permissions 待申请的权限
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // When nothing is missing, including below API 23 or on null input, no system dialog is
        // shown and no result arrives in onRequestPermissionsResult.
        String[] requiredPermissions = checkPermissions(activity, permissions);
        if (requiredPermissions.length > 0) {
            ActivityCompat.requestPermissions(activity,
                    requiredPermissions,
                    requestCode);
        }
    }

    /**
     * 判断权限是否已经赋予
     *
     * @param activity    activity
     * @param permissions 待校验权限数组
     * @return 尚未赋予的权限
     */
    public static String[] checkPermissions(Activity activity, String... permissions) {
        if (activity == null) {
            Log.e("PermissionUtils", "checkPermissions: activity is null");
            return new String[0];
        }
        if (permissions == null || permissions.length == 0) {
            Log.e("PermissionUtils", "checkPermissions: permissions is null or empty");
            return new String[0];
        }
        // Before API 23 permissions are granted at install time, so none is reported as missing.
        if (Build.VERSION.SDK_INT < 23) {
            return new String[0];
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (String per : permissions) {
            // Input order is kept, and a missing permission passed twice appears twice.
            if (ActivityCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(per);
            }
        }
        return arrayList.toArray(new String[0]);
    }

    /**
     * 对权限结果进行处理
     *
     * @param activity          activity
     * @param permissions       权限
     * @param grantResults      权限结果
     * @param resultCallback    权限结果处理回调
     */
    public static void handlePermissionResult(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults,
                                              PermissionResultListener resultCallback) {
        if (activity == null) {
            Log.e("PermissionUtils", "onRequestPermissionsResult:  activity is null");
            return;
        }
        // With a null listener the results are discarded.
        if (resultCallback != null) {
            //同意授权的权限
            ArrayList<String> granted = new ArrayList<>();
            //被拒绝却没勾选不在提醒 且api >= 23的权限
            ArrayList<String> needDialog = new ArrayList<>();
            //没有授权过，且被拒绝 且api >= 23的权限
            ArrayList<String> needToSet = new ArrayList<>();
            //遍历结果
            for (int i = 0; i < permissions.length; i++) {
                // grantResults must be at least as long as permissions, and index i of both refers
                // to the same permission.
                String per = permissions[i];
                // Any result other than DENIED counts as granted. For a denial, a rationale result
                // of true means the user may be asked again (needDialog). False after a denial
                // usually means "don't ask again" was chosen, so only the settings screen can
                // grant the permission (needToSet).
                if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                    //同意了授权
                    granted.add(per);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, per)) {
                    //被拒绝却没勾选不在提醒
                    needDialog.add(per);
                } else {
                    //没有授权过，且被拒绝
                    needToSet.add(per);
                }
            }
            //返回结果
            resultCallback.onResult(granted, needDialog, needToSet);
        }

    }
}
