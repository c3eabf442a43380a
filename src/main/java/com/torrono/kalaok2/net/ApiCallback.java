/*
 * Adapts the network library's Callback to typed API results. onSuccess passes the response to
 * onCheckData, which forwards only responses whose code equals SUCCESS_CODE to onApiSuccess and
 * sends null or other codes into the error path. onError(ApiResponse) drops responses whose text
 * is "Canceled" and hands all others to the overridable onError(int, String), which by default
 * only logs.
 */
package com.torrono.kalaok2.net;

import android.support.annotation.NonNull;

import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.response.Callback;
import com.torrono.tv.lib.utils.log.LogUtil;

public abstract class ApiCallback<G> extends Callback<ApiResponse<G>> {

    public static final String TAG = "ApiCallback";
    public static final int SIGNED_IN_CODE = 21101; // 21101: 当前用户已经签到过，不能重复签到
    public static final String ERROR_MSG_OF_CANCELED = "Canceled"; // 取消请求的错误
    public static final int SUCCESS_CODE = 0; //正确code
    public static final int SUCCESS_CODE_HAVE_SOME_EMPTY = 10100;
    protected static final int ERROR_CODE_MI_GU_LISENCE_NOT_EXPIRED = 10706;


    @Override
    public void onSuccess(ApiResponse<G> response) {
        if (onCheckData(response)) {
            onApiSuccess(response.getData());
        }
    }


    @Override
    public void onError(@NonNull ApiResponse<G> response) {

        if (ERROR_MSG_OF_CANCELED.equals(response.getText())) {
            // 取消的时候，不进行业务操作
            LogUtil.logDebug(TAG, ERROR_MSG_OF_CANCELED + " ");
            return;
        }
        onError(response.getCode(), response.getText());
    }

    /**
     * 检查业务参数是否正确
     */
    /*
     * @param response 返回数据体
     * @return true数据正确
     */
    public boolean onCheckData(ApiResponse<G> response) {
        // Only code 0 counts as success, so a response with code 10100 or 21101 still goes to the
        // error path.
        boolean isSuccess = response != null && response.getCode() == SUCCESS_CODE ;
        if (!isSuccess) {
            if (response == null) {
                // -1 marks a null response, and that response never reaches onApiSuccess.
                onError(-1, "Empty response");
            } else {
                // This reuses onError(ApiResponse), so a failed response whose text is "Canceled"
                // is dropped here too.
                onError(response);
            }
        }
        return isSuccess;
    }

    protected void onError(int code, String text) {
        LogUtil.logError(TAG, "onError() called with: code = [" + code + "], text = [" + text + "]");
    }


    protected abstract void onApiSuccess(G response);

}
