/*
 * Relays a SystemSetHelper save result to PlayActivity: onSuccess calls onChatSettingChanged on
 * the activity held in onResume, and onFailure only passes this same listener to
 * CallbackHelper.setCallback.
 */
package com.torrono.kalaok2.biz.play.activity;

import com.torrono.kalaok2.helper.CallbackHelper;
import com.torrono.kalaok2.helper.SystemSetHelper;

final class PlayActivityResumeListener implements SystemSetHelper.SaveSettingCallback {
    private final PlayActivity onResume;

    PlayActivityResumeListener(PlayActivity instance) {
        this.onResume = instance;
    }

    @Override
    public void onSuccess() {
        onResume.onChatSettingChanged();
    }

    @Override
    public void onFailure() {
        CallbackHelper.setCallback(this);
    }
}
