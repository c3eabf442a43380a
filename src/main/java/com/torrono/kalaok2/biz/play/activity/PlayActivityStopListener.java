/*
 * Relays a SystemSetHelper save result to PlayActivity: onSuccess calls onAccompanimentChanged on
 * the activity held in onStop, and onFailure only passes this same listener to
 * CallbackHelper.setCallback.
 */
package com.torrono.kalaok2.biz.play.activity;

import com.torrono.kalaok2.helper.CallbackHelper;
import com.torrono.kalaok2.helper.SystemSetHelper;

final class PlayActivityStopListener implements SystemSetHelper.SaveSettingCallback {
    private final PlayActivity onStop;

    PlayActivityStopListener(PlayActivity instance) {
        this.onStop = instance;
    }

    @Override
    public void onSuccess() {
        onStop.onAccompanimentChanged();
    }

    @Override
    public void onFailure() {
        CallbackHelper.setCallback(this);
    }
}
