/*
 * Binds the six child views of a RadioCollectionAdapter row to the holder's fields by resource ID
 * and clears them on unbind. unbind nulls every field so the holder no longer references the item
 * views.
 */
package com.torrono.kalaok2.biz.mine.data.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class RadioCollectionAdapter$MusicRadioFavoritesHolder_ViewBinding implements Unbinder {
  private RadioCollectionAdapter.MusicRadioFavoritesHolder target;

  /**
   * Each lookup throws if the ID is absent from the layout or the view has a different class.
   */
  @UiThread
  public RadioCollectionAdapter$MusicRadioFavoritesHolder_ViewBinding(
      RadioCollectionAdapter.MusicRadioFavoritesHolder target, View source) {
    this.target = target;

    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvRadioName = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tvRadioName'", TextView.class);
    target.tvRadioDesc = Utils.findRequiredViewAsType(source, R.id.tv_radio_desc, "field 'tvRadioDesc'", TextView.class);
    target.clRadioInfo = Utils.findRequiredViewAsType(source, R.id.cl_radio_info, "field 'clRadioInfo'", ConstraintLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivLabelMp3 = Utils.findRequiredViewAsType(source, R.id.iv_label_mp3, "field 'ivLabelMp3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws, since the first call sets target to null.
    RadioCollectionAdapter.MusicRadioFavoritesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortrait = null;
    target.tvRadioName = null;
    target.tvRadioDesc = null;
    target.clRadioInfo = null;
    target.ivDelete = null;
    target.ivLabelMp3 = null;
  }
}
