/*
 * Fills SingerListFragment's four view fields from the inflated layout by id; Butter Knife's
 * required lookup throws if a view is missing or has the wrong type. unbind nulls those fields
 * when the view is torn down.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;

public class SingerListFragment_ViewBinding implements Unbinder {
  private SingerListFragment target;

  @UiThread
  public SingerListFragment_ViewBinding(SingerListFragment target, View source) {
    this.target = target;

    target.mRvSearchSinger = Utils.findRequiredViewAsType(source, R.id.rv_search_singer, "field 'mRvSearchSinger'", CenterFocusRecyclerView.class);
    target.mTvSearchCount = Utils.findRequiredViewAsType(source, R.id.tv_search_count, "field 'mTvSearchCount'", TextView.class);
    target.mIvSearchCount = Utils.findRequiredViewAsType(source, R.id.iv_search_count, "field 'mIvSearchCount'", ImageView.class);
    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'mLlMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingerListFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSearchSinger = null;
    target.mTvSearchCount = null;
    target.mIvSearchCount = null;
    target.mLlMore = null;
  }
}
