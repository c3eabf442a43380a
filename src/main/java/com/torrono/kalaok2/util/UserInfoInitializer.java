/*
 * Resolves the user id at startup through one of three asynchronous user-API calls, chosen from
 * the locally stored device code and UUID: create a user, look up the device's binding, or fetch
 * the user's info to confirm the stored device code. Successful responses write ids into
 * UserConfig and AccountHelper. A failed device-code check in fetchUserInfo clears some stored
 * account values and continues with the binding lookup. Each path ends by calling UserIdCallback,
 * unless the error text is "Canceled", in which case no callback is made.
 */
package com.torrono.kalaok2.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.net.request.CheckBindRequest;
import com.torrono.kalaok2.net.request.CreateUserRequest;
import com.torrono.kalaok2.net.request.GetUserInfoRequest;
import com.torrono.kalaok2.net.respone.CheckBindUserMapResponse;
import com.torrono.kalaok2.net.respone.CreateAccountUserInfoResponse;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.libnetwork.response.Callback;
import com.torrono.tv.lib.utils.json.JsonUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

public class UserInfoInitializer {

    /**
     * Receives the resolved id. On a request error it still gets a value: the one UserConfig holds
     * at that time or, in fetchUserInfo, the stored uid.
     */
    public interface UserIdCallback {
        void onUserIdReady(String unionid);
    }

    /**
     * 启动用户信息初始化流程：
     * 1. 检查本地是否存有 deviceCode 和 UUID
     * 2. 若无 deviceCode，则创建账号
     * 3. 若无 UUID，则进行设备绑定查询
     * 4. 否则拉取用户信息做校验
     *
     * @param context  上下文
     * @param callback 初始化完成回调，返回最终用户 ID
     */
    public static void startUserInit(Context context, UserIdCallback callback) {
        // The success branches below write these same stored values, so a later run can take a
        // different branch.
        String deviceCode = AccountHelper.getInstance(context).getDeviceCode();
        String unionId = AccountHelper.getInstance(context).getUUID();

        Log.i("InitUserInfoUtils", "Save deviceCode：" + deviceCode);
        Log.i("InitUserInfoUtils", "Save UID：" + unionId);

        // TextUtils.isEmpty treats null and empty alike. A missing device code leads to account
        // creation even when a UUID is stored. A device code without a UUID looks up the binding,
        // and when both are present the server verifies them.
        if (TextUtils.isEmpty(deviceCode)) {
            createUser(context, callback);

        } else if (TextUtils.isEmpty(unionId)) {
            checkBindDevice(context, deviceCode, callback);

        } else {
            fetchUserInfo(context, deviceCode, unionId, callback);
        }
    }

    /**
     * 创建用户
     */
    private static void createUser(Context context, UserIdCallback callback) {
        CreateUserRequest request = new CreateUserRequest();
        // The version name is sent as both the APK and the EPG version, and appCode as the
        // product.
        request.setApkVersion(BaseConfig.versionName);
        request.setEpgVersion(BaseConfig.versionName);
        request.setProduct(BaseConfig.appCode);

        PostRequest postRequest = (PostRequest) ApiClient.newPostRequest("user/create")
                .useUrl(BaseConfig.userApiUrl);
        postRequest.addObject(request)
                .enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onError(ApiResponse<Object> tag) {
                        ApiResponse response = (ApiResponse) tag;
                        handleError(response);
                    }

                    @Override
                    public void onRawResponse(String responseText) {
                        CreateAccountUserInfoResponse response;
                        try {
                            // A body that fails to parse is treated like a null response.
                            response = (CreateAccountUserInfoResponse) JsonUtils.fromJson(responseText, CreateAccountUserInfoResponse.class);
                        } catch (Exception e) {
                            LogUtil.logErrorChunked("InitUserInfoUtils", "createUser onRawResponse: 解析异常");
                            response = null;
                        }
                        if (response == null) {
                            // handleError is given a new empty response object rather than null,
                            // because it reads the text and the code from its argument.
                            handleError(new CreateAccountUserInfoResponse());
                        } else if (response.getCode() != 0) {
                            handleError(response);
                        } else {
                            // A zero code is taken as success, and getUserInfo() is then read
                            // without a null check. After setUserId2, the UUID stored is whatever
                            // UserConfig.getUserId() returns. When both stored values are
                            // non-empty, the next startUserInit takes the fetchUserInfo branch.
                            UserConfig.setUserId2(response.getUserInfo().getUid());
                            String deviceCode = response.getUserInfo().getDeviceCode();
                            AccountHelper.getInstance(context).setUUID(UserConfig.getUserId());
                            AccountHelper.getInstance(context).setDeviceCode(deviceCode);
                            Log.i("InitUserInfoUtils", "createUser " + "deviceCode：" + deviceCode);
                            Log.i("InitUserInfoUtils", "createUser " + "UID：" + UserConfig.getUserId());
                            if (callback != null) {
                                callback.onUserIdReady(UserConfig.getUserId());
                            }
                        }
                    }

                    // A response whose text is exactly "Canceled" is only logged, and the callback
                    // is skipped. Any other error still reports the id UserConfig currently holds,
                    // so the caller receives an id even without a fresh one.
                    public void handleError(ApiResponse response) {
                        if ("Canceled".equals(response.getText())) {
                            LogUtil.logDebugChunked("InitUserInfoUtils", "Canceled ");
                        } else {
                            LogUtil.logErrorChunked("InitUserInfoUtils", "onError() called with: code = [" + response.getCode() + "], text = [" + response.getText() + "]");
                            if (callback != null) {
                                callback.onUserIdReady(UserConfig.getUserId());
                            }
                        }
                    }
                });
    }

    /**
     * 查询绑定关系
     * 查询成功则获取游客 ID 并存储为 UUID
     */
    private static void checkBindDevice(Context context, String deviceCode, UserIdCallback callback) {
        CheckBindRequest request = new CheckBindRequest();
        request.setApkVersion(BaseConfig.versionName);
        request.setEpgVersion(BaseConfig.versionName);
        request.setProduct(BaseConfig.appCode);
        // Only the stored device code identifies the device; no uid is sent.
        request.setDeviceCode(deviceCode);

        PostRequest postRequest = (PostRequest) ApiClient.newPostRequest("device/bind-list")
                .useUrl(BaseConfig.userApiUrl);
        postRequest.addObject(request)
                .enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onError(ApiResponse<Object> tag) {
                        ApiResponse response = (ApiResponse) tag;
                        handleError(response);
                    }

                    @Override
                    public void onRawResponse(String responseText) {
                        CheckBindUserMapResponse response;
                        try {
                            response = (CheckBindUserMapResponse) JsonUtils.fromJson(responseText, CheckBindUserMapResponse.class);
                        } catch (Exception e) {
                            LogUtil.logErrorChunked("InitUserInfoUtils", "checkBindList onRawResponse: 解析异常");
                            response = null;
                        }
                        if (response == null) {
                            handleError(new CheckBindUserMapResponse());
                        } else if (response.getCode() != 0) {
                            handleError(response);
                        } else {
                            // The guest id from the binding response becomes the user id and the
                            // stored UUID; the stored device code is left unchanged.
                            UserConfig.setUserId2(response.getGuest());
                            AccountHelper.getInstance(context).setUUID(UserConfig.getUserId());
                            Log.i("InitUserInfoUtils", "checkBindList " + "deviceCode：" + deviceCode);
                            Log.i("InitUserInfoUtils", "checkBindList " + "UID：" + UserConfig.getUserId());
                            if (callback != null) {
                                callback.onUserIdReady(UserConfig.getUserId());
                            }
                        }
                    }

                    // Same handling as in createUser: "Canceled" is only logged, and any other
                    // error reports UserConfig's current id.
                    public void handleError(ApiResponse response) {
                        if ("Canceled".equals(response.getText())) {
                            LogUtil.logDebugChunked("InitUserInfoUtils", "Canceled ");
                        } else {
                            LogUtil.logErrorChunked("InitUserInfoUtils", "onError() called with: code = [" + response.getCode() + "], text = [" + response.getText() + "]");
                            if (callback != null) {
                                callback.onUserIdReady(UserConfig.getUserId());
                            }
                        }
                    }
                });
    }

    /**
     * 拉取用户信息
     * 校验用户信息表的设备码与本地存储的设备码是否一致，若不一致重新查询绑定关系并清空本地存储的用户信息
     * 若一致直接返回
     */
    public static void fetchUserInfo(Context context, String savedDeviceCode, String uid, UserIdCallback callback) {
        // Sends only the stored uid; the device code in the reply is compared with
        // savedDeviceCode.
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setApkVersion(BaseConfig.versionName);
        request.setEpgVersion(BaseConfig.versionName);
        request.setUid(uid);

        PostRequest postRequest = (PostRequest) ApiClient.newPostRequest("user/get-user-info")
                .useUrl(BaseConfig.userApiUrl);
        postRequest.addObject(request)
                .enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onError(ApiResponse<Object> tag) {
                        ApiResponse response = (ApiResponse) tag;
                        handleError(response);
                    }

                    @Override
                    public void onRawResponse(String responseText) {
                        CreateAccountUserInfoResponse response;
                        try {
                            response = (CreateAccountUserInfoResponse) JsonUtils.fromJson(responseText, CreateAccountUserInfoResponse.class);
                        } catch (Exception e) {
                            LogUtil.logErrorChunked("InitUserInfoUtils", "getUserInfo onRawResponse: 解析异常");
                            response = null;
                        }
                        if (response == null) {
                            handleError(new CreateAccountUserInfoResponse());
                        } else if (response.getCode() != 0) {
                            handleError(response);
                        } else {
                            String deviceCode = response.getUserInfo().getDeviceCode();
                            Log.i("InitUserInfoUtils", "saved deviceCode：" + savedDeviceCode);
                            Log.i("InitUserInfoUtils", "getUserInfo deviceCode：" + deviceCode);
                            // An empty server device code counts as a mismatch. Example: saved abc
                            // and server abc report uid; server xyz or empty reruns the binding
                            // lookup with abc.
                            if (!TextUtils.isEmpty(deviceCode) && deviceCode.equals(savedDeviceCode)) {
                                // 本地保存的 deviceCode 与服务端存储的一致
                                if (callback != null) {
                                    callback.onUserIdReady(uid);
                                }
                            } else {
                                // 本地保存的 deviceCode 与服务端存储的不一致
                                checkBindDevice(context, savedDeviceCode, callback);
                                // checkBindDevice is only enqueued above, so these clears of the
                                // stored union id, nickname and avatar run right after it is
                                // enqueued. Its response, not this one, delivers the callback and
                                // replaces the UUID on success.
                                AccountHelper.getInstance(context).setUnionId("");
                                AccountHelper.getInstance(context).setWxNickname("");
                                AccountHelper.getInstance(context).setWxAvatar("");
                            }
                        }
                    }

                    // Unlike the other two handlers, a failure here reports the uid passed in
                    // rather than UserConfig's current id.
                    public void handleError(ApiResponse response) {
                        if ("Canceled".equals(response.getText())) {
                            LogUtil.logDebugChunked("InitUserInfoUtils", "Canceled ");
                        } else {
                            LogUtil.logErrorChunked("InitUserInfoUtils", "onError() called with: code = [" + response.getCode() + "], text = [" + response.getText() + "]");
                            if (callback != null) {
                                callback.onUserIdReady(uid);
                            }
                        }
                    }
                });
    }


}
