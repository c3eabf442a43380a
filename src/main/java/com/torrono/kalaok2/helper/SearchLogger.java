/*
 * Sends one search event to "isg/log/search" without waiting for the result. The request carries
 * the current user id, the caller's page code, search word, type and way, plus the fixed page type
 * "column". The network layer posts it asynchronously, and only its success responses are routed
 * to handleResponse.
 */
package com.torrono.kalaok2.helper;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.AddSearchRequest;
import com.torrono.kalaok2.net.respone.ExecuteStrategyResponse;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;

public class SearchLogger {

    public static void logSearch(String pageCode, String searchWord,
                                 String searchType,
                                 String searchWay) {

        AddSearchRequest request = new AddSearchRequest();
        request.setUserId(UserConfig.getUserId());
        request.setPageCode(pageCode);
        // Every search is tagged with the same page type, whatever pageCode the caller passes.
        request.setPageType("column");
        request.setSearchWord(searchWord);
        request.setSearchType(searchType);
        request.setSearchWay(searchWay);

        ((PostRequest) ApiClient.newPostRequest("isg/log/search").addObject(request))
                .enqueue(new ApiCallback<ExecuteStrategyResponse>() {
                    @Override
                    protected void onApiSuccess(ExecuteStrategyResponse response) {
                        handleResponse(response);
                    }


                    protected void handleResponse(ExecuteStrategyResponse response) {

                    }
                });
    }

}
