/*
 * API response carrying one expiredDate string on top of the inherited ApiResponse fields; no date
 * parsing happens here.
 */
package com.torrono.kalaok2.net.respone;

import com.torrono.libnetwork.ApiResponse;

public class GetExpiredDateResponse extends ApiResponse {
    private String expiredDate;

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }
}
