/*
 * Relays a SystemSetHelper save result to PlayActivity: onSuccess calls onGradeSettingChanged on
 * the activity held in onRefresh, and onFailure only passes this same listener to
 * CallbackHelper.setCallback.
 */
package com.torrono.kalaok2.biz.play.activity;

import com.torrono.kalaok2.helper.CallbackHelper;
import com.torrono.kalaok2.helper.SystemSetHelper;

final class PlayActivityRefreshListener implements SystemSetHelper.SaveSettingCallback {
    private final PlayActivity onRefresh;

    PlayActivityRefreshListener(PlayActivity instance) {
        this.onRefresh = instance;
    }

    @Override
    public void onSuccess() {
        onRefresh.onGradeSettingChanged();
    }

    @Override
    public void onFailure() {
        CallbackHelper.setCallback(this);
    }
}
