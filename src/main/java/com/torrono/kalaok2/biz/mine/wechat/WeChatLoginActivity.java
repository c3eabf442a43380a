/*
 * Runs a WeChat QR-code login and then signs the device's account in with the WeChat identity it
 * gets back. startWeChatAuth shows the QR image, and after the scan it fetches the WeChat profile
 * JSON and hands it to handleUserInfo. For a paid order with no stored union id, that method first
 * looks up which uids are bound to this WeChat account; otherwise it goes straight to
 * doAccountLogin, and bindCloneLogin may end in a dialog that copies orders. Each path that
 * reaches onLoginSuccess then runs checkWhiteList, loginAccount and updateUserInfo in turn, and
 * UserConfig and AccountHelper carry state between these steps.
 */
package com.torrono.kalaok2.biz.mine.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.base.BaseActivity;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.dialog.CommonDialog;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.helper.AccountStateHelper;
import com.torrono.kalaok2.helper.LoginManager;
import com.torrono.kalaok2.im.ImMessageSender;
import com.torrono.kalaok2.im.UserSession;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.AccountGetUidByThirdIdRequest;
import com.torrono.kalaok2.net.request.ThirdAccountUserLoginRequest;
import com.torrono.kalaok2.net.respone.AccountUserLoginResponse;
import com.torrono.kalaok2.net.respone.CheckWhiteListResponse;
import com.torrono.kalaok2.net.respone.GetUidByThirdIDResponse;
import com.torrono.kalaok2.util.WeChatAuthHelper;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.libnetwork.response.Callback;
import com.torrono.ott.lib.order.OrderApi;
import com.torrono.tv.lib.utils.json.JsonUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.kalaok2.util.ToastUtil;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className : WeChatLoginActivity
 * @description : 微信登录
 */

public class WeChatLoginActivity extends BaseActivity {

    /**
     * Assigned in loadData before startWeChatAuth runs, so the QR callback has a view to draw
     * into.
     */
    private ImageView qrCodeImage;
    /**
     * Read from the "type" intent extra and posted unchanged on the "AccountLogin" event when the
     * login chain ends; it is 0 when the extra is absent.
     */
    private int loginType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_login;
    }

    @Override
    protected void loadData() {
        // The view must be found before auth starts, because onAuthGotQrcode writes into it.
        qrCodeImage = findViewById(R.id.iv_qrcode);
        startWeChatAuth();
    }


    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startWeChatAuth() {
        // Defaults to 0 when the activity is launched without the "type" extra, for example
        // without going through start.
        loginType = getIntent().getIntExtra("type", 0);
        // UI changes inside these callbacks are posted with runOnUiThread rather than done in
        // place.
        WeChatAuthHelper.getInstance().startAuth(new OAuthListener() {
            @Override
            public void onAuthGotQrcode(String s, byte[] bytes) {
                // Decoding runs on the calling thread; only setting the bitmap is posted to the UI
                // thread.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                runOnUiThread(() -> qrCodeImage.setImageBitmap(bitmap));
            }

            @Override
            public void onQrcodeScanned() {

            }

            @Override
            public void onAuthFinish(OAuthErrCode oAuthErrCode, String authCode) {
                Log.i("WeChatLoginActivity", "--onAuthFinish--");
                // Any other error code ends in the retry toast, and the screen stays open for
                // another scan.
                if (oAuthErrCode == OAuthErrCode.WechatAuth_Err_OK) {
                    WeChatAuthHelper.getInstance().requestUserInfo(authCode, s -> {
                        Log.i("WeChatLoginActivity", "--userInfoResult--" + s);
                        if (!TextUtils.isEmpty(s)) {
                            // The raw profile JSON is kept in UserConfig.userKey before it is
                            // parsed; an empty result leaves the previous value untouched.
                            UserConfig.userKey = s;
                            handleUserInfo(s);
                        } else {
                            runOnUiThread(() -> ToastUtil.getInstance().show(getString(R.string.wechat_login_fail_please_try_again_last)));
                        }
                    });
                } else {
                    runOnUiThread(() -> ToastUtil.getInstance().show(getString(R.string.wechat_login_fail_please_try_again_last)));
                }

            }
        });
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return false;
    }

    /**
     * Reads nickname, headimgurl and unionid from the profile JSON, where missing keys give empty
     * strings. It then decides whether a bind lookup is needed before login. Only a paid order on
     * a device with no stored union id goes through the lookup, and every other case calls
     * doAccountLogin at once. Malformed JSON is caught at the end and shown as the retry toast.
     */
    private void handleUserInfo(String result) {
        try {
            JSONObject weChatUserInfo = new JSONObject(result);
            String nickname = weChatUserInfo.optString("nickname");
            String avatar = weChatUserInfo.optString("headimgurl");
            String unionId = weChatUserInfo.optString("unionid");
            // deviceCode and uid are the device's current identity from AccountHelper, and uid is
            // the value that the bind list and later server replies are compared against.
            String deviceCode = AccountHelper.getInstance(getApplicationContext()).getDeviceCode();
            String uid = AccountHelper.getInstance(getApplicationContext()).getUUID();
            // Example: a paid device whose stored union id is empty takes the lookup branch. After
            // onLoginSuccess has stored a union id, later logins skip straight to doAccountLogin.
            if (TextUtils.isEmpty(AccountHelper.getInstance(this).getUnionId()) && UserConfig.isPaidOrder()) {
                AccountGetUidByThirdIdRequest requestBody = new AccountGetUidByThirdIdRequest();
                requestBody.setApkVersion(BaseConfig.versionName);
                requestBody.setEpgVersion(BaseConfig.versionName);
                requestBody.setProduct(BaseConfig.appCode);
                requestBody.setThirdType("wx");
                requestBody.setThirdId(unionId);


                PostRequest request = ApiClient.newPostRequest("thrid/get-bindedUid-by-thirdId")
                        .useUrl(BaseConfig.userApiUrl)
                        .addObject(requestBody);
                request.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onError(ApiResponse response) {
                        handleError(response);
                    }

                    @Override
                    public void onRawResponse(String response) {

                        // A parse exception is only logged here; data stays null and is reported
                        // as a failure just below.
                        GetUidByThirdIDResponse data = null;
                        try {
                            data = JsonUtils.fromJson(response, GetUidByThirdIDResponse.class);
                        } catch (Exception e) {
                            LogUtil.logErrorChunked(tag, "doNext onRawResponse: 解析异常");
                        }

                        if (data == null) {
                            // A fresh response object is passed because handleError needs a
                            // non-null ApiResponse to read a code and text from.
                            handleError(new GetUidByThirdIDResponse());
                            return;
                        }
                        // A non-zero code ends the flow through handleError, which shows the retry
                        // toast unless the text is "Canceled".
                        if (data.getCode() != 0) {
                            handleError(data);
                            return;
                        }
                        boolean hasUnbindUid = false;
                        // Null or empty bind list means direct login. A list that contains the
                        // current uid also logs in directly. A list without it goes through
                        // bindCloneLogin, which may ask the user.
                        if (data.getBindList() != null && data.getBindList().size() > 0) {
                            // Example: with bindList ["u1","u2"] and uid "u2", the flag is set on
                            // the second entry and the loop stops. With uid "u3" the loop ends
                            // with the flag false. This match uses case-sensitive equals, unlike
                            // the equalsIgnoreCase checks in the login handlers.
                            for (int i = 0; i < data.getBindList().size(); i++) {
                                Log.i("WeChatLoginActivity", "--该微信已绑定其他UID-- bindUID：" + data.getBindList().get(i));
                                if (data.getBindList().get(i).equals(uid)) {
                                    hasUnbindUid = true;
                                    break;

                                }
                            }
                            if (hasUnbindUid) {
                                //不用提示
                                doAccountLogin(deviceCode, unionId, uid, nickname, avatar);
                            } else {
                                //无uid可绑定,提示
                                bindCloneLogin(deviceCode, unionId, uid, nickname, avatar);
                            }
                        } else {
                            //不用提示
                            doAccountLogin(deviceCode, unionId, uid, nickname, avatar);
                        }

                    }

                    public void handleError(ApiResponse resp) {
                        // A response whose text is exactly "Canceled" is only logged at debug
                        // level, so no toast appears. Any other error logs the code and text and
                        // shows the retry toast. In both cases the screen stays open.
                        if ("Canceled".equals(resp.getText())) {
                            LogUtil.logDebugChunked(tag, "Canceled ");
                        } else {
                            LogUtil.logErrorChunked(tag, "onError() called with: code = [" + resp.getCode() + "], text = ["
                                    + resp.getText() + "]");
                            ToastUtil.getInstance().show(getString(R.string.wechat_login_fail_please_try_again_last));
                        }
                    }

                });
            } else {
                doAccountLogin(deviceCode, unionId, uid, nickname, avatar);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed profile JSON stops the flow here, and no request is sent.
            ToastUtil.getInstance().show(getString(R.string.wechat_login_fail_please_try_again_last));
        }
    }

    /**
     * Asks whether to take over the account already bound to this WeChat. Confirm makes bindUid
     * the user id, sends a report, and asks OrderApi to copy orders from the device's own uid.
     * Whatever the copy result, the order type is set and onLoginSuccess runs. Cancel only closes
     * the screen.
     */
    private void showBindDialog(String bindUid, String unionId, String uid, String nickname, String avatar) {
        runOnUiThread(() -> {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessageRes(R.string.wx_login_confirm)
                    .setCancelable(true);

            builder.setConfirmButton(getString(R.string.bind_wx), (dialog, which) -> {
                // The copy target below is read from UserConfig.getUserId() after this call, not
                // passed in as bindUid.
                UserConfig.setUserId2(bindUid);
                Log.i("possitionOperation", "onClick: ");
                dialog.dismiss();
                WeChatAuthHelper.getInstance().report("vDEGl5OA");

                //查询当前用户是否已购，如果已购将老用户ID的订单复制给当前的用户
                OrderApi.copyOrder(uid, UserConfig.getUserId(), BaseConfig.channel,
                        BaseConfig.appCode, new OrderApi.ResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                // The order type starts as "free" and becomes "month" only when
                                // the copy succeeded; for example, a false result leaves "free".
                                UserConfig.setOrderType("free");
                                if (result) UserConfig.setOrderType("month");

                                if (result) {
                                    // On success the device's stored uuid is switched to the
                                    // current user id, so later getUUID calls return it.
                                    AccountHelper.getInstance(WeChatLoginActivity.this).setUUID(UserConfig.getUserId());
                                    runOnUiThread(() -> ToastUtil.getInstance().show(getString(R.string.str_has_change_bind)));
                                } else {
                                    ToastUtil.getInstance().show(getString(R.string.clone_no));
                                }

                                onLoginSuccess(unionId, nickname, avatar);
                            }
                        });
            });
            // The cancel button, labelled change_wx, closes the screen without logging in.
            builder.setCancelButton(getString(R.string.change_wx), (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            builder.build().show();
        });
    }

    /**
     * 提示
     */
    private void bindCloneLogin(String deviceCode, String unionId, String uid, String nickname, String avatar) {
        // Used when the WeChat account is bound to uids that do not include this device's uid. It
        // acts only when the order is paid and no union id is stored. Then a bindUid equal to uid,
        // ignoring case, logs in. Otherwise OrderApi.authorize is called for the bound uid: true
        // refuses the bind with a toast and closes the screen, and false opens showBindDialog. In
        // any other state a successful response triggers nothing further.
        LogUtil.logDebugChunked(tag, "bindCloneLogin() is invoked" + "");
        // Same endpoint and request body as doAccountLogin; only the handling of the response
        // differs.
        ThirdAccountUserLoginRequest bc = new ThirdAccountUserLoginRequest();
        bc.setApkVersion(BaseConfig.versionName);
        bc.setDeviceCode(deviceCode);
        bc.setEpgVersion(BaseConfig.versionName);
        bc.setProduct(BaseConfig.appCode);
        bc.setThirdId(unionId);
        bc.setThirdType("wx");
        bc.setUid(uid);
        bc.setUnionid(unionId);
        PostRequest request = ApiClient.newPostRequest("user/login-change-thirdId")
                .useUrl(BaseConfig.userApiUrl)
                .addObject(bc);
        request.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onError(ApiResponse response) {
                handleError(response);
            }

            @Override
            public void onRawResponse(String response) {

                AccountUserLoginResponse data = null;
                try {
                    data = JsonUtils.fromJson(response, AccountUserLoginResponse.class);
                } catch (Exception e) {
                    LogUtil.logErrorChunked(tag, "bindCloneLogin onRawResponse: 解析异常");
                }

                if (data == null) {
                    handleError(new AccountUserLoginResponse());
                    return;
                }
                if (data.getCode() != 0) {
                    handleError(data);
                    return;
                }
                // The stored union id is read when the response arrives, not when the request was
                // sent.
                String localUnionid = AccountHelper.getInstance(WeChatLoginActivity.this).getUnionId();
                if (UserConfig.isPaidOrder() && TextUtils.isEmpty(localUnionid)) {
                    if (data.getBindUid().equalsIgnoreCase(uid)) {
                        WeChatAuthHelper.getInstance().report("putU5bm6");
                        onLoginSuccess(unionId, nickname, avatar);
                    } else {
                        // data is assigned twice, so it is not effectively final and the anonymous
                        // listener cannot capture it; this single-assignment copy can be captured.
                        AccountUserLoginResponse bindResponse = data;
                        OrderApi.authorize(data.getBindUid(), BaseConfig.channel, BaseConfig.appCode, new OrderApi.ResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                Log.i("WeChatLoginActivity", "--鉴权结果-- userId：" + UserConfig.getUserId() + "  orderType：" + UserConfig.getOrderType());
                                if (result) {
                                    ToastUtil.getInstance().show(getString(R.string.str_bind_wechat_failed));
                                    finish();
                                } else {
                                    showBindDialog(bindResponse.getBindUid(), unionId, uid, nickname, avatar);
                                }

                            }
                        });
                    }
                }

            }

            public void handleError(ApiResponse resp) {
                if ("Canceled".equals(resp.getText())) {
                    LogUtil.logDebugChunked(tag, "Canceled ");
                } else {
                    LogUtil.logErrorChunked(tag, "onError() called with: code = [" + resp.getCode() + "], text = ["
                            + resp.getText() + "]");
                    ToastUtil.getInstance().show(getString(R.string.wechat_login_fail_please_try_again_last));
                }
            }

        });
    }

    /**
     * 去登录
     */
    private void doAccountLogin(String deviceCode, String unionId, String uid, String nickname, String avatar) {
        // Sends the login request and splits on the same paid, no-union-id test as bindCloneLogin.
        // In that case the server's bindUid must equal uid, ignoring case, or the bind is refused
        // with a toast and the screen stays open. Otherwise bindUid becomes the user id,
        // OrderApi.authorize sets the order type, and the toast or report that follows depends on
        // whether the user id changed. Both of those branches then call onLoginSuccess.
        LogUtil.logDebugChunked(tag, "doAccountLogin() is invoked" + "");
        ThirdAccountUserLoginRequest bean = new ThirdAccountUserLoginRequest();
        bean.setApkVersion(BaseConfig.versionName);
        bean.setDeviceCode(deviceCode);
        bean.setEpgVersion(BaseConfig.versionName);
        bean.setProduct(BaseConfig.appCode);
        bean.setThirdId(unionId);
        bean.setThirdType("wx");
        bean.setUid(uid);
        bean.setUnionid(unionId);

        PostRequest request = ApiClient.newPostRequest("user/login-change-thirdId")
                .useUrl(BaseConfig.userApiUrl)
                .addObject(bean);
        request.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onError(ApiResponse response) {
                handleError(response);
            }

            @Override
            public void onRawResponse(String response) {

                AccountUserLoginResponse data = null;
                try {
                    data = JsonUtils.fromJson(response, AccountUserLoginResponse.class);
                } catch (Exception e) {
                    LogUtil.logErrorChunked(tag, "doAccountLogin onRawResponse: 解析异常");
                }

                if (data == null) {
                    handleError(new AccountUserLoginResponse());
                    return;
                }
                if (data.getCode() != 0) {
                    handleError(data);
                    return;
                }

                String localUnionid = AccountHelper.getInstance(WeChatLoginActivity.this).getUnionId();
                if (UserConfig.isPaidOrder() && TextUtils.isEmpty(localUnionid)) {
                    // Example: uid "ABC" and bindUid "abc" count as equal here.
                    if (data.getBindUid().equalsIgnoreCase(uid)) {
                        WeChatAuthHelper.getInstance().report("putU5bm6");
                        onLoginSuccess(unionId, nickname, avatar);
                    } else {
                        ToastUtil.getInstance().show(getString(R.string.str_bind_wechat_failed));
                    }
                } else {
                    // Outside the paid, no-union-id case, the server's bindUid is adopted even
                    // when it differs from the device uid.
                    UserConfig.setUserId2(data.getBindUid());
                    //查询该用户的订单信息
                    OrderApi.authorize(UserConfig.getUserId(), BaseConfig.channel, BaseConfig.appCode, result -> {
                        // The order type is reset to "free" first, so a false authorize result
                        // drops any earlier "month".
                        UserConfig.setOrderType("free");
                        if (result) UserConfig.setOrderType("month");
                        Log.i("WeChatLoginActivity", "--鉴权结果-- userId：" + UserConfig.getUserId() + "  orderType：" + UserConfig.getOrderType());
                        // Same uid: a report is sent when the union id is new or differs from the
                        // stored one, and the already-changed toast appears only when the same
                        // WeChat account logs in again. Different uid: the device uuid is switched
                        // to the new user id before the toast.
                        if (uid.equalsIgnoreCase(UserConfig.getUserId())) {
                            if (TextUtils.isEmpty(localUnionid) || !localUnionid.equals(unionId)) {
                                WeChatAuthHelper.getInstance().report("vDEGl5OA");
                            } else {
                                ToastUtil.getInstance().show(getString(R.string.str_has_change_bind));
                            }

                        } else {
                            AccountHelper.getInstance(WeChatLoginActivity.this).setUUID(UserConfig.getUserId());
                            ToastUtil.getInstance().show(getString(R.string.str_has_change_bind));
                        }
                        onLoginSuccess(unionId, nickname, avatar);
                    });
                }
            }

            public void handleError(ApiResponse resp) {
                if ("Canceled".equals(resp.getText())) {
                    LogUtil.logDebugChunked(tag, "Canceled ");
                } else {
                    LogUtil.logErrorChunked(tag, "onError() called with: code = [" + resp.getCode() + "], text = ["
                            + resp.getText() + "]");
                    ToastUtil.getInstance().show(getString(R.string.wechat_login_fail_please_try_again_last));
                }
            }

        });
    }

    /**
     * 登录成功回调
     */
    private void onLoginSuccess(String unionId, String nickname, String avatar) {

        // Refreshes user-dependent data (playlist, tags, theme and settings), marks the account
        // state as changed, and stores the WeChat union id, nickname and avatar before the
        // whitelist check. Because the union id is stored here, the next login skips the lookup in
        // handleUserInfo and the paid-device branch in the login handlers.
        PlayListManager.getInstance().getSongs(true);
        AccountStateHelper.getInstance().setChanged(true);
        StartupManager.getInstance().loadUserTags();
        StartupManager.getInstance().loadDefaultTheme();
        StartupManager.getInstance().loadSystemSettings();
        AccountHelper.getInstance(this).setUnionId(unionId);
        AccountHelper.getInstance(this).setWxNickname(nickname);
        AccountHelper.getInstance(this).setWxAvatar(avatar);
        checkWhiteList(avatar, nickname);
    }

    /**
     * 检查白名单
     */
    private void checkWhiteList(String avatar, String nickname) {
        // Asks whether the current user id is in the "white" group. Success and error both
        // continue to loginAccount, so this check can only raise the order type and never blocks
        // the login.
        PostRequest request = ApiClient.newPostRequest("gsg/listitem/check")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", UserConfig.getUserId())
                .addParam("groupCode", "white");
        request.enqueue(new Callback<ApiResponse<CheckWhiteListResponse>>() {
            @Override
            public void onError(ApiResponse<CheckWhiteListResponse> _data) {
                handleFailure((ApiResponse) _data);
            }

            @Override
            public void onSuccess(ApiResponse<CheckWhiteListResponse> _data) {
                handleSuccess((ApiResponse) _data);
            }

            public void handleSuccess(ApiResponse<CheckWhiteListResponse> response) {
                boolean isExist = response.getData().isExist();
                // Example: a "free" user found in the whitelist becomes "month", a paid user is
                // left as is, and isExist false changes nothing.
                if (!UserConfig.isPaidOrder()&&isExist) UserConfig.setOrderType("month");
                loginAccount(avatar, nickname);

                // The tv_id_changed message goes to the current room after loginAccount has been
                // called, and it carries the user id as it stands at that moment.
                JSONObject userJson = new JSONObject();
                try {
                    userJson.put("changedId", UserConfig.getUserId());
                    userJson.put("type", "tv_id_changed");
                    ImMessageSender.sendTvIdChanged(UserSession.getInstance().getRoomId(), userJson, true, null);
                } catch (JSONException e) {
                    // A JSON error here skips only the room message; the login chain has already
                    // moved on.
                    e.printStackTrace();
                }
            }

            public void handleFailure(ApiResponse<CheckWhiteListResponse> response) {
                LogUtil.logDebugChunked(tag, "白名单鉴权请求失败");
                loginAccount(avatar, nickname);
            }
        });
    }

    /**
     * Login success and failure both continue to updateUserInfo, so the profile update and screen
     * close happen either way.
     */
    private void loginAccount(String avatar, String nickname) {
        LoginManager.getInstance().login(new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.i("WeChatLoginActivity", "--账号登录成功--");
                updateUserInfo(avatar, nickname);
            }

            @Override
            public void onLoginFailure() {
                Log.i("WeChatLoginActivity", "--账号登录失败--");
                updateUserInfo(avatar, nickname);
            }
        });
    }

    /**
     * Final step of the chain: sends the WeChat avatar and nickname for the current user id.
     * Success and error both post loginType on "AccountLogin" and finish the activity, so
     * listeners hear about the login even when the update fails.
     */
    private void updateUserInfo(String avatar, String nickname) {
        PostRequest request = ApiClient.newPostRequest("blkg/user/update-user-info")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId())
                .addParam("headUrl", avatar)
                .addParam("nickname", nickname);
        request.enqueue(new ApiCallback<String>() {

            @Override
            protected void onApiSuccess(String data) {
                onUpdateSuccess(data);
            }

            protected void onUpdateSuccess(String data) {
                Log.i("WeChatLoginActivity", "--更新头像成功--");
                LiveEventBus.get().with("AccountLogin").post(loginType);
                finish();
            }

            @Override
            protected void onError(int errorCode, String message) {
                // ApiCallback's own error handling runs before the event is posted and the screen
                // closes.
                super.onError(errorCode, message);
                Log.i("WeChatLoginActivity", "--更新头像失败--" + errorCode + "  " + message);
                LiveEventBus.get().with("AccountLogin").post(loginType);
                finish();
            }
        });
    }


    /**
     * loginType is stored under the "type" extra read in startWeChatAuth.
     */
    public static void start(Context context, int loginType) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller is expected to pass an Activity
        // context.
        Intent intent = new Intent(context, WeChatLoginActivity.class);
        intent.putExtra("type", loginType);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release is called on the shared helper on every destroy, including when the login never
        // completed.
        WeChatAuthHelper.getInstance().release();
    }
}
