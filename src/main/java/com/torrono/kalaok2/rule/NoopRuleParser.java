/*
 * Always returns false without reading the URI or calling the callback.
 */
package com.torrono.kalaok2.rule;

import android.net.Uri;

/**
 * 占位规则解析类, 不解析任何规则
 */
public class NoopRuleParser {

    public boolean parse(Uri uri, ParseCallback callback) {
        return false;
    }

}
