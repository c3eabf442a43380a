/*
 * Base dialog whose show and dismiss go through DialogCompat when the build mode is "plugin" and
 * the channel is "bestv_yitiji"; in every other case the normal Dialog behaviour runs.
 */
package com.torrono.androidframework.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.dialog.DialogCompat;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // Both conditions must match; either alone falls through to super.
        if ("plugin".equals(BaseConfig.buildMode) && "bestv_yitiji".equals(BaseConfig.channel)) {
            DialogCompat.show(this);
        } else {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if ("plugin".equals(BaseConfig.buildMode) && "bestv_yitiji".equals(BaseConfig.channel)) {
            DialogCompat.dismiss(this);
        } else {
            super.dismiss();
        }
    }
}
