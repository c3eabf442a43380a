/*
 * Binds the fragment's four annotated views from the inflated layout and releases them on unbind.
 * findRequiredViewAsType throws if an id is missing, and a second unbind throws
 * IllegalStateException because the target was cleared on the first call.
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
import com.torrono.kalaok2.widget.TvPageRecyclerView;

public class SongListFragment_ViewBinding implements Unbinder {
  private SongListFragment target;

  @UiThread
  public SongListFragment_ViewBinding(SongListFragment target, View source) {
    this.target = target;

    target.mRvSearchSong = Utils.findRequiredViewAsType(source, R.id.rv_search_song, "field 'mRvSearchSong'", TvPageRecyclerView.class);
    target.mTvSearchCount = Utils.findRequiredViewAsType(source, R.id.tv_search_count, "field 'mTvSearchCount'", TextView.class);
    target.mIvSearchCount = Utils.findRequiredViewAsType(source, R.id.iv_search_count, "field 'mIvSearchCount'", ImageView.class);
    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'mLlMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the check above.
    this.target = null;

    target.mRvSearchSong = null;
    target.mTvSearchCount = null;
    target.mIvSearchCount = null;
    target.mLlMore = null;
  }
}
