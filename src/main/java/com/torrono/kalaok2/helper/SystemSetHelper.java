/*
 * Merges server and local switch values into one string map, then derives flags and free-play
 * counts that other classes read as static fields. App-level config arrives first through
 * requestAppSet; user values from requestUserSystemSet, updateUserSystemSet and saveSystemSettings
 * are put on top, so for the same key the latest write wins. After each merge parseSystemSet
 * recomputes the flags and sets play strategy and loop mode on GlobalPlayHelper; only the
 * user-setting paths also set the player type. Values use a 0–3 code read by four small
 * predicates, and a missing key reads as "0".
 */
package com.torrono.kalaok2.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.biz.play.PlayerGenerator;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.enums.PlayLoopModeEnum;
import com.torrono.kalaok2.enums.PlayStrategyEnum;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.AppSetBean;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.json.JsonUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static holder for server-driven feature switches. Raw string values go into systemSettings, and
 * parseSystemSet turns them into the public flags below.
 */
public class SystemSetHelper {

    public static final String TAG = SystemSetHelper.class.getSimpleName();

    /**
     * Recomputed by parseSystemSet through isSettingAllowed("song_point"): true unless the value
     * is exactly "2".
     */
    public static boolean songPointEnabled = true;

    public static boolean debugEnabled = false;

    /**
     * 免费专区
     */
    public static int freePlayDuration = 0;
    /**
     * The three free-play numbers are parsed from settings by parseSystemSet and together choose
     * the result of getFreePlayMode.
     */
    public static int freeSongListCount = 0;
    public static int freeDailySongCount = 0;

    /**
     * 全局播放
     */
    public static boolean allPlayEnabled = true;
    /**
     * 播放器
     */
    public static boolean ijkPlayerEnabled = true;
    /**
     * Derived from the visibility of the "player" setting, while ijkPlayerEnabled comes from its
     * enabled state; both can be forced by channel in parseSystemSet.
     */
    public static boolean playerEnabled = true;
    /**
     * 伴奏
     */
    public static boolean accompanimentEnabled = false;
    /**
     * Show fields use isSettingVisible and Enabled fields use isSettingEnabled on the same key:
     * "0" gives enabled false and shown true, "1" true and true, "2" false and false, "3" true and
     * false.
     */
    public static boolean accompanimentShow = true;
    /**
     * 评分
     */
    public static boolean songPointVisible = true;
    /**
     * Derived from the same "song_point" value as songPointVisible: this field comes from
     * isSettingVisible, and songPointVisible comes from isSettingEnabled.
     */
    public static boolean songPointShow = true;
    /**
     * 高清控制
     */
    public static boolean highDefinitionEnabled = true;
    public static boolean highDefinitionShow = true;
    /**
     * app弹幕
     */
    public static boolean appBarrageEnabled = true;
    public static boolean appBarrageShow = true;
    /**
     * 切换地址设置
     */
    public static boolean switchUrlEnabled = true;
    public static boolean switchUrlShow = true;
    /**
     * 二维码
     */
    public static boolean qrEnabled = true;
    /**
     * 声音调节
     */
    public static boolean adjustmentVoiceEnabled = true;
    /**
     * 分享资讯
     */
    public static boolean shareNewsEnabled = true;
    /**
     * 系统资讯
     */
    public static boolean systemNewsEnabled = true;
    /**
     * 电台
     */
    public static boolean openRadioEnabled = true;
    /**
     * 随机循环
     */
    public static boolean randomLoopEnabled = true;
    /**
     * 麦克风
     */
    public static boolean micKaraokeEnabled = true;

    public static boolean defaultFlag = false;

    /**
     * Merged raw values keyed by setting code. App config entries are put first and user settings
     * overwrite them; no method here removes keys, so a key absent from a later response keeps its
     * old value.
     */
    private static HashMap<String, String> systemSettings = new HashMap<>();
    /**
     * Holds the last parsed user-setting response before it is merged into systemSettings.
     */
    private static HashMap<String, String> fetchedSystemSettings = new HashMap<>();

    private SystemSetHelper() {
    }

    /**
     * Uses "0" as the default, so a missing key counts as off for isSettingOn and
     * isSettingEnabled, visible for isSettingVisible and allowed for isSettingAllowed.
     */
    public static String getSetting(String key) {
        return getSettingOrDefault(key, "0");
    }

    /**
     * The stored value is returned only when the key is non-empty and maps to a non-null value;
     * otherwise the result comes from defaultValue.
     */
    public static String getSettingOrDefault(String key, @NonNull String defaultValue) {
        if (!TextUtils.isEmpty(key) && systemSettings.get(key) != null) {
            return systemSettings.get(key);
        }
        return StringUtils.nullToEmpty(defaultValue);
    }

    /**
     * With isPlayerInfoSynced true, the ijk choice comes from the "player" setting and is pushed
     * to PlayerGenerator; with false, as on the app-config path, ijkPlayerEnabled is only read
     * back from PlayerGenerator and the player type is left unchanged.
     */
    private static void parseSystemSet(boolean isPlayerInfoSynced) {
        LogUtil.logInfoChunked(TAG, "parseSystemSet() -> " + isPlayerInfoSynced);

        /**
         * 全局播放
         */
        allPlayEnabled = isSettingEnabled("all_play");
        if (allPlayEnabled)
            GlobalPlayHelper.getInstance().setStrategyType(PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS);
        else
            GlobalPlayHelper.getInstance().setStrategyType(PlayStrategyEnum.PLAY_TYPE_NORMAL_YYS);
        /**
         * 系统播放器
         */
        if (isPlayerInfoSynced) { //需要同步以确定播放器类型
            // For this one channel value the ijk player is chosen regardless of the server's
            // "player" value.
            if ("juhaoyong".equals(BaseConfig.channel)) {
                //该渠道强制用ijkPlayer
                ijkPlayerEnabled = true;
            } else {
                ijkPlayerEnabled = isSettingEnabled("player");
            }
            // 1 selects the ijk player type and 0 the other type.
            PlayerGenerator.INSTANCE.setPlayerType(ijkPlayerEnabled ? 1 : 0);
        } else { //其他时候以PlayerGenerator.isIjkPlayerInCurrentChannel()为准
            ijkPlayerEnabled = PlayerGenerator.isIjkPlayerInCurrentChannel();
        }
        /**
         * 随机循环（默认打开）
         */
        randomLoopEnabled = !isSettingOn("free_play_mv");
        // Random looping stays on unless "free_play_mv" is exactly "1"; a missing key reads as
        // "0", which gives random mode.
        if (randomLoopEnabled)
            GlobalPlayHelper.getInstance().setLoopMode(PlayLoopModeEnum.LOOP_MODE_RANDOM);
        else
            GlobalPlayHelper.getInstance().setLoopMode(PlayLoopModeEnum.LOOP_MODE_LIST);
        /**
         * 伴奏
         */
        accompanimentEnabled = isSettingEnabled("accompaniment");
        accompanimentShow = isSettingVisible("accompaniment");
        /**
         * 评分
         */
        songPointVisible = isSettingEnabled("song_point");
        songPointShow = isSettingVisible("song_point");
        // Only the value "2" disables this; "0", "1", "3" or a missing key leave it allowed.
        songPointEnabled = isSettingAllowed("song_point");
        /**
         * 高清控制
         */
        highDefinitionEnabled = isSettingEnabled("high_definition");
        highDefinitionShow = isSettingVisible("high_definition");
        /**
         * 切换地址
         */
        switchUrlEnabled = isSettingEnabled("switch_url");
        switchUrlShow = isSettingVisible("switch_url");
        /**
         * 声音调节
         */
        adjustmentVoiceEnabled = isSettingEnabled("adjustment_voice");
        /**
         * 分享资讯
         */
        shareNewsEnabled = isSettingEnabled("share_news");
        /**
         * 系统资讯
         */
        systemNewsEnabled = isSettingEnabled("system_news");
        /**
         * 打开电台
         */
        openRadioEnabled = isSettingEnabled("open_radio");
        // For this channel value the player, mic, app-barrage and QR switches are forced off
        // whatever the server sends.
        if ("juhaoyong".equals(BaseConfig.channel)) {
            //该渠道禁用以下功能
            playerEnabled = false;
            micKaraokeEnabled = false;
            appBarrageEnabled = false;
            appBarrageShow = false;
            qrEnabled = false;
        } else {
            /**
             * 系统播放器
             */
            playerEnabled = isSettingVisible("player");
            /**
             * 麦克风
             */
            micKaraokeEnabled = isSettingOn("mic_karaoke");
            /**
             * app弹幕
             */
            appBarrageEnabled = isSettingEnabled("app_barrage");
            // Uses the same enabled and visible split as the other paired switches, e.g. "3"
            // enables barrage but hides its control.
            appBarrageShow = isSettingVisible("app_barrage");
            /**
             * 二维码 0：不显示 1：显示
             */
            qrEnabled = isSettingOn("qr");
        }
        /**
         * 免费专区
         * 免费时长
         */
        freePlayDuration = Integer.valueOf(getSetting("free_play"));
        /**
         * 免费歌单
         */
        freeSongListCount = Integer.valueOf(getSetting("free_songlist"));
        /**
         * 每日免费首数
         */
        freeDailySongCount = Integer.valueOf(getSetting("free_songlists"));
        /**
         * 0或者其他:关 1:开
         */
        debugEnabled = isSettingOn("DBGG");
        /**
         * 打印信息
         */
        Log.d(TAG, "免费时长: " + freePlayDuration + "  歌单免费前几首: " + freeSongListCount + "  每日免费几首: " + freeDailySongCount);
    }

    /**
     * 开关设置逻辑
     */

    /**
     * 只要选中就打开功能 1开
     */
    public static boolean isSettingOn(final String option) {
        // True only for the exact string "1"; "3" counts as off here, unlike in isSettingEnabled.
        return "1".equals(getSetting(option));
    }

    /**
     * 选中并且显示的则打开功能 0关闭 1开启 2关闭 3开启
     */
    public static boolean isSettingEnabled(final String option) {
        String optValue = getSetting(option);
        // The odd codes "1" and "3" mean on and the even codes "0" and "2" mean off, whatever the
        // visibility.
        return "1".equals(optValue) || "3".equals(optValue);
    }

    /**
     * 是否显示 0、1显示 2、3不显示
     */
    public static boolean isSettingVisible(final String option) {
        String optValue = getSetting(option);
        // "0" and "1" mean shown; "2" and "3" mean hidden.
        return "0".equals(optValue) || "1".equals(optValue);
    }

    /**
     * 是否允许 值为2时不允许
     */
    public static boolean isSettingAllowed(final String option) {
        String optValue = getSetting(option);
        // Any value other than "2" is allowed, including unknown codes and a missing key.
        return !"2".equals(optValue);
    }

    /**
     * 获取应用配置
     */
    public static void requestAppSet(final AppSetCallback callback) {
        // Fetches app-level config for BaseConfig.appKey. A non-empty list is flattened into
        // systemSettings and parsed with player sync off; an empty or null list leaves all flags
        // as they were. The callback fires on both the success path and the error path.
        LogUtil.logDebugChunked(TAG, "requestAppSet()");
        String url = "gsg/commonconfig/list-by-pcode";
        PostRequest postRequest = ApiClient.newPostRequest(url).addParam("appCode", BaseConfig.appKey);
        postRequest.enqueue(new ApiCallback<ArrayList<AppSetBean>>() {
            @Override
            protected void onApiSuccess(ArrayList<AppSetBean> o) {
                handleAppSetList(o);
            }

            protected void handleAppSetList(ArrayList<AppSetBean> appSetList) {
                if (appSetList != null && appSetList.size() > 0) {
                    parseAppSetList(appSetList);
                    parseSystemSet(false);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                ToastUtil.getInstance().showToast("获取应用配置信息失败");
                if (callback != null) {
                    // The error path also calls onSuccess, after a toast, so callers carry on with
                    // whatever settings are already held.
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 获取用户系统设置，覆盖本地已有值
     */
    public static void requestUserSystemSet(final SystemSetHelper.SystemSetCallback callback) {
        // Fetches the user's "system_set" values and puts them over the existing map, so server
        // user values replace app-config values that share a key.
        LogUtil.logDebugChunked(TAG, "requestUserSystemSet()");
        String url = "blkg/user/get-user-setting";
        PostRequest postRequest = ApiClient.newPostRequest(url).addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId()).addParam("commonConfigCode", "system_set");
        postRequest.enqueue(new ApiCallback<String>() {
            @Override
            protected void onApiSuccess(String o) {
                handleUserSetting(o);
            }

            protected void handleUserSetting(String obj) {
                if (!TextUtils.isEmpty(obj)) {
                    fetchedSystemSettings = JsonHelper.parseJsonToMap(obj);
                    //system_set里面服务端的值与本地app_set里面的值合并后存入
                    systemSettings.putAll(fetchedSystemSettings);
                    // Parsing with true lets the "player" value decide the player type on this
                    // path.
                    parseSystemSet(true);
                    // The callback runs only when the response body is non-empty; an empty body
                    // triggers neither onSuccess nor onFailure.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                ToastUtil.getInstance().showToast("获取系统设置信息失败");
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Merges values locally without a network call; a null map changes nothing and skips parsing.
     */
    public static void updateUserSystemSet(HashMap<String, String> data) {
        LogUtil.logDebugChunked(TAG, "updateUserSystemSet()");
        if (data != null) {
            systemSettings.putAll(data);
            parseSystemSet(true);
        }
    }

    /**
     * Wraps a single key/value pair in a map and saves it through saveSystemSettings.
     */
    public static void saveSystemSettingItem(String key, String value, SystemSetHelper.SaveSettingCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        saveSystemSettings(map, callback);
    }

    /**
     * Sends the whole map as JSON under "userSetting". The local map and flags change only after
     * the server reports success, so a failed save leaves current behaviour as it was and only
     * onFailure is called.
     */
    public static void saveSystemSettings(HashMap<String, String> settings, SystemSetHelper.SaveSettingCallback callback) {
        LogUtil.logDebugChunked(TAG, "saveSystemSetting()");
        String url = "blkg/user/update-user-setting";
        PostRequest postRequest = ApiClient.newPostRequest(url).addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId()).addParam("userSetting", JsonUtils.toJson(settings));
        postRequest.enqueue(new ApiCallback<String>() {
            @Override
            protected void onApiSuccess(String o) {
                handleSaveResult(o);
            }

            protected void handleSaveResult(String obj) {
                // The caller's map is read at response time, so changes made to it after the call
                // but before the reply are merged too.
                systemSettings.putAll(settings);
                parseSystemSet(true);
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    /**
     * Receives onSuccess from requestAppSet on both outcomes.
     */
    public interface AppSetCallback {

        void onSuccess();
    }

    /**
     * onSuccess is called only for a non-empty response and onFailure only for a request error.
     */
    public interface SystemSetCallback {

        void onSuccess();

        void onFailure();
    }

    public interface SaveSettingCallback {

        void onSuccess();

        void onFailure();
    }

    /**
     * Type 2 entries are stored by code, type 1 groups with a non-null list are walked
     * recursively, and any other type is ignored. A later entry with the same code overwrites an
     * earlier one, including across group levels.
     */
    private static void parseAppSetList(List<AppSetBean> appSetList) {
        for (AppSetBean appSetBean : appSetList) {
            if (appSetBean.getType() == 2) { //普通字段
                systemSettings.put(appSetBean.getCode(), appSetBean.getValue());
            } else if (appSetBean.getType() == 1 && appSetBean.getCommonConfigList() != null) { //组
                parseAppSetList(appSetBean.getCommonConfigList());
            }
        }
    }

    /**
     * Returns the first non-zero count in priority order. Example: duration 0, song-list count 5
     * and daily count 3 give mode 2; all three at 0 give mode 0.
     */
    public static int getFreePlayMode() {
        return freePlayDuration > 0 ? 1
                : freeSongListCount > 0 ? 2
                : freeDailySongCount > 0 ? 3
                : 0;
    }

    /**
     * 获取当前点歌链接的后缀
     */
    public static String getUrlSuffix() {
        // Returns "jsp" when no "url_suffix" value is stored.
        return SystemSetHelper.getSettingOrDefault("url_suffix", "jsp");
    }

}
