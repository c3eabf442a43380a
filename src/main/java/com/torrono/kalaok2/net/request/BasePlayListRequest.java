/*
 * Gives every subclass the same userId field.
 */
package com.torrono.kalaok2.net.request;

import com.torrono.androidframework.config.UserConfig;

/**
 * 已点列表请求的公共部分：列表属于当前用户，userId 在创建时取自 UserConfig。
 */
public class BasePlayListRequest extends BaseRequest {

    private String userId;

    /**
     * Read at construction, so a request built earlier keeps the id stored at that time.
     */
    public BasePlayListRequest() {
        this.userId = UserConfig.getUserId();
    }
}
