/*
 * Relays a SystemSetHelper save result to PlayActivity: onSuccess calls onSparelineChanged on the
 * activity held in onPause, and onFailure only passes this same listener to
 * CallbackHelper.setCallback.
 */
package com.torrono.kalaok2.biz.play.activity;

import com.torrono.kalaok2.helper.CallbackHelper;
import com.torrono.kalaok2.helper.SystemSetHelper;

final class PlayActivityPauseListener implements SystemSetHelper.SaveSettingCallback {
    private final PlayActivity onPause;

    PlayActivityPauseListener(PlayActivity instance) {
        this.onPause = instance;
    }

    @Override
    public void onSuccess() {
        onPause.onSparelineChanged();
    }

    @Override
    public void onFailure() {
        CallbackHelper.setCallback(this);
    }
}
