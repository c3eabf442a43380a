/*
 * Attaches the five views of a skin list row, including its bottom ConstraintLayout, to the fields
 * of SkinAdapter.SkinHolder. The constructor checks that each id exists under the row's root view
 * with the expected class. unbind nulls all five fields and can succeed only once for each binding
 * object.
 */
package com.torrono.kalaok2.biz.integralmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class SkinAdapter$SkinHolder_ViewBinding implements Unbinder {
  private SkinAdapter.SkinHolder target;

  @UiThread
  public SkinAdapter$SkinHolder_ViewBinding(SkinAdapter.SkinHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name is used only in that error message.
    target.ivTheme = Utils.findRequiredViewAsType(source, R.id.iv_theme, "field 'ivTheme'", ImageView.class);
    target.tvThemeTitle = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tvThemeTitle'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvConvert = Utils.findRequiredViewAsType(source, R.id.tv_convert, "field 'tvConvert'", TextView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinAdapter.SkinHolder target = this.target;
    // After the first unbind target is null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTheme = null;
    target.tvThemeTitle = null;
    target.tvScore = null;
    target.tvConvert = null;
    target.clBottom = null;
  }
}
