/*
 * Base for request beans: the constructor copies BaseConfig.appKey into appCode, which has a
 * getter but no setter.
 */
package com.torrono.kalaok2.net.request;

import com.torrono.androidframework.config.BaseConfig;

import java.io.Serializable;

public class BaseRequest implements Serializable {

    private String appCode;

    public BaseRequest() {
        this.appCode = BaseConfig.appKey;
    }

    public String getAppCode() {
        return appCode;
    }

}
