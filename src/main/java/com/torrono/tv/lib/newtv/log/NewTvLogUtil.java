/*
 * Keeps one shared log helper for setting log fields by key and uploading events by id; as
 * written, initLogSDK does nothing and both setLogFieldByKey and logUpload return -1.
 */
package com.torrono.tv.lib.newtv.log;

import android.content.Context;

public class NewTvLogUtil {

    private static NewTvLogUtil INSTANCE = new NewTvLogUtil();

    private boolean mInitSuccess = false;

    private NewTvLogUtil() {
    }

    public static NewTvLogUtil getInstance() {
        return INSTANCE;
    }

    public void initLogSDK(Context context, String debugSign) {
    }

    //设置日志字段
    public int setLogFieldByKey(String key, String value) {
        return -1;
    }

    //上传日志
    public int logUpload(int evtid, String data) {
        return -1;
    }

}
