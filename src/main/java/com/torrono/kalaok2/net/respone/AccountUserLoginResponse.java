/*
 * API response for user login that adds one bindUid string to the fields inherited from
 * ApiResponse.
 */
package com.torrono.kalaok2.net.respone;

import com.torrono.libnetwork.ApiResponse;

public class AccountUserLoginResponse extends ApiResponse
{
    private String bindUid;

    public String getBindUid()
    {
        return bindUid;
    }

    public void setBindUid(String bindUid)
    {
        this.bindUid = bindUid;
    }
}
