/*
 * Drives the app's startup chain: get a user id, authenticate, settle the order type, then start
 * login and the data loads that depend on it. Authentication success goes to onOrderTypeResolved,
 * either directly or after a whitelist check. onOrderTypeResolved starts login, which then loads
 * system settings, the default theme and user tags; in parallel it loads the play list and
 * favorites, validates the splash info and reconnects IM. Progress is published as
 * StartProcessEnum values through one LiveData that observers read via getProcessState. startAuth2
 * consults that state, so it only re-runs from the initial or settings-failed state unless forced.
 */
package com.torrono.kalaok2;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torrono.androidframework.TvApplicationLike;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.web.auth.AuthManager;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.enums.StartProcessEnum;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.helper.LoginManager;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.im.ImHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.DressGoodsRequest;
import com.torrono.kalaok2.net.respone.CheckWhiteListResponse;
import com.torrono.kalaok2.net.respone.DefaultThemeBean;
import com.torrono.kalaok2.net.respone.StartUpResponse;
import com.torrono.kalaok2.util.UserInfoInitializer;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.DeviceUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.response.Callback;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.SkinLoaderListener;
import com.torrono.skinlibrary.loader.SkinLoader;
import com.torrono.skinlibrary.loader.ThemeBean;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.log.LogManager;
import com.torrono.tv.lib.utils.download.DownloadListener;
import com.torrono.tv.lib.utils.download.FileDownloader;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 应用启动管理器
 * 负责处理用户鉴权、系统设置、默认主题及启动页信息的加载
 */
public class StartupManager {
    public static final String TAG = StartupManager.class.getSimpleName();

    /**
     * Process-wide single instance, created lazily by getInstance and never replaced.
     */
    private static StartupManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each constructing one.
     */
    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                if (instance == null) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    /**
     * 当前启动流程状态
     */
    private MutableLiveData<StartProcessEnum> processState = new MutableLiveData<>();
    /**
     * 鉴权管理器
     */
    private AuthManager authManager;
    private boolean authEnabled = true;
    /**
     * Set by applyDefaultTheme to the server's theme code when a specific theme (type 1) is
     * configured.
     */
    private String themeCode;
    /**
     * Application context captured at construction; used to build the AuthManager and to locate
     * the splash cache directory.
     */
    private Context appContext;

    /**
     * 初始化进程管理器
     */
    private StartupManager() {
        // setValue rather than postValue makes INIT visible at once, so a startAuth2 call right
        // after getInstance sees INIT; LiveData.setValue must run on the main thread, so the first
        // getInstance call must happen there.
        appContext = TvApplicationLike.getAppContext();
        processState.setValue(StartProcessEnum.INIT);
    }

    /**
     * 获取用户id，成功后发起鉴权
     *
     * @param force 是否强制重新鉴权
     */
    public void fetchUserIdAndAuth(boolean force) {
        // The id is stored even when empty. Only a non-empty id continues to startAuth2 with the
        // same force flag; an empty one shows a toast and leaves the process state untouched.
        UserInfoInitializer.startUserInit(TvApplicationLike.getAppContext(), (userId) -> {
            UserConfig.setUserId2(userId);
            if (!TextUtils.isEmpty(userId)) {
                startAuth2(force);
            } else {
                ToastUtil.getInstance().showToast("获取用户ID失败，请退出重试！");
            }
        });
    }

    /**
     * 获取用户id,且不触发鉴权
     *
     * @param callback 用户id回调
     */
    public void requestUserId(UserInfoInitializer.UserIdCallback callback) {
        // Same user-id lookup, but the caller's callback replaces the store-and-authenticate step,
        // so nothing is saved and no auth starts here.
        UserInfoInitializer.startUserInit(TvApplicationLike.getAppContext(), callback);
    }


    /**
     * 发起鉴权，仅在初始状态或获取系统设置失败时执行，强制时总是执行
     *
     * @param force 是否强制重新鉴权
     */
    public void startAuth2(boolean force) {
        // Created once and reused; every later auth request reports to the same authCallback.
        if (authManager == null) {
            authManager = new AuthManager(appContext, authCallback);
        }
        Log.d(TAG, "startAuth() - 当前状态： " + processState.getValue());

        // INIT covers the first launch, and GET_SYSTEM_SET_FAIL allows a retry after login or
        // settings failed. For example, in GET_SYSTEM_SET_SUCCESS or GET_USER_ID_SUCCESS the
        // request is skipped unless force is true.
        boolean canStart = StartProcessEnum.INIT.equals(processState.getValue())
                || StartProcessEnum.GET_SYSTEM_SET_FAIL.equals(processState.getValue());

        if (canStart || force) {
            authManager.requestAuth(BaseConfig.channel);
        }
    }


    /**
     * 鉴权回调实现：处理鉴权成功
     */
    private final AuthManager.AuthCallback authCallback = new AuthManager.AuthCallback() {
        // Copies userId and orderType into UserConfig, TrackLogger and LogManager before anything
        // else, so later requests and logs carry them. postValue is used because this callback is
        // not guaranteed to be on the main thread.
        @Override
        public void onAuthSuccess(String userId, String orderType, String extras) {
            LogUtil.logDebugChunked(TAG, "鉴权成功,onAuthSuccess() called with: userId = [" + userId + "], orderType = [" + orderType + "], extras = [" + extras + "]");
            UserConfig.setUserId2(userId);
            UserConfig.setOrderType(orderType);
            TrackLogger.getInstance().setUserId(userId);
            TrackLogger.getInstance().setOrderType(orderType);
            LogManager.getConfig().setUserId(userId);
            LogManager.getConfig().setOrderType(orderType);
            LoginManager.getInstance().setLoggedIn(true);
            processState.postValue(StartProcessEnum.GET_USER_ID_SUCCESS);
            // A null or "free" order type needs the whitelist to decide the real type. Any other
            // value, such as "month", is final and goes straight on. In that case
            // GET_USER_ID_SUCCESS and GET_ORDER_TYPE_SUCCESS are posted back to back, and LiveData
            // may deliver only the latter.
            if (orderType == null || "free".equals(orderType)) {
                //已注册未校验白名单
                checkWhiteList();
            } else {
                //鉴权成功 跟新用户信息
                onOrderTypeResolved(orderType, StartProcessEnum.GET_ORDER_TYPE_SUCCESS);
            }
        }
    };

    /**
     * 校验白名单，针对鉴权未返回订购类型或为免费的用户
     */
    private void checkWhiteList() {
        // Without a stored user id no request is sent: GET_USER_ID_FAIL is posted and
        // onOrderTypeResolved never runs, so login and the data loads are not started.
        if (TextUtils.isEmpty(UserConfig.getUserId())) {
            // 检查用户ID是否存在，若不存在则标记启动失败
            processState.postValue(StartProcessEnum.GET_USER_ID_FAIL);
        } else {
            // 构建 API 请求，校验用户是否在白名单中
            ApiClient.post("gsg/listitem/check")
                    .addParam("appCode", BaseConfig.appKey)
                    .addParam("code", UserConfig.getUserId())
                    .addParam("groupCode", "white")
                    .enqueue(new Callback<ApiResponse<CheckWhiteListResponse>>() {
                        // Transport or server errors are routed to handleWhiteListFailure.
                        @Override
                        public void onError(ApiResponse<CheckWhiteListResponse> response) {
                            handleWhiteListFailure(response);
                        }

                        @Override
                        public void onSuccess(ApiResponse<CheckWhiteListResponse> response) {
                            handleWhiteListSuccess(response);
                        }

                        /**
                         * 白名单验证成功回调
                         * 根据是否存在于白名单决定订单类型
                         */
                        public void handleWhiteListSuccess(ApiResponse<CheckWhiteListResponse> response) {
                            // A null response, null data or isExist false all count as not
                            // whitelisted. For example, data with isExist true yields "month",
                            // anything else yields "free".
                            boolean isExist = response != null && response.getData() != null
                                    && response.getData().isExist();
                            // 白名单用户为包月，普通用户为免费
                            String orderType = isExist ? "month" : "free";
                            LogUtil.logDebugChunked(TAG, "白名单鉴权请求成功 orderType = [" + orderType + "]");
                            onOrderTypeResolved(orderType, StartProcessEnum.GET_ORDER_TYPE_SUCCESS);
                        }

                        /**
                         * 白名单验证失败回调
                         * 降级为包月模式
                         */
                        public void handleWhiteListFailure(ApiResponse<CheckWhiteListResponse> response) {
                            // On failure the user still proceeds as "month", but
                            // GET_ORDER_TYPE_FAIL is posted instead of the success state. The rest
                            // of the startup chain runs exactly as on success.
                            LogUtil.logDebugChunked(TAG, "白名单鉴权请求失败");
                            onOrderTypeResolved("month", StartProcessEnum.GET_ORDER_TYPE_FAIL);
                        }
                    });
        }
    }

    /**
     * 【统一处理】用户类型确定后的逻辑
     */
    private void onOrderTypeResolved(String orderType, StartProcessEnum successState) {
        // 1. 保存用户类型信息
        UserConfig.setOrderType(orderType);

        // 2. 同步状态到埋点及日志
        TrackLogger.getInstance().setOrderType(orderType);
        // The same order type is mirrored into every place onAuthSuccess wrote to, so whitelist
        // results overwrite the auth value everywhere.
        LogManager.getConfig().setOrderType(orderType);

        LogUtil.logDebugChunked(TAG, "鉴权流程完成，orderType--> " + orderType);
        // The order-type state is posted before login starts; setupSystemSettings posts its own
        // settings state later, after login.
        processState.postValue(successState);

        // Records one startup event with user id, IMEI, phone, package name and screen resolution
        // each time an order type is resolved.
        TrackLogger.getInstance().logDeviceStartup(
                UserConfig.getUserId(),
                DeviceUtils.getImei(TvApplicationLike.getAppContext()),
                UserConfig.userPhone,
                TvApplicationLike.getAppContext().getPackageName(),
                DeviceUtils.getScreenResolution()
        );


        // 3. 设置系统参数
        setupSystemSettings();
        //加载播放列表
        PlayListManager.getInstance().getSongs(true);
        // The play list and favorites loads start right after login is requested and do not wait
        // for its result.
        FavoritesManager.getInstance().getFavorites(true);
        //调用启动
        validateStartup();
        //im 初始化
        if (!ImHelper.isConnected()) {
            // Reconnects IM only when it is not already connected, so repeated resolutions don't
            // stack connections.
            ImHelper.retryConnect();
        }
    }

    /**
     * 登录并加载系统设置
     */
    private void setupSystemSettings() {
        // Login success loads settings, theme and tags. Login failure still loads theme and tags
        // but posts GET_SYSTEM_SET_FAIL, which lets a later unforced startAuth2 run again.
        LoginManager.getInstance().login(new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                loadSystemSettings();
                loadDefaultTheme();
                loadUserTags();
            }

            @Override
            public void onLoginFailure() {
                loadDefaultTheme();
                loadUserTags();
                processState.postValue(StartProcessEnum.GET_SYSTEM_SET_FAIL);
            }
        });
    }

    /**
     * Public so it can be called outside the startup chain; it posts GET_SYSTEM_SET_SUCCESS or
     * GET_SYSTEM_SET_FAIL from the helper's result.
     */
    public void loadSystemSettings() {
        SystemSetHelper.requestUserSystemSet(new SystemSetHelper.SystemSetCallback() {
            @Override
            public void onSuccess() {
                processState.postValue(StartProcessEnum.GET_SYSTEM_SET_SUCCESS);
            }

            @Override
            public void onFailure() {
                processState.postValue(StartProcessEnum.GET_SYSTEM_SET_FAIL);
            }
        });
    }

    public void loadUserTags() {
        // Stores only whether the user has any preference tags, not the tags themselves, under
        // "save_preference_more_than_one".
        ApiClient.post("blkg/user/get-user-tags")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId())
                .enqueue(new ApiCallback<ArrayList<String>>() {


                    @Override
                    protected void onApiSuccess(ArrayList<String> list) {
                        saveUserTags(list);
                    }

                    /**
                     * 保存用户偏好数据
                     */
                    protected void saveUserTags(ArrayList<String> list) {
                        // A null or empty list stores false; one or more tags stores true.
                        if (list != null && list.size() > 0) {
                            PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", true);
                        } else {
                            PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", false);
                        }

                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        // A failure shows a toast and resets the flag to false, the same result as
                        // having no tags.
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                        PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", false);
                    }


                });
    }

    /**
     * 获取默认主题并加载
     */
    public void loadDefaultTheme() {
        // Fetches the server's default theme for this user and applies, keeps or reverts the local
        // skin to match.
        ApiClient.post("blkg/gift/get-default-theme")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId())
                .enqueue(new ApiCallback<DefaultThemeBean>() {
                    @Override
                    protected void onApiSuccess(DefaultThemeBean bean) {
                        applyDefaultTheme(bean);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // Only logged, so whatever skin is currently active stays in place.
                        LogUtil.logErrorChunked("Theme", "获取默认主题失败");
                    }

                    /**
                     * 应用默认主题
                     */
                    protected void applyDefaultTheme(DefaultThemeBean bean) {
                        // A null bean changes nothing.
                        if (bean != null) {
                            // 1. 检查主题类型
                            int themeType = bean.getThemeType();
                            String themePath = bean.getThemePath();

                            // Only type 1 with a non-empty path is treated as a specific theme.
                            // Any other combination reverts a custom skin to the default.
                            if (themeType == 1 && !TextUtils.isEmpty(themePath)) {
                                LogUtil.logErrorChunked("ApiCallback", "onSuccess: 配置了特定主题--->" + themePath);
                                ThemeBean themeBean = new ThemeBean();
                                themeCode = bean.getThemeCode();
                                themeBean.setThemeCode(themeCode);
                                themeBean.setThemeName(bean.getThemeName());
                                // The theme path is resolved to a full address through
                                // ImageLoader.resolveUrl before loading.
                                themeBean.setThemePath(ImageLoader.resolveUrl(themePath));
                                themeBean.setUseInLaunching(bean.isUseInLaunching());

                                // 检查当前主题
                                if (!SkinChecker.isDefaultSkin(TvApplicationLike.getAppContext())) {
                                    String skinPath = SkinChecker.getCustomSkinPath(TvApplicationLike.getAppContext());
                                    LogUtil.logErrorChunked("Theme", "保存的皮肤主题地址:" + skinPath);
                                    // The stored custom-skin path string is treated as a
                                    // JSON-serialized ThemeBean.
                                    ThemeBean savedTheme = new Gson().fromJson(skinPath, ThemeBean.class);
                                    if (savedTheme.getThemeCode().equals(themeBean.getThemeCode())) {
                                        LogUtil.logErrorChunked("Theme", "onSuccess: 当前主题与接口获取一致");
                                        updateThemeGiftStatus(bean);
                                        return;
                                    }
                                }

                                LogUtil.logErrorChunked("Theme", "onSuccess:当前主题与接口获取不一致,需要重新下载主题 ");
                                // Reached when the default skin is active or the codes differ: the
                                // theme is downloaded and applied, and its gift status is reported
                                // only after the load succeeds.
                                SkinLoader.getInstance().loadSkin(themeBean, new SkinLoaderListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        LogUtil.logErrorChunked("Theme", " loadSkin onSuccess: 切换主题成功");
                                        updateThemeGiftStatus(bean);
                                    }

                                    @Override
                                    public void onFailed(String err) {
                                        LogUtil.logErrorChunked("Theme", "onFailed: 切换主题失败");
                                        if (SkinChecker.isDefaultSkin(TvApplicationLike.getAppContext())) {
                                            SkinLoader.getInstance().restoreDefaultTheme();
                                        }
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                        Log.d("Theme", "onProgress() called with: progress = [" + progress + "]");
                                    }
                                });
                            } else {
                                LogUtil.logErrorChunked("Theme", "onSuccess: 使用默认主题");
                                // Reverts only when a custom skin is active; an already-default
                                // skin is left alone.
                                if (!SkinChecker.isDefaultSkin(TvApplicationLike.getAppContext())) {
                                    SkinLoader.getInstance().restoreDefaultTheme();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 更新主题礼物状态
     */
    private void updateThemeGiftStatus(DefaultThemeBean bean) {
        // Marks the applied theme as dressed up in the "blkg_skin" category, using the theme id as
        // the gift id.
        DressGoodsRequest request = new DressGoodsRequest();
        request.setUserId(UserConfig.getUserId());
        request.setGiftId(bean.getThemeId());
        request.setCategoryCode("blkg_skin");
        request.setImageUrl(bean.getImageUrl());
        request.setDressUp(true);

        ApiClient.post("blkg/gift/update-user-gift-status")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String data) {
                        // A successful update needs no further action; the hook has an empty body.
                        onGiftStatusUpdated(data);
                    }

                    /**
                     * 礼包状态更新成功
                     */
                    protected void onGiftStatusUpdated(String data) {
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // When the status update fails, the default theme is restored, so the
                        // downloaded or matched theme is not kept.
                        SkinLoader.getInstance().restoreDefaultTheme();
                    }
                });
    }

    /**
     * Asks the server whether a custom splash is configured. A success response saves it, and an
     * error response clears all cached splash data.
     */
    public void validateStartup() {
        ApiClient.post("gsg/app/valid-startup")
                .addParam("appCode", BaseConfig.appKey)
                .enqueue(new Callback<ApiResponse<StartUpResponse>>() {
                    @Override
                    public void onError(ApiResponse<StartUpResponse> response) {
                        this.handleInvalidStartup(response);
                    }

                    @Override
                    public void onSuccess(ApiResponse<StartUpResponse> response) {
                        this.handleValidStartup(response);
                    }

                    /**
                     * 处理有效的启动信息
                     * 包括开始视频、图片等
                     */
                    public void handleValidStartup(ApiResponse<StartUpResponse> response) {
                        saveStartupInfo(response);
                    }

                    /**
                     * 处理无效的启动信息
                     * 无效时清空缓存信息
                     */
                    public void handleInvalidStartup(ApiResponse<StartUpResponse> response) {
                        // Passing null selects the clearing branch of saveStartupInfo.
                        saveStartupInfo(null);
                    }
                });

    }

    private void saveStartupInfo(ApiResponse<StartUpResponse> response) {
        // The path ends with a separator so isFileCached can append a bare file name directly.
        String cacheFile = appContext.getCacheDir().getPath() + File.separator + "startVideoAndPic" + File.separator;
        Log.d(TAG, "parseAndSaveStartUpInfo() called with: cacheDir = [" + cacheFile + "]");
        // 有效时处理启动信息
        if (response != null && response.getData() != null) {
            StartUpResponse data = response.getData();
            // With the video switch "Y" and a non-empty URL, only the video keys are written
            // before returning. The image, welcomeBg and welcomeBgShowTime keep their earlier
            // values.
            if ("Y".equals(data.getStartVideoSwitch())) {
                // Turns a null URL into empty so the emptiness check covers both cases.
                String url = StringUtils.nullToEmpty(data.getStartVideoUrl());
                if (!TextUtils.isEmpty(url)) {
                    // 保存启动视频地址，有视频时不再处理图片
                    PrefsUtils.putString("sp_blkg", "welcomeVideo", url);
                    PrefsUtils.putBoolean("sp_blkg", "showVideo", true);
                    return;
                }
            }
            //缓存图片信息
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                // The relative image URL is prefixed with the CDN base and downloaded
                // asynchronously. Its local path lands under "welcomeBg" only when the download
                // succeeds.
                cacheWelcomeFile(BaseConfig.cdnUrl + data.getImageUrl(), cacheFile, "welcomeBg");
            }
            // The display duration is saved as the server's string, and showVideo false selects
            // the image path.
            String delay = data.getStartupDisplayDuration();
            // 保存数据到SP
            PrefsUtils.putString("sp_blkg", "welcomeBgShowTime", delay);
            PrefsUtils.putBoolean("sp_blkg", "showVideo", false);


        } else {
            // 无效时清空缓存信息
            PrefsUtils.putString("sp_blkg", "welcomeBg", "");
            // All splash keys are blanked and showVideo set false, so the next launch shows no
            // custom splash.
            PrefsUtils.putString("sp_blkg", "welcomeVideo", "");
            PrefsUtils.putBoolean("sp_blkg", "showVideo", false);
            // Deletes the files directly inside the cache directory, then the directory itself.
            File file = new File(cacheFile);
            if (file.exists()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        child.delete();
                    }
                }
                file.delete();
            }
            Log.d(TAG, "清空缓存信息");
        }
    }

    // 下载文件到缓存目录，成功后将本地路径保存到 filePath 对应的键下
    private void cacheWelcomeFile(final String url, final String cacheDir, final String filePath) {
        // An existing cached file skips the download, and the stored path under filePath is left
        // as it was.
        if (isFileCached(url, cacheDir)) {
            LogUtil.logDebugChunked(TAG, "文件已经缓存过了: " + url);
        } else {
            // On success the downloaded file's local path is stored under the key passed as
            // filePath.
            FileDownloader.download(url, 0, true, cacheDir, "", new DownloadListener() {

                @Override
                public void onSuccess(String destFile) {
                    LogUtil.logDebugChunked(TAG, "文件下载成功: filePath = [" + destFile + "]");
                    PrefsUtils.putString("sp_blkg", filePath, destFile);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // 图片下载失败时，清空缓存路径信息
                    PrefsUtils.putString("sp_blkg", "welcomeBg", "");
                    Log.d(TAG, "文件下载失败：" + msg);
                }
            });
        }
    }

    /**
     * Takes the last path segment of the URL and drops any query string. For example,
     * ".../img/a.png?v=2" becomes "a.png", and the check is whether cacheDir + "a.png" exists.
     */
    private boolean isFileCached(String url, String cacheDir) {
        boolean isCached = false;
        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(fileName) && fileName.contains("?")) {
                fileName = fileName.substring(0, fileName.indexOf("?"));
            }
            isCached = new File(cacheDir + fileName).exists();
        } catch (Exception e) {
            // Any exception yields false, so the caller falls back to downloading.
            e.printStackTrace();
        }
        return isCached;
    }

    /**
     * 获取当前进程状态的 LiveData
     */
    public MutableLiveData<StartProcessEnum> getProcessState() {
        // Returns the live object itself; observers receive each posted state, though several
        // quick postValue calls may reach them as only the last one.
        return processState;
    }
}
