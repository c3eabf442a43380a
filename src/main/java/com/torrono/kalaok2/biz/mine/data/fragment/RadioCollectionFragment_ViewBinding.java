/*
 * Assigns the fragment's four view fields from the inflated layout by id and clears them again on
 * unbind. The constructor must run before those fields are used, and unbind may run only once per
 * binding.
 */
package com.torrono.kalaok2.biz.mine.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;

public class RadioCollectionFragment_ViewBinding implements Unbinder {
  private RadioCollectionFragment fragment;

  @UiThread
  public RadioCollectionFragment_ViewBinding(RadioCollectionFragment fragment, View source) {
    this.fragment = fragment;
    // findRequiredViewAsType throws if an id is missing from source or the view has another type,
    // so layout mismatches surface at bind time.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
    fragment.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
    fragment.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
    fragment.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", PageDetailCommonEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioCollectionFragment fragment = this.fragment;
    // A second unbind finds the reference already cleared and throws instead of clearing twice.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mRecyclerView = null;
    fragment.mTvTotalNumber = null;
    fragment.mLlTotalNumber = null;
    fragment.mEmptyView = null;
  }
}
