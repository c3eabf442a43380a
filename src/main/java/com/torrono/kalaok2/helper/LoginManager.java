/*
 * Holds a lazily created singleton that sends the login request and reports the outcome through
 * LoginCallback. login() builds a UserLoginRequest from UserConfig, BaseConfig, DeviceInfo and
 * Build. It posts the request asynchronously to "blkg/user/login" and maps the network layer's
 * onError and onSuccess to onLoginFailure and onLoginSuccess. The response body is never read. A
 * separate static flag is written by setLoggedIn.
 */
package com.torrono.kalaok2.helper;

import android.os.Build;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.net.request.UserLoginRequest;
import com.torrono.kalaok2.net.respone.UserLoginResponse;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.libnetwork.response.Callback;
import com.torrono.tv.lib.utils.device.DeviceInfo;

public class LoginManager {

    private static LoginManager instance;
    /**
     * Static and boxed, so it stays null until setLoggedIn is first called, and the value is
     * shared across all holders.
     */
    private static Boolean loggedIn;

    private LoginManager() {

    }

    public static LoginManager getInstance() {

        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    public void setLoggedIn(boolean loggedIn) {
        LoginManager.loggedIn = loggedIn;
    }

    /**
     * The callback may be null; both result paths check it before calling.
     */
    public void login(LoginCallback callback) {
        UserLoginRequest request = new UserLoginRequest();

        request.setUserId(UserConfig.getUserId());
        request.setOrderType(UserConfig.getOrderType());

        request.setOrderCode(BaseConfig.appCode);
        request.setDeviceType("tv");
        request.setDeviceCode("123456");
        request.setApkVersion(BaseConfig.versionName);
        request.setIp(UserConfig.userPhone);
        request.setMacAddress(DeviceInfo.getMacAddress2());

        request.setOsVersion(Build.VERSION.RELEASE);
        request.setRole(UserConfig.userRole);
        request.setUserAgent("");
        request.setEntry(UserConfig.entranceType);
        request.setAreaCode(UserConfig.userToken);
        request.setPlatform(BaseConfig.deviceModel);

        ((PostRequest) ApiClient.newPostRequest("blkg/user/login").addObject(request))
                .enqueue(new Callback<ApiResponse<UserLoginResponse>>() {
                    // An error reported by the network layer becomes onLoginFailure.
                    @Override
                    public void onError(ApiResponse<UserLoginResponse> response) {
                        handleFailure(response);
                    }


                    // Success is decided by the network layer's onSuccess; the response payload is
                    // passed along but never inspected.
                    @Override
                    public void onSuccess(ApiResponse<UserLoginResponse> response) {
                        handleSuccess(response);
                    }


                    public void handleSuccess(ApiResponse<UserLoginResponse> userLoginResponseApiResponse) {
                        if (callback != null)
                            callback.onLoginSuccess();
                    }


                    public void handleFailure(ApiResponse<UserLoginResponse> response) {
                        if (callback != null)
                            callback.onLoginFailure();
                    }
                });
    }

    public interface LoginCallback {
        void onLoginSuccess();
        void onLoginFailure();
    }
}
