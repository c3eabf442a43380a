/*
 * Binds a PreferenceSettingActivity to its layout by looking up its RecyclerView and two Buttons
 * in the inflated root view, then clears them again in unbind. unbind throws if it is called a
 * second time, because the target reference is nulled on the first call.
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

public class PreferenceSettingActivity_ViewBinding implements Unbinder {
  private PreferenceSettingActivity target;

  @UiThread
  public PreferenceSettingActivity_ViewBinding(PreferenceSettingActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw here with the field named
    // in the message.
    target.mRvPreference = Utils.findRequiredViewAsType(source, R.id.rv_preference, "field 'mRvPreference'", RecyclerView.class);
    target.mBtnPass = Utils.findRequiredViewAsType(source, R.id.btn_pass, "field 'mBtnPass'", Button.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferenceSettingActivity target = this.target;
    // Nulling the target first is what makes a second unbind fail, instead of clearing fields that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPreference = null;
    target.mBtnPass = null;
    target.mBtnSave = null;
  }
}
