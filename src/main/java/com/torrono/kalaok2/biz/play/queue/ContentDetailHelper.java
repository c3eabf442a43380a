/*
 * Entry point for fetching content details for a comma-separated code string. Codes that pass
 * isValidContentCode go to the lutong loader. Other codes go to the MiGu loader only when the
 * "migu_sdk_switch" setting is on; otherwise they are dropped. One loader runs when only one side
 * has codes, and CombinationBatchDisposable runs when both do. The returned Disposable cancels the
 * work; it is null when nothing was requested, after onFailure has been called.
 */
package com.torrono.kalaok2.biz.play.queue;

import android.text.TextUtils;

import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.utils.log.LogUtil;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;

public class ContentDetailHelper {

    public static Disposable batchContentDetail(String codes, ContentDetailHelper.Callback callback) {
        final String tag = "ContentDetailHelper";
        LogUtil.logDebugChunked(tag, "batchContentDetail() called with: codes = [" + codes + "]");

        Disposable task = null;

        // Null or empty input reports failure and returns a null task.
        if (TextUtils.isEmpty(codes)) {
            if (callback != null) {
                callback.onFailure("batchContentDetail codes is empty or null");
            }
            return task;
        }

        String[] ids = codes.split(",");
        LinkedHashMap<Integer, String> lutongCodes = new LinkedHashMap<>();
        LinkedHashMap<Integer, String> miguCodes = new LinkedHashMap<>();

        // Kept codes, in original order, used when only one side has codes; e.g. "CP0000000001,X"
        // with the switch off gives "CP0000000001".
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            if (isValidContentCode(id)) {
                result.append(result.length() == 0 ? "" : ",").append(id);
                // The key is the code's position in the split array, which the combined merge uses
                // to restore order.
                lutongCodes.put(i, id);
            } else if (SystemSetHelper.isSettingOn("migu_sdk_switch")) {
                result.append(result.length() == 0 ? "" : ",").append(id);
                miguCodes.put(i, id);
            }
        }

        if (lutongCodes.isEmpty() && miguCodes.isEmpty()) {
            if (callback != null) {
                callback.onFailure("没有满足请求详情的codes");
            }
        } else {
            String cd = result.toString();
            // One map is empty here, so cd holds exactly the other side's codes.
            if (lutongCodes.isEmpty()) {
                task = miguDetail(cd, callback);
            } else if (miguCodes.isEmpty()) {
                task = lutongDetail(cd, callback);
            } else {
                task = combinedDetail(lutongCodes, miguCodes, callback);
            }
        }

        return task;
    }


    /**
     * CP开头, 字符长度为12
     * MP开头, 字符长度为12
     * CS开头, 字符长度为12
     * SP开头, 字符长度为12
     */
    public static boolean isValidContentCode(String id) {
        // Example: "CP" plus 10 more characters gives true; "CP123" (5 characters) or a "XY"
        // prefix gives false.
        boolean result = false;
        if (!TextUtils.isEmpty(id)) {
            if (id.startsWith("CP") || id.startsWith("MP") || id.startsWith("CS") || id.startsWith("SP")) {
                // Anything from the first comma onward is ignored before the length check.
                int index = id.indexOf(',');
                index = index > 0 ? index : id.length();
                String cleanId = id.substring(0, index);
                if (cleanId.length() == 12) {
                    result = true;
                }
            }
        }
        return result;
    }

    private static Disposable combinedDetail(LinkedHashMap<Integer, String> lutongCodes, LinkedHashMap<Integer, String> miguCodes, Callback callback) {
        return new CombinationBatchDisposable(lutongCodes, miguCodes, callback).start();
    }

    private static Disposable lutongDetail(String codes, Callback callback) {
        return new ContentDetailsLoader(codes, callback).load();
    }

    private static Disposable miguDetail(String codes, Callback callback) {
        return new MiGuBatchLoader(codes, callback).start();
    }

    /**
     * Receives the detail list on success or an error message on failure; either may come from a
     * loader callback.
     */
    public interface Callback {
        void onSuccess(List<ContentBean> contents);

        void onFailure(String msg);
    }
}
