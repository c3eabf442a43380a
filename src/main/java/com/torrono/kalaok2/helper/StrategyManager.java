/*
 * Sends the two integral-strategy requests through a lazily created singleton and hands each
 * outcome to an optional callback. executeStrategy posts the user id, strategy code and
 * description, then reports the integral value from the response. queryStrategyInfo posts the app
 * key and strategy code as parameters and passes the returned strategy list straight through.
 * Either callback may be null, in which case the result is dropped.
 */
package com.torrono.kalaok2.helper;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.ExecuteStrategyRequest;
import com.torrono.kalaok2.net.respone.ExecuteStrategyResponse;
import com.torrono.kalaok2.net.respone.StrategyInfoBean;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;

import java.util.ArrayList;

public class StrategyManager {

    private static StrategyManager instance;

    public static StrategyManager getInstance() {
        if (instance == null) {
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }

    private StrategyManager() {
    }

    /**
     * Receives the outcome of queryStrategyInfo.
     */
    public interface StrategyInfoCallback {
        void onSuccess(ArrayList<StrategyInfoBean> strategyInfoList);

        void onFailure();
    }

    /**
     * Receives the outcome of executeStrategy. onSuccess gets the integral field of the server
     * response.
     */
    public interface IntegralCallback {
        void onSuccess(int integral);

        void onFailure();
    }

    public void executeStrategy(String strategyDescription, String strategyCode, final IntegralCallback callback) {
        ExecuteStrategyRequest request = new ExecuteStrategyRequest();
        request.setUserId(UserConfig.getUserId());
        request.setStrategyCode(strategyCode);
        request.setDescription(strategyDescription);

        PostRequest postRequest = ApiClient.newPostRequest("ssg/integral/execute-strategy").addObject(request);
        postRequest.enqueue(new ApiCallback<ExecuteStrategyResponse>() {
            @Override
            protected void onApiSuccess(ExecuteStrategyResponse response) {
                if (callback != null) {
                    callback.onSuccess(response.getIntegral());
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                // The base error handling runs before the caller is told about the failure.
                super.onError(errCode, errMsg);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public void queryStrategyInfo(String strategyCode, final StrategyInfoCallback callback) {
        // Unlike executeStrategy, this request sends form parameters rather than a request object,
        // keyed by the configured app key.
        PostRequest postRequest = ApiClient.newPostRequest("ssg/integral/get-integral-strategy-info")
                .addParam("appCode", BaseConfig.appKey).addParam("code", strategyCode);
        postRequest.enqueue(new ApiCallback<ArrayList<StrategyInfoBean>>() {
            @Override
            protected void onApiSuccess(ArrayList<StrategyInfoBean> strategyInfoList) {
                if (callback != null) {
                    callback.onSuccess(strategyInfoList);
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
