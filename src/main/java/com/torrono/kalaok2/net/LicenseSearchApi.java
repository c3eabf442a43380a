/*
 * Wraps music catalog queries and license calls as static methods. Each query stores a lambda that
 * calls HttpClientManager in the given MiGuResultDispose, which also receives the result, and then
 * calls startRequest on the same object. uploadMusicPlayInfo instead goes through ensureLicensed.
 * On the first use, ensureLicensed posts to the license import endpoint. If activation is both
 * enabled and pending, it posts to the recharge endpoint. In both cases it then runs the upload,
 * whether the call succeeded or failed. The static flags licenseVerified and activationPending are
 * shared by every caller in the process. The import, recharge and activate calls build the same
 * signed POST with a fresh 32-character nonce and differ only in path.
 */
package com.torrono.kalaok2.net;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.net.respone.MiGuResultDispose;
import com.torrono.kalaok2.util.ServerKeyUtils;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.rich.czlylibary.bean.BatchMusicinfoResult;
import com.rich.czlylibary.bean.MusicinfoResult;
import com.rich.czlylibary.bean.MvInfos;
import com.rich.czlylibary.bean.SearchSingerNewResult;
import com.rich.czlylibary.bean.SearchSingerSAMNewResult;
import com.rich.czlylibary.bean.SearchSongsForVoiceBox;
import com.rich.czlylibary.sdk.HttpClientManager;

import java.util.List;

/**
 * 咪咕歌库API
 */
public class LicenseSearchApi {
    /**
     * Set to true only after a successful import, and left false after a failed one, so the next
     * ensureLicensed call tries the import again.
     */
    public static boolean licenseVerified = false;

    /*
     * activationPending: 该字段用于控制是否需要调用资源的重新激活接口
     */
    public static boolean activationPending = false;


    //是否开启资源激活功能
    private static boolean activationEnabled = false;

    //检索语音盒子歌曲 这个检索接口有检索歌手歌曲的功能
    public static void searchSongsForVoiceBox(String searchCondition, int pageNo, int pageSize,
                                              MiGuResultDispose<SearchSongsForVoiceBox> miGuResultDispose) {
        // The literal arguments are passed to the library unchanged, and the same dispose object
        // is both the task holder and the result listener.
        miGuResultDispose.setRequestTask(() -> HttpClientManager.searchSongsForVoiceBox(searchCondition,
                pageNo, pageSize, 2, 1, 1, 1, 0,
                "000000", 1, "00", 0, null, miGuResultDispose)).startRequest();
    }

    //单个关键字搜歌手
    public static void searchSingerByKey(String searchCondition, int pageNo, int pageSize, int sortField, int sortType,
                                         MiGuResultDispose<SearchSingerNewResult> miGuResultDispose) {
        // Only this search turns a null searchCondition into an empty string; the other searches
        // pass it on as given.
        miGuResultDispose.setRequestTask(() -> HttpClientManager.searchSingerByKey(StringUtils.nullToEmpty(searchCondition), pageNo, pageSize,
                sortField, sortType, miGuResultDispose)).startRequest();
    }

    //单个关键字搜歌手
    public static void searchSingerSamByKey(String searchCondition, int pageNo, int pageSize,
                                            MiGuResultDispose<SearchSingerSAMNewResult> miGuResultDispose) {
        miGuResultDispose.setRequestTask(() -> HttpClientManager.searchSingerSAMByKey(searchCondition, pageNo, pageSize,
                miGuResultDispose)).startRequest();
    }

    //批量歌曲查询
    public static void batchFindMusicInfoById(List<String> ids, String bundle,
                                              MiGuResultDispose<BatchMusicinfoResult> miGuResultDispose) {
        miGuResultDispose.setRequestTask(() -> HttpClientManager.batchFindMusicInfoByid(ids, bundle,
                miGuResultDispose)).startRequest();
    }

    //上报音乐播放信息
    public static void uploadMusicPlayInfo(String songId, String userId, String userCode,
                                           final long beginTime, long endTime) {
        // Unlike the query methods, this upload has no result listener and runs through
        // ensureLicensed, so it waits for any import or recharge to finish first.
        ensureLicensed(() -> HttpClientManager.uploadMusicPlayInfo(songId, userId, userCode, beginTime, endTime));
    }

    //查询mvid信息
    public static void getMvInfo(String mvid, MiGuResultDispose<MvInfos> miGuResultDispose) {
        miGuResultDispose.setRequestTask(() -> HttpClientManager.getMVInfo(mvid, miGuResultDispose)).startRequest();
    }

    //查询歌表详细信息
    public static void findMusicInfoById(final String songId, final String bundle, final MiGuResultDispose<MusicinfoResult> miGuResultDispose) {
        miGuResultDispose.setRequestTask(() -> HttpClientManager.findMusicInfoByid(songId, bundle, miGuResultDispose)).startRequest();
    }

    /**
     * Takes one of three paths: import when licenseVerified is false; recharge when the license is
     * verified and both activationEnabled and activationPending are true; otherwise run onDone at
     * once. onDone runs after a success or after an error reported through onError(int, String). A
     * response whose text is "Canceled" is dropped by ApiCallback, so onDone does not run for it.
     */
    public static void ensureLicensed(Runnable onDone) {
        if(!licenseVerified){
            importLicense(new ApiCallback<String>() {
                @Override
                protected void onApiSuccess(String response) {
                    onLicenseResult(response);
                }

                // Only a code 0 response reaches this point, after which later calls skip the
                // import.
                protected void onLicenseResult(String response) {
                    licenseVerified = true;
                    onDone.run();
                }

                @Override
                protected void onError(int code, String text) {
                    // super.onError logs the code and text, and licenseVerified stays false, so
                    // the next call imports again.
                    super.onError(code, text);
                    //失败时也继续执行后续逻辑
                    onDone.run();
                }
            });
        }else if(activationEnabled && activationPending){
            rechargeLicense(new ApiCallback<String>() {
                @Override
                protected void onApiSuccess(String response) {
                    onActivationResult(response);
                }

                // Clearing the flag sends later calls down the direct path until activationPending
                // is set to true again.
                protected void onActivationResult(String response) {
                    activationPending = false;
                    onDone.run();
                }

                @Override
                protected void onError(int code, String text) {
                    super.onError(code, text);
                    // For any other error code activationPending stays true, so the next call
                    // attempts the recharge again.
                    if (code == ERROR_CODE_MI_GU_LISENCE_NOT_EXPIRED) {
                        //授权尚未过期，不需要再次尝试激活，所以取消激活尝试的状态
                        activationPending = false;
                    }
                    //失败时也继续执行后续逻辑
                    onDone.run();
                }
            });
        }else{
            //无需导入或激活时直接执行
            onDone.run();
        }
    }

    /*
     * 调用资源导入（授权）功能
     */
    private static void importLicense(ApiCallback<String> callback) {
        // nonce:一次性的随机字符串
        String nonce = StringUtils.randomString(32);
        ((PostRequest) ApiClient.newPostRequest("ssg/migu/license/import").useUrl(BaseConfig.getMiguBindUrl()))
                .addParam("appCode", BaseConfig.appKey)
                .addParam("channelCode", BaseConfig.channel)
                .addParam("deviceCode", UserConfig.getDeviceId())
                .addParam("nonce", nonce)
                .addParam("productCode", BaseConfig.appCode)
                .addParam("userId", UserConfig.getUserId())
                .addParam("mac", ServerKeyUtils.getDeviceHash())
                .addParam("sign", ServerKeyUtils.buildKey(nonce))
                .enqueue(callback);

    }


    /*
     * 调用这个接口重新激活资源
     */
    public static void rechargeLicense(ApiCallback<String> callback) {
        // nonce:一次性的随机字符串
        String nonce = StringUtils.randomString(32);
        ((PostRequest) ApiClient.newPostRequest("ssg/migu/license/recharge").useUrl(BaseConfig.getMiguBindUrl()))
                .addParam("appCode", BaseConfig.appKey)
                .addParam("channelCode", BaseConfig.channel)
                .addParam("deviceCode", UserConfig.getDeviceId())
                .addParam("nonce", nonce)
                .addParam("productCode", BaseConfig.appCode)
                .addParam("userId", UserConfig.getUserId())
                .addParam("mac", ServerKeyUtils.getDeviceHash())
                .addParam("sign", ServerKeyUtils.buildKey(nonce))
                .enqueue(callback);

    }

    /*
     * 调用这个接口激活资源
     */
    public static void activateLicense(ApiCallback<String> callback) {
        // nonce:一次性的随机字符串
        String nonce = StringUtils.randomString(32);
        ((PostRequest) ApiClient.newPostRequest("ssg/migu/license/activate").useUrl(BaseConfig.getMiguBindUrl()))
                .addParam("appCode", BaseConfig.appKey)
                .addParam("channelCode", BaseConfig.channel)
                .addParam("deviceCode", UserConfig.getDeviceId())
                .addParam("nonce", nonce)
                .addParam("productCode", BaseConfig.appCode)
                .addParam("userId", UserConfig.getUserId())
                .addParam("mac", ServerKeyUtils.getDeviceHash())
                .addParam("sign", ServerKeyUtils.buildKey(nonce))
                .enqueue(callback);

    }

}
