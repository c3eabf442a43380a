/*
 * Keeps one shared ad helper, reached through getInstance, for ad SDK setup, ad requests, event
 * reports and local ad lookups. The short getAD and report forms hand their values to the long
 * forms and fill the other slots with null. As written, each ad request returns a new empty list,
 * reports return false and getLocalAd returns null, so callers must handle empty and null results.
 */
package com.torrono.tv.lib.newtv.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NewTvAdUtil {

    private static NewTvAdUtil INSTANCE = new NewTvAdUtil();

    private boolean mInitSuccess = false;

    private NewTvAdUtil() {
    }

    public static NewTvAdUtil getInstance() {
        return INSTANCE;
    }

    //初始化广告SDK
    public void initAdSDK(Context context, String debugSign) {
    }

    public List<NewTvAdBean> getAD(String adPosition, String vendorVersion) {
        return getAD(adPosition, vendorVersion, null, null, null, null);
    }

    //获取广告
    public List<NewTvAdBean> getAD(String adPosition, String vendorVersion, String adIdNewTv, String deviceId, String playbackTime, String reqInfo) {
        return new ArrayList<>();
    }

    //上报广告关键事件
    public boolean report(String adMaterials, String eventCode, String channelCode, String reqExternal) {
        // The four-argument form puts channelCode into the positionCode slot of the long form.
        return report(adMaterials,eventCode,channelCode, null, null, null, null);
    }

    //上报广告关键事件
    public boolean report(String adText, String eventCode, String positionCode, String playerErrorMsg, String pausePlayUrl, String pausePlayAdStatus, String durationMonitorReq) {
        return false;
    }

    public String getLocalAd(String adPosition) {
        return null;
    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }
}
