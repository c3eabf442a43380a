/*
 * Wraps an SDK ResultCallback so subclasses override plain hook methods, which are skipped once
 * dispose has been called; the final markers keep subclasses from bypassing that check. Failures
 * with either of two specific error codes take an expiry path: if a request task was set, the
 * license is recharged through LicenseSearchApi and the task is rerun via ensureLicensed,
 * otherwise the normal failure hook runs. The first onFinish seen by any instance in the process
 * also triggers a one-time activateLicense upload.
 */
package com.torrono.kalaok2.net.respone;

import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.LicenseSearchApi;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.tv.lib.utils.json.JsonUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.sdk.ResultCallback;

import io.reactivex.disposables.Disposable;

public class MiGuResultDispose<T extends Result> implements ResultCallback<T>, Disposable {

    private static final String TAG = "MiGuResultDispose";

    /**
     * Static, so it is shared by every instance: once any callback finishes, no other instance
     * uploads again.
     */
    private static boolean sAlreadyUploadActivate = false;

    /**
     * Set only by dispose and checked before each hook; it does not stop logging or the activation
     * upload.
     */
    private boolean mDispose = false;

    private Runnable mRequestTask;

    @Override
    public final void onStart() {
        LogUtil.logVerbose(TAG, "onStart() called");
        if (!mDispose) {
            onStartCallback();
        }
    }

    @Override
    public final void onSuccess(T result) {
        LogUtil.logVerbose(TAG, "onSuccess() called with: result = [" + JsonUtils.toJson(result) + "]");
        if (!mDispose) {
            onSuccessCallback(result);
        }
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        LogUtil.logVerbose(TAG, "onFailed() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
        if (!mDispose) {
            if ("999030".equals(errorCode) || "999022".equals(errorCode)) {
                onFailedOfExpiredCallback(errorCode, errorMsg);
            } else {
                onFailedCallback(errorCode, errorMsg);
            }
        }
    }

    private void onFailedOfExpiredCallback(String errorCode, String errorMsg) {
        // Without a stored task there is nothing to retry, so the expiry is reported like any
        // other failure.
        if (mRequestTask == null) {
            onFailedCallback(errorCode, errorMsg);
        } else {
            LicenseSearchApi.rechargeLicense(new ApiCallback<String>() {
                @Override
                protected void onApiSuccess(String data) {
                    LicenseSearchApi.activationPending = false;
                    restartRequest();
                }

                @Override
                protected void onError(int code, String message) {
                    // The request is rerun even when the recharge fails; activationPending is only
                    // cleared for code 10706.
                    super.onError(code, message);
                    if (code == 10706) {
                        LicenseSearchApi.activationPending = false;
                    }
                    restartRequest();
                }
            });
        }
    }

    private void restartRequest() {
        Runnable requestTask = mRequestTask;
        // Cleared before rerunning so that a second expiry failure during the retry falls back to
        // onFailedCallback instead of recharging again.
        mRequestTask = null;
        startRequest(requestTask);
    }

    private void startRequest(Runnable requestTask) {
        LicenseSearchApi.ensureLicensed(requestTask);
    }


    /**
     * Runs the task given to setRequestTask through ensureLicensed, so setRequestTask must be
     * called first for a request to start.
     */
    public void startRequest() {
        startRequest(mRequestTask);
    }

    @Override
    public final void onFinish() {
        LogUtil.logVerbose(TAG, "onFinish() called");
        // Runs before the dispose check, so a disposed callback still triggers the one-time
        // upload.
        uploadActivateMiGuDeviceInfo();
        if (!mDispose) {
            onFinishCallback();
        }
    }

    private void uploadActivateMiGuDeviceInfo() {
        if (sAlreadyUploadActivate) {
            LogUtil.logInfo(TAG, "upload activateMiGuDevice  已经上报过");
            return;
        }

        // Marked before the request is sent, so a failed upload is not retried by later callbacks.
        sAlreadyUploadActivate = true;

        LicenseSearchApi.activateLicense(new ApiCallback<String>() {
            @Override
            protected void onApiSuccess(String data) {
                LogUtil.logInfo("ApiCallback", "upload activateMiGuDevice  success");
            }
        });
    }


    public void onStartCallback() {
    }

    public void onSuccessCallback(T result) {
    }

    public void onFailedCallback(String errorCode, String errorMsg) {
    }

    public void onFinishCallback() {
    }

    @Override
    public void dispose() {
        mDispose = true;
    }

    @Override
    public boolean isDisposed() {
        return false;
    }

    public MiGuResultDispose<T> setRequestTask(Runnable requestTask) {
        mRequestTask = requestTask;
        return this;
    }
}
