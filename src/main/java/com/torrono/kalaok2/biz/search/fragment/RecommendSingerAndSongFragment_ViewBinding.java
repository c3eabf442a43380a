/*
 * Connects the fragment's @BindView fields to views in the layout and clears them again. The
 * constructor looks up each id in the source view and casts it to the field's type, failing if a
 * view is missing or has the wrong type. unbind nulls every field and can run only once per
 * binding.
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
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;

public class RecommendSingerAndSongFragment_ViewBinding implements Unbinder {
  private RecommendSingerAndSongFragment target;

  @UiThread
  public RecommendSingerAndSongFragment_ViewBinding(RecommendSingerAndSongFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the id is absent or the view
    // has a different class.
    target.mIvSingerMoreRight = Utils.findRequiredViewAsType(source, R.id.iv_singer_more_right, "field 'mIvSingerMoreRight'", ImageView.class);
    target.mTvSearchCount = Utils.findRequiredViewAsType(source, R.id.tv_search_count, "field 'mTvSearchCount'", TextView.class);
    target.mIvSearchCount = Utils.findRequiredViewAsType(source, R.id.iv_search_count, "field 'mIvSearchCount'", ImageView.class);
    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'mLlMore'", LinearLayout.class);
    target.mRvRecommendSinger = Utils.findRequiredViewAsType(source, R.id.rv_recommend_singer, "field 'mRvRecommendSinger'", CenterFocusRecyclerView.class);
    target.mRvRecommendSong = Utils.findRequiredViewAsType(source, R.id.rv_recommend_song, "field 'mRvRecommendSong'", TvPageRecyclerView.class);
    target.mIvSingerMoreLeft = Utils.findRequiredViewAsType(source, R.id.iv_singer_more_left, "field 'mIvSingerMoreLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendSingerAndSongFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means a failed or repeated unbind never touches the fragment
    // again.
    this.target = null;

    target.mIvSingerMoreRight = null;
    target.mTvSearchCount = null;
    target.mIvSearchCount = null;
    target.mLlMore = null;
    target.mRvRecommendSinger = null;
    target.mRvRecommendSong = null;
    target.mIvSingerMoreLeft = null;
  }
}
