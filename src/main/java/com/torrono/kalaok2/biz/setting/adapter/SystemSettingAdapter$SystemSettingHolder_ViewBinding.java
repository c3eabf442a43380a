/*
 * Connects a SystemSettingHolder's switch, label and root layout fields to the matching views in
 * its row by id, and unbind later clears those same three fields. The constructor runs once per
 * holder, and unbind may succeed only once per binding.
 */
package com.torrono.kalaok2.biz.setting.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;

public class SystemSettingAdapter$SystemSettingHolder_ViewBinding implements Unbinder {
  private SystemSettingAdapter.SystemSettingHolder target;

  @UiThread
  public SystemSettingAdapter$SystemSettingHolder_ViewBinding(
      SystemSettingAdapter.SystemSettingHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, and the
    // quoted field name is included in that error.
    target.tbSwitch = Utils.findRequiredViewAsType(source, R.id.tb_switch, "field 'tbSwitch'", ToggleButton.class);
    target.tvSwitchName = Utils.findRequiredViewAsType(source, R.id.tv_switch_name, "field 'tvSwitchName'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CursorConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingAdapter.SystemSettingHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSwitch = null;
    target.tvSwitchName = null;
    target.clRoot = null;
  }
}
