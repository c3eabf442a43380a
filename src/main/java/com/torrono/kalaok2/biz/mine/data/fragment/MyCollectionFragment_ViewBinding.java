/*
 * Binds the tab-host LinearLayout of a MyCollectionFragment to mLlTabHost, failing if it is
 * missing. unbind nulls that field and throws if called twice.
 */
package com.torrono.kalaok2.biz.mine.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class MyCollectionFragment_ViewBinding implements Unbinder {
  private MyCollectionFragment target;

  @UiThread
  public MyCollectionFragment_ViewBinding(MyCollectionFragment target, View source) {
    this.target = target;

    target.mLlTabHost = Utils.findRequiredViewAsType(source, R.id.ll_tab_host, "field 'mLlTabHost'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this is null, the fragment's event-bus observer for down-focus skips its work.
    target.mLlTabHost = null;
  }
}
