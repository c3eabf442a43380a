/*
 * Connects a RecommendSingerAdapter.PlayerHolder to its item view: the constructor looks up the
 * singer image, cursor image and name text by id and stores them in the holder's fields, and
 * unbind sets them back to null.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.CircleImageView;

public class RecommendSingerAdapter$PlayerHolder_ViewBinding implements Unbinder {
  private RecommendSingerAdapter.PlayerHolder target;

  @UiThread
  public RecommendSingerAdapter$PlayerHolder_ViewBinding(RecommendSingerAdapter.PlayerHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, quoting the field string, if the id is absent or the view found has
    // another type, so the layout must contain all three ids.
    target.ivSinger = Utils.findRequiredViewAsType(source, R.id.iv_singer, "field 'ivSinger'", CircleImageView.class);
    target.ivCursor = Utils.findRequiredViewAsType(source, R.id.iv_cursor, "field 'ivCursor'", ImageView.class);
    target.tvSingerName = Utils.findRequiredViewAsType(source, R.id.tv_singer_name, "field 'tvSingerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendSingerAdapter.PlayerHolder target = this.target;
    // Calling unbind a second time throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSinger = null;
    target.ivCursor = null;
    target.tvSingerName = null;
  }
}
