/*
 * API response adding a bindList of strings to ApiResponse; the list is null until set, and the
 * setter keeps the given list itself.
 */
package com.torrono.kalaok2.net.respone;

import com.torrono.libnetwork.ApiResponse;

import java.util.List;

public class GetUidByThirdIDResponse extends ApiResponse {
    private List<String> bindList;

    public List<String> getBindList() {
        return bindList;
    }

    public void setBindList(List<String> bindList) {
        this.bindList = bindList;
    }
}
