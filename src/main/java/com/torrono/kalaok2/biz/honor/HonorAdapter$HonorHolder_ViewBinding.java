/*
 * Connects the eight views of an honor card holder to its fields by resource id, and sets them
 * back to null on unbind. The constructor performs every lookup, so a holder is usable only after
 * it runs. unbind may be called once, and a second call throws because the stored holder is
 * cleared first.
 */
package com.torrono.kalaok2.biz.honor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;

public class HonorAdapter$HonorHolder_ViewBinding implements Unbinder {
  private HonorAdapter.HonorHolder holder;

  @UiThread
  public HonorAdapter$HonorHolder_ViewBinding(HonorAdapter.HonorHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws when the id is missing from the card or the view found is not of the
    // named class, and the message names the field.
    holder.ivHonor = Utils.findRequiredViewAsType(source, R.id.iv_honor, "field 'ivHonor'", ImageView.class);
    holder.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    holder.pbHonor = Utils.findRequiredViewAsType(source, R.id.pb_honor, "field 'pbHonor'", ProgressBar.class);
    holder.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    holder.llProgressbar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'llProgressbar'", LinearLayout.class);
    holder.tvWear = Utils.findRequiredViewAsType(source, R.id.tv_wear, "field 'tvWear'", TextView.class);
    holder.clHonorItem = Utils.findRequiredViewAsType(source, R.id.cl_honor_item, "field 'clHonorItem'", CursorConstraintLayout.class);
    holder.tvHonorName = Utils.findRequiredViewAsType(source, R.id.tv_honor_name, "field 'tvHonorName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HonorAdapter.HonorHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind fails at the check above.
    this.holder = null;

    holder.ivHonor = null;
    holder.tvDescription = null;
    holder.pbHonor = null;
    holder.tvProgress = null;
    holder.llProgressbar = null;
    holder.tvWear = null;
    holder.clHonorItem = null;
    holder.tvHonorName = null;
  }
}
