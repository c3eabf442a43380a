/*
 * Assigns PreferenceDialogActivity's three view fields from the views with ids rv_preference,
 * btn_pass and btn_save inside source, failing if any view is missing or has the wrong type.
 * unbind nulls those fields and works only once, because a second call finds target already null
 * and throws IllegalStateException.
 */
package com.torrono.kalaok2.biz.preference.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PreferenceDialogActivity_ViewBinding implements Unbinder {
    private PreferenceDialogActivity target;

    @UiThread
    public PreferenceDialogActivity_ViewBinding(PreferenceDialogActivity target, View source) {
        this.target = target;

        target.mRvPreference = Utils.findRequiredViewAsType(source, R.id.rv_preference, "field 'mRvPreference'", RecyclerView.class);
        target.mBtnPass = Utils.findRequiredViewAsType(source, R.id.btn_pass, "field 'mBtnPass'", Button.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreferenceDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvPreference = null;
        target.mBtnPass = null;
        target.mBtnSave = null;
    }
}
