/*
 * Keeps one shared login helper exposing device info, version type and code, and a query check;
 * OnLoginCallback gives the shape of a login outcome (success flag, status, its message, error
 * text). As written, initSDK does nothing, getDeviceInfo returns null, both version getters return
 * "" and checkQuery returns false.
 */
package com.torrono.tv.lib.newtv.ottlogin;

import android.content.Context;

public class NewTvOttLoginUtil {

    private static NewTvOttLoginUtil INSTANCE = new NewTvOttLoginUtil();

    private boolean mInitSuccess = false;

    private NewTvDeviceBean mDeviceInfo;

    private NewTvOttLoginUtil() {
    }

    public static NewTvOttLoginUtil getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, String debugSign, final OnLoginCallback onLoginCallback) {

    }

    private void initDeviceInfo() {

    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }

    public NewTvDeviceBean getDeviceInfo() {
        return mDeviceInfo;
    }

    //获取版本类型
    public String getVersionType() {
        return "";
    }

    //获取版本号
    public String getVersionCode() {
        return "";
    }

    //校验查询是否合法
    public boolean checkQuery(String query) {
        return false;
    }


    public interface OnLoginCallback {
        void loginResult(boolean loginSuc, String status, String statusToMsg, String errorMsg);
    }
}
