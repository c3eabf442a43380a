/*
 * API response for creating an account user, adding a UniteUserInfoBean to the inherited
 * ApiResponse fields.
 */
package com.torrono.kalaok2.net.respone;

import com.torrono.libnetwork.ApiResponse;

public class CreateAccountUserInfoResponse extends ApiResponse {
    private UniteUserInfoBean userInfo;

    public UniteUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UniteUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Prints only userInfo; the inherited ApiResponse fields are left out.
        return "CreateAccountUserInfoResponse{" +
                "userInfo=" + userInfo +
                '}';
    }
}
