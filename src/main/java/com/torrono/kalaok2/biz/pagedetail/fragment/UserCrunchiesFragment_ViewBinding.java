/*
 * Connects five views of the user ranking layout to UserCrunchiesFragment's fields by id, and
 * nulls them again on unbind. Construct once, then unbind once; a second unbind finds the target
 * already null and throws.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.TvPageRecyclerView;

public class UserCrunchiesFragment_ViewBinding implements Unbinder {
  private UserCrunchiesFragment target;

  @UiThread
  public UserCrunchiesFragment_ViewBinding(UserCrunchiesFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has another type; the quoted field name
    // appears in the message.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
    target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
    target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCrunchiesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binder no longer refers to the fragment.
    this.target = null;

    target.mTvName = null;
    target.mTvIntroduce = null;
    target.mRecyclerView = null;
    target.mTvTotalNumber = null;
    target.mLlTotalNumber = null;
  }
}
