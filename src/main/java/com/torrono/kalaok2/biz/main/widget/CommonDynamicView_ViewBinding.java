package com.torrono.kalaok2.biz.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

/**
 * findRequiredViewAsType throws if either view is missing from the layout or has the wrong type.
 */
public class CommonDynamicView_ViewBinding implements Unbinder {
  private CommonDynamicView target;

  @UiThread
  public CommonDynamicView_ViewBinding(CommonDynamicView target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDynamicView target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mIvLight = null;
  }
}
