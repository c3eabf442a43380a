/*
 * Fills the activity's four @BindView fields from the given root view and clears them again in
 * unbind, which may run only once.
 */
package com.torrono.kalaok2.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if an id is absent from the layout
    // or the view has a different type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvSaveSetting = Utils.findRequiredViewAsType(source, R.id.iv_save_Setting, "field 'mIvSaveSetting'", ImageView.class);
    target.mRvSystemSetting = Utils.findRequiredViewAsType(source, R.id.rv_system_setting, "field 'mRvSystemSetting'", RecyclerView.class);
    target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after teardown.
    target.mTvTitle = null;
    target.mIvSaveSetting = null;
    target.mRvSystemSetting = null;
    target.mClContent = null;
  }
}
