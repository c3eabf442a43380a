/*
 * Builds tracking log beans and posts them asynchronously through ApiClient, with one endpoint for
 * each kind: device startup, access, button, browse, vod and vod duration update. Every sending
 * path first checks that init stored a config with a non-empty url. It then fills the bean from
 * that static config, from its own arguments and, in the convenience variants, from page codes
 * kept in TrackContext. The static metadata methods send nothing; they build focus JSON and store
 * it in TrackContext, where logPageAccess and logCurrentPageButton pick it up as jsonData. Every
 * callback overrides only onSuccess, which writes a log line.
 */
package com.torrono.track.log;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.libnetwork.response.Callback;
import com.torrono.track.log.bean.LogAccessBean;
import com.torrono.track.log.bean.LogBrowseBean;
import com.torrono.track.log.bean.LogButtonBean;
import com.torrono.track.log.bean.LogDeviceStartupBean;
import com.torrono.track.log.bean.LogVodBean;
import com.torrono.track.log.bean.LogVodUpdateLastBean;
import com.torrono.tv.lib.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>这个类为输出日志日志的总入口，提供了易用的API接口，可以用来打印各种数据。</p>
 * <p>在使用之前，需先调用 init() 初始化配置</p>
 */
public class TrackLogger {

    /**
     * 静态内部类单例模式。
     */
    private static class TrackLoggerHolder {
        private static TrackLogger instance = new TrackLogger();
    }

    private TrackLogger() {
    }

    public static TrackLogger getInstance() {
        return TrackLoggerHolder.instance;
    }

    /**
     * 全局日志配置
     */
    private static TrackLogConfig config;

    /**
     * 初始化全局配置
     */
    public void init(TrackLogConfig configArg) {
        // configArg must not be null, since its url is read right away. The object is kept by
        // reference, so later changes to it, or changes through setUserId and setOrderType, affect
        // every following log.
        config = configArg;
        ApiClient.init(config.getUrl(), null);
    }

    /**
     * 设置orderType
     *
     * @param orderType orderType
     */
    public void setOrderType(String orderType) {
        // Requires init to have run, since config is used here without the null check the log
        // methods make; the same holds for setUserId.
        config.setOrderType(orderType);
    }

    /**
     * 设置全局用户Id
     *
     * @param userId userId
     */
    public void setUserId(String userId) {
        config.setUserId(userId);
    }

    /**
     * 日志功能开启，检查config必须不为空，以及url必须不为空
     */
    private boolean checkConfig() {
        // Returns true only when there is a config with a non-empty url. Otherwise it logs the
        // reason and the calling method returns without sending.
        if (config == null) {
            LogUtil.logError("TrackLog","-----埋点功能异常，请先调用 initConfig 进行初始化！-----");
        } else if (TextUtils.isEmpty(config.getUrl())) {
            LogUtil.logError("TrackLog","-----埋点功能异常，TrackLogConfig 必须设置日志上传 url-----");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 应用启动日志
     *
     * @param userId      用户id
     * @param imei        设备识别码
     * @param ip          IP地址
     * @param packageName 应用包名
     * @param resolution  屏幕像素宽*高，如1920*1080
     */
    public void logDeviceStartup(String userId, String imei, String ip, String packageName, String resolution) {
        if (!checkConfig()) {
            return;
        }

        // Unlike the other logs, the user id comes from the argument, and device fields come from
        // android.os.Build. The mac may be null when neither interface yields an address.
        LogDeviceStartupBean bean = new LogDeviceStartupBean();
        bean.setAppCode(config.getAppCode());
        bean.setApkVersion(config.getApkVersion());
        bean.setPlatform(config.getPlatform());
        bean.setEntry(config.getEntry());
        bean.setUserId(userId);
        bean.setBrand(android.os.Build.BRAND);
        bean.setManufacturer(android.os.Build.MANUFACTURER);
        bean.setModel(android.os.Build.MODEL);
        bean.setMac(MacAddress.getMacAddress());
        bean.setImei(imei);
        bean.setIp(ip);
        bean.setPackageName(packageName);
        bean.setResolution(resolution);
        bean.setSdkVersionCode(android.os.Build.VERSION.SDK_INT);
        bean.setSdkVersionName(android.os.Build.VERSION.RELEASE);

        PostRequest postRequest = ApiClient.newPostRequest("isg/log/device-startup");
        // The request is queued, so this method returns before anything is sent.
        postRequest.addObject(bean).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> data) {
                handleResponse(data);
            }

            // A plain helper inside the anonymous callback, called only from onSuccess; no failure
            // method is overridden here.
            public void handleResponse(ApiResponse<String> response) {
                LogUtil.logError("TrackLog","应用启动日志已记录");
            }
        });
    }

    /*********************************** logAccess ***********************************/

    /**
     * 使用当前已保存的页面sourceCode和sourceType，记录进入某个页面的日志
     *
     * @param accessCode 当前进入的页面accessCode
     * @param accessType 当前进入的页面accessType
     */
    public void logPageAccess(String accessCode, String accessType) {
        // This must run before the previous codes are read: it moves the page being left into
        // previous. Example: with current codes "A"/"X", logPageAccess("B","Y") sends source A/X
        // and access B/Y. The codes move even without a config, because the check happens inside
        // logAccess.
        TrackContext.getInstance().updatePageCodes(accessCode, accessType);
        logAccess(TrackContext.getInstance().getPreviousPortalCode(),
                TrackContext.getInstance().getPreviousColumnCode(), accessCode, accessType,
                "", "",
                TrackContext.getInstance().getJsonData());
    }

    /**
     * 进入某个页面的日志
     *
     * @param sourceCode      上一个页面的sourceCode
     * @param sourceType      上一个页面的sourceType
     * @param accessCode      当前进入的页面accessCode
     * @param accessType      当前进入的页面accessType
     * @param elementCode     当前页面元素Code，没有可为空
     * @param elementType     当前页面元素的类型，没有可为空
     * @param jsonData        json数据
     */
    public void logAccess(String sourceCode, String sourceType, String accessCode,
                          String accessType, String elementCode, String elementType, String jsonData) {
        if (!checkConfig()) {
            return;
        }

        // Access, button, browse and vod beans all start with the same ten config fields: app
        // code, user id, order type, apk version, entry, platform, order code, role, area code and
        // ip.
        LogAccessBean bean = new LogAccessBean();
        bean.setAppCode(config.getAppCode());
        bean.setUserId(config.getUserId());
        bean.setOrderType(config.getOrderType());
        bean.setApkVersion(config.getApkVersion());
        bean.setEntry(config.getEntry());
        bean.setPlatform(config.getPlatform());
        bean.setOrderCode(config.getOrderCode());
        bean.setRole(config.getRole());
        bean.setAreaCode(config.getAreaCode());
        bean.setIp(config.getIp());
        bean.setSourceCode(sourceCode);
        bean.setSourceType(sourceType);
        bean.setAccessCode(accessCode);
        bean.setAccessType(accessType);
        // Element fields are set only when non-empty, so passing "" or null leaves them unset in
        // the bean.
        if (!TextUtils.isEmpty(elementCode)) {
            bean.setElementCode(elementCode);
        }
        if (!TextUtils.isEmpty(elementType)) {
            bean.setElementType(elementType);
        }
        bean.setCachable(config.isCachable());
        // Non-empty jsonData is attached and the shared jsonData in TrackContext is cleared to "",
        // so focus data cached by logMetadataBrowse goes out with one access log. The clearing
        // happens even when the jsonData passed in did not come from TrackContext.
        if (!TextUtils.isEmpty(jsonData)) {
            bean.setJsonData(jsonData);
            TrackContext.getInstance().clearJsonData();
        }

        PostRequest postRequest = ApiClient.newPostRequest("isg/log/access");
        postRequest.addObject(bean).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> data) {
                handleResponse(data);
            }

            public void handleResponse(ApiResponse<String> response) {
                // The callback captures accessCode, so the success line names the page this
                // request was for.
                LogUtil.logError("TrackLog",String.format("访问日志已记录：accessCode=%s", accessCode));
            }
        });
    }

    /*********************************** logButton ***********************************/

    /**
     * 使用当前已保存的页面sourceCode和sourceType，记录对当前页面按钮进行操作的日志
     *
     * @param buttonCode 按钮code
     * @param buttonType 按钮类型
     */
    public void logCurrentPageButton(String buttonCode, String buttonType) {
        // Uses the current codes, not the previous ones, as the source and passes no button
        // position. It does not clear jsonData in TrackContext, so the same focus data can go out
        // with several button logs.
        logButton(TrackContext.getInstance().getPortalCode(), TrackContext.getInstance().getColumnCode(),
                buttonCode, buttonType, "", TrackContext.getInstance().getJsonData());
    }

    /**
     * @param sourceCode     来源页面sourceCode
     * @param sourceType     来源页面sourceType
     * @param buttonCode     按钮code
     * @param buttonType     按钮类型
     * @param buttonPosition 点击位置
     * @param jsonData       json数据
     */
    public void logButton(String sourceCode, String sourceType, String buttonCode, String buttonType,
                          String buttonPosition, String jsonData) {
        if (!checkConfig()) {
            return;
        }

        LogButtonBean bean = new LogButtonBean();
        bean.setAppCode(config.getAppCode());
        bean.setUserId(config.getUserId());
        bean.setOrderType(config.getOrderType());
        bean.setApkVersion(config.getApkVersion());
        bean.setEntry(config.getEntry());
        bean.setPlatform(config.getPlatform());
        bean.setOrderCode(config.getOrderCode());
        bean.setRole(config.getRole());
        bean.setAreaCode(config.getAreaCode());
        bean.setIp(config.getIp());

        bean.setButtonCode(buttonCode);
        bean.setButtonType(buttonType);

        bean.setSourceCode(sourceCode);
        bean.setSourceType(sourceType);

        // Position and jsonData are set only when non-empty; button logs carry no cachable flag.
        if (!TextUtils.isEmpty(buttonPosition)) {
            bean.setButtonPosition(buttonPosition);
        }

        if (!TextUtils.isEmpty(jsonData)) {
            bean.setJsonData(jsonData);
        }

        PostRequest postRequest = ApiClient.newPostRequest("isg/log/button");
        postRequest.addObject(bean).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> data) {
                handleResponse(data);
            }

            public void handleResponse(ApiResponse<String> response) {
                LogUtil.logError("TrackLog",String.format("按钮日志已记录：btnCode=%s", buttonCode));
            }
        });
    }

    /*********************************** logBrowse ***********************************/

    /**
     * 浏览日志
     *
     * @param screenIndex 卡片在屏幕中的位置，从 0 开始
     * @param duration    浏览时长
     * @param objectCode  所有类型的 code，如模块 code、媒资 code 等
     * @param sourceCode  当前页面 sourceCode
     * @param sourceType  当前页面 sourceType
     */
    public void logBrowse(int screenIndex, long duration, String objectCode, String sourceCode, String sourceType) {
        if (!checkConfig()) {
            return;
        }

        // objectCode 为空时只输出错误信息，仍继续记录
        if (TextUtils.isEmpty(objectCode)) {
            LogUtil.logError("TrackLog",String.format("浏览志已记录出错，objectCode 不能为空"));
        }

        // Threshold and duration are both milliseconds; shorter browses are dropped here, after
        // the config and objectCode checks.
        if (duration < config.getBrowseThreshold()) {
            return;
        }

        LogBrowseBean bean = new LogBrowseBean();
        bean.setAppCode(config.getAppCode());
        bean.setUserId(config.getUserId());
        bean.setOrderType(config.getOrderType());
        bean.setApkVersion(config.getApkVersion());
        bean.setEntry(config.getEntry());
        bean.setPlatform(config.getPlatform());
        bean.setOrderCode(config.getOrderCode());
        bean.setRole(config.getRole());
        bean.setAreaCode(config.getAreaCode());
        bean.setIp(config.getIp());
        // Integer division sends whole seconds and truncates, so 2999 ms becomes 2.
        bean.setDuration((int) (duration / 1000L));
        bean.setObjectCode(objectCode);
        // The object type is fixed to "module", whatever objectCode refers to.
        bean.setObjectType("module");
        bean.setSourceCode(sourceCode);
        bean.setSourceType(sourceType);

        // The browse jsonData holds only the screen index, shifted to 1-based: screenIndex 0
        // becomes "screen_01". If put fails, "{}" is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screenIndex", formatScreenIndex(screenIndex + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bean.setJsonData(jsonObject.toString());

        PostRequest postRequest = ApiClient.newPostRequest("isg/log/browse");
        postRequest.addObject(bean).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> data) {
                handleResponse(data);
            }

            public void handleResponse(ApiResponse<String> response) {
                LogUtil.logError("TrackLog",String.format("浏览志已记录：objectCode=%s", objectCode));
            }
        });
    }

    /*********************************** logVod ***********************************/

    /**
     * 使用当前已保存的页面sourceCode和sourceType，记录当前页面点播某个媒资的日志
     *
     * @param contentCode    内容code
     * @param vodType        点播类型
     * @param metadataType   媒资类型
     * @param addHistoryVod true 加入历史
     */
    public void logCurrentVod(String contentCode, String vodType, String metadataType, boolean addHistoryVod) {
        // Same as logPageVod with an empty integral strategy code; the source comes from
        // TrackContext's current codes.
        logPageVod(TrackContext.getInstance().getPortalCode(), TrackContext.getInstance().getColumnCode(),
                contentCode, vodType, metadataType, addHistoryVod, "");
    }

    /**
     * 点播某个媒资的日志，来源页面取当前已保存的sourceCode和sourceType
     *
     * @param sourceCode           来源页面sourceCode（未使用）
     * @param sourceType           来源页面sourceType（未使用）
     * @param contentCode          内容code
     * @param vodType              点播类型
     * @param metadataType         媒资类型
     * @param addHistoryVod        true 加入历史
     * @param integralStrategyCode 积分code
     */
    public void logPageVod(String sourceCode, String sourceType, String contentCode, String vodType,
                           String metadataType, boolean addHistoryVod, String integralStrategyCode) {
        if (!checkConfig()) {
            return;
        }

        // Source codes come from TrackContext's current page, and note and historyVodExtra are
        // sent as empty strings.
        logVod(TrackContext.getInstance().getPortalCode(), TrackContext.getInstance().getColumnCode(),
                contentCode, vodType, metadataType, addHistoryVod, integralStrategyCode, "", "");
    }

    /**
     * 点播某个媒资的日志
     *
     * @param sourceCode          来源页面sourceCode
     * @param sourceType          来源页面sourceType
     * @param contentCode         内容code
     * @param vodType             点播类型
     * @param metadataType        媒资类型
     * @param addHistoryVod      true 加入历史
     * @param integralStrategyCode 积分code
     * @param note 点播备注
     * @param historyVodExtra 历史点播附加信息
     */
    public void logVod(String sourceCode, String sourceType, String contentCode, String vodType,
                       String metadataType, boolean addHistoryVod, String integralStrategyCode, String note,
                       String historyVodExtra) {
        // The check runs again here, so direct callers of logVod are gated as well as those coming
        // through logPageVod.
        if (!checkConfig()) {
            return;
        }

        LogVodBean bean = new LogVodBean();
        bean.setAppCode(config.getAppCode());
        bean.setUserId(config.getUserId());
        bean.setOrderType(config.getOrderType());
        bean.setApkVersion(config.getApkVersion());
        bean.setEntry(config.getEntry());
        bean.setPlatform(config.getPlatform());
        bean.setOrderCode(config.getOrderCode());
        bean.setRole(config.getRole());
        bean.setAreaCode(config.getAreaCode());
        bean.setIp(config.getIp());
        bean.setSourceCode(sourceCode);
        bean.setSourceType(sourceType);
        bean.setMetadataType(metadataType);
        bean.setContentCode(contentCode);
        // Content type comes from the config, not from an argument.
        bean.setContentType(config.getContentType());
        bean.setVodType(vodType);
        bean.setCachable(config.isCachable());
        // These four values pass through as given, so null arguments reach the bean unchanged.
        bean.setAddHistoryVod(addHistoryVod);
        bean.setIntegralStrategyCode(integralStrategyCode);
        bean.setNote(note);
        bean.setHistoryVodExtra(historyVodExtra);

        PostRequest postRequest = ApiClient.newPostRequest("isg/log/vod");
        postRequest.addObject(bean).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> data) {
                handleResponse(data);
            }

            public void handleResponse(ApiResponse<String> response) {
                LogUtil.logError("TrackLog",String.format("点播日志已记录：contentCode=%s", contentCode));
            }
        });
    }

    /*********************************** 更新点播时长 ***********************************/

    /**
     * 更新最后一次点播时长
     *
     * @param vodDuration 播放时长
     */
    public void logVodUpdateLast(int vodDuration) {
        if (!checkConfig()) {
            return;
        }

        LogVodUpdateLastBean bean = new LogVodUpdateLastBean();
        // The update carries only app code, user id and duration, with no content code or source
        // page.
        bean.setAppCode(config.getAppCode());
        bean.setUserId(config.getUserId());
        bean.setVodDuration(vodDuration);

        PostRequest postRequest = ApiClient.newPostRequest("isg/log/vod/update-last");
        postRequest.addObject(bean).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> data) {
                handleResponse(data);
            }

            public void handleResponse(ApiResponse<String> response) {
                LogUtil.logError("TrackLog",String.format("更新最后一次点播日志已记录"));
            }
        });
    }

    /*********************************** 附加数据 ***********************************/

    /**
     * 记录媒资的 metadata 属性，后续用于访问、按钮日志的 jsonData
     *
     * @param screenIndex   卡片所在屏的索引，从 0 开始计数
     * @param moduleCode    卡片所在模块的 code
     * @param moduleIndex   卡片所在模块中的索引，从 0 开始计数
     * @param metadataCode  卡片媒资 code
     * @param metadataIndex 卡片媒资的索引，从 0 开始计数
     * @param metadataType  卡片媒资的类型
     */
    @SuppressLint("DefaultLocale")
    public static void logMetadataBrowse(int screenIndex, String moduleCode, int moduleIndex, String metadataCode,
                                         int metadataIndex, String metadataType) {
        // This method is static and skips checkConfig: it only stores the JSON in TrackContext and
        // sends nothing, so it also works before init.
        cacheJsonData(buildMetadataJson(screenIndex, moduleCode, moduleIndex, metadataCode, metadataIndex, metadataType));


    }

    /**
     * 记录媒资的 metadata 属性，及子媒资的 metadata 属性，后续用于访问、按钮日志的 jsonData
     *
     * @param screenIndex        卡片所在屏的索引，从 0 开始计数
     * @param moduleCode         卡片所在模块的 code
     * @param moduleIndex        卡片所在模块中的索引，从 0 开始计数
     * @param metadataCode       卡片媒资 code
     * @param metadataIndex      卡片媒资的索引，从 0 开始计数
     * @param metadataType       卡片媒资的类型
     * @param subMetadataCode  卡片媒资中，聚焦的子媒资的 code
     * @param subMetadataIndex 卡片媒资中，聚焦的子媒资的索引，从 0 开始计数
     * @param subMetadataType  卡片媒资中，聚焦的子媒资的类型
     */
    @SuppressLint("DefaultLocale")
    public static void logSubMetadataBrowse(int screenIndex, String moduleCode, int moduleIndex, String metadataCode,
                                            int metadataIndex, String metadataType, String subMetadataCode,
                                            int subMetadataIndex, String subMetadataType) {
        // Adds the focused child's fields to the base JSON, with subMetadataIndex shifted to
        // 1-based. If any put fails, nothing is cached and the earlier jsonData stays.
        try {
            final JSONObject jsonObject = buildMetadataJson(screenIndex, moduleCode, moduleIndex, metadataCode,
                    metadataIndex, metadataType);
            jsonObject.put("subMetadataCode", subMetadataCode);
            jsonObject.put("subMetadataIndex", subMetadataIndex + 1);
            jsonObject.put("subMetadataType", subMetadataType);

            cacheJsonData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static void cacheJsonData(JSONObject jsonObject) {
        try {
            // Order matters: jsonData is stored before homeCode is added, so it lacks homeCode,
            // while cachedJsonData holds the same fields plus homeCode. Each call replaces both
            // values.
            TrackContext.getInstance().setJsonData(jsonObject.toString());
            jsonObject.put("homeCode", TrackContext.getInstance().getHomeCode());
            TrackContext.getInstance().setCachedJsonData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new object even when a put fails, filled up to the failing key.
     */
    @NonNull
    private static JSONObject buildMetadataJson(int screenIndex, String moduleCode, int moduleIndex, String metadataCode,
                                                int metadataIndex, String metadataType) {
        // All indices are shifted from 0-based to 1-based: screenIndex 2, moduleIndex 0 and
        // metadataIndex 4 give "screen_03", 1 and 5.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screenIndex", formatScreenIndex(screenIndex + 1));
            jsonObject.put("moduleCode", moduleCode);
            jsonObject.put("moduleIndex", moduleIndex + 1);
            jsonObject.put("metadataCode", metadataCode);
            jsonObject.put("metadataIndex", metadataIndex + 1);
            jsonObject.put("metadataType", metadataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 格式化屏幕索引
     */
    @NonNull
    private static String formatScreenIndex(int screenIndex) {
        // Zero-pads to at least two digits: 3 gives "screen_03", 12 gives "screen_12" and 100
        // gives "screen_100".
        return String.format("screen_%02d", screenIndex);
    }

    /**
     * Returns null until init has been called.
     */
    public static TrackLogConfig getConfig() {
        return config;
    }

}
