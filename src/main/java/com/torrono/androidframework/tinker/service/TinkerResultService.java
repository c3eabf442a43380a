/*
 * Handles the outcome of a Tinker patch attempt. It stops the patch service process, then compares
 * the patch identifier saved in the "tinker" preferences under "patchMd5" with the build's
 * TinkerVersion.patchVersion. When the two differ, it posts an update log with the old and new
 * values and a success or fail flag to the backend. It saves the new identifier only on success
 * and then deletes the raw patch file, so a successful run stops later results for the same patch
 * version from being reported again.
 */
package com.torrono.androidframework.tinker.service;

import android.text.TextUtils;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.tinker.TinkerVersion;
import com.torrono.tv.lib.utils.device.AppInfo;
import com.torrono.tv.lib.utils.device.DeviceInfo;
import com.torrono.tv.lib.utils.http.HttpUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TinkerResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {

        // A null result is only logged: the patch process is not stopped and no file is deleted.
        if (result == null) {
            LogUtil.logError("wtf", "TinkerResultService received null result!!!!");
            return;
        }

        LogUtil.logInfo("wtf", "TinkerResultService receive result:" + result.toString());

        // This runs before any reporting, so the patch process is stopped whether the attempt
        // succeeded or failed.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        String currentVersionName = PrefsUtils.getString("tinker", "patchMd5", "");
        String newVersionName = TinkerVersion.patchVersion;
        // An empty preference means no patch has been saved yet, and the installed app's version
        // name is then used as the old version in the comparison and the log.
        currentVersionName = TextUtils.isEmpty(currentVersionName) ? AppInfo.getVersionName() : currentVersionName;

        // Equal values mean this patch version was already saved after an earlier success, so no
        // log is sent.
        if (!currentVersionName.equals(newVersionName)) {
            try {
                JSONObject logJson = new JSONObject();
                logJson.put("appCode", BaseConfig.appKey);
                logJson.put("updateType", "patch");
                // 补丁更新，版本号用md5
                logJson.put("oldApkVersion", currentVersionName);
                logJson.put("newApkVersion", newVersionName);
                logJson.put("userId", UserConfig.getUserId());
                logJson.put("mac", DeviceInfo.getMacAddress2());
                logJson.put("result", result.isSuccess ? "success" : "fail");

                LogUtil.logInfo("wtf", "tinker log:" + logJson.toString());

                // The token comes from a post with no headers and no body, and its reply string is
                // sent unchanged as the Authorization header of the log request.
                String token = HttpUtils.post(BaseConfig.apiBaseUrl + "/isg/token", (Map) null, (JSONObject) null);
                Map headers = new HashMap<>(1);
                headers.put("Authorization", token);
                String json = HttpUtils.post(BaseConfig.apiBaseUrl + "/gsg/app/set-update-log-status", headers, logJson);

                LogUtil.logInfo("wtf", "日志：" + json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // A failed attempt leaves the saved identifier as it was, so the next result for the same
        // patch version is reported again.
        if (result.isSuccess) {
            PrefsUtils.putString("tinker", "patchMd5", TinkerVersion.patchVersion);
            LogUtil.logInfo("wtf", "修复成功，重启生效");
        }

        // This is reached for every non-null result, successful or not.
        deleteRawPatchFile(new File(result.rawPatchFilePath));
    }
}
