/*
 * Connects a ChooseSongSearchSingerAdapter.PlayerHolder to its item view: the constructor looks up
 * the singer image, cursor image and name text by id and stores them in the holder's fields, and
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

public class ChooseSongSearchSingerAdapter$PlayerHolder_ViewBinding implements Unbinder {
  private ChooseSongSearchSingerAdapter.PlayerHolder target;

  @UiThread
  public ChooseSongSearchSingerAdapter$PlayerHolder_ViewBinding(
      ChooseSongSearchSingerAdapter.PlayerHolder target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field string, if the id is missing from the source view or
    // the view found has another type, so the item layout must contain all three ids.
    target.ivSinger = Utils.findRequiredViewAsType(source, R.id.iv_singer, "field 'ivSinger'", CircleImageView.class);
    target.ivCursor = Utils.findRequiredViewAsType(source, R.id.iv_cursor, "field 'ivCursor'", ImageView.class);
    target.tvSingerName = Utils.findRequiredViewAsType(source, R.id.tv_singer_name, "field 'tvSingerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSongSearchSingerAdapter.PlayerHolder target = this.target;
    // A second unbind throws here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSinger = null;
    target.ivCursor = null;
    target.tvSingerName = null;
  }
}
