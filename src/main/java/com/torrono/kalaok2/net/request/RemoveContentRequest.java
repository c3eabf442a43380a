/*
 * Removes the given codes from the current user's play list.
 */
package com.torrono.kalaok2.net.request;

public class RemoveContentRequest extends BasePlayListRequest {

    private String codes;

    public RemoveContentRequest(String codes) {
        this.codes = codes;
    }
}
