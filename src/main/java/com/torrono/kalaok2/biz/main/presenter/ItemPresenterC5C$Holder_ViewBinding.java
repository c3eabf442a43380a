/*
 * Fills every view field of an ItemPresenterC5C.Holder from its inflated item view: the title,
 * five grid cells, the bottom column background and twelve bottom image cells. unbind clears them
 * all again. ItemPresenterC5C.bindHolder reads these fields, so each id looked up here must exist
 * in the layout with a matching view type.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;

public class ItemPresenterC5C$Holder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null value doubles as the
   * already-unbound flag.
   */
  private ItemPresenterC5C.Holder target;

  /**
   * Marked for the UI thread because it walks the view tree of source.
   */
  @UiThread
  public ItemPresenterC5C$Holder_ViewBinding(ItemPresenterC5C.Holder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is absent or the
    // view has another type. A layout missing any of these nineteen views therefore breaks when
    // the holder is created, not later when it is bound.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.clDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
    target.clDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
    target.clDynamic3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_3, "field 'clDynamic3'", CommonDynamicView.class);
    target.clDynamic4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_4, "field 'clDynamic4'", CommonDynamicView.class);
    target.clDynamic5 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_5, "field 'clDynamic5'", CommonDynamicView.class);
    // The background is looked up as a plain ImageView; ItemPresenterC5C hands it to the image
    // loader as a View.
    target.ivBottomColumnBg = Utils.findRequiredViewAsType(source, R.id.iv_bottom_column_bg, "field 'ivBottomColumnBg'", ImageView.class);
    // The twelve bottom cells are CursorImageView rather than CommonDynamicView, matching the
    // array that bindHolder builds from them.
    target.clDynamicBottom1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_1, "field 'clDynamicBottom1'", CursorImageView.class);
    target.clDynamicBottom2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_2, "field 'clDynamicBottom2'", CursorImageView.class);
    target.clDynamicBottom3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_3, "field 'clDynamicBottom3'", CursorImageView.class);
    target.clDynamicBottom4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_4, "field 'clDynamicBottom4'", CursorImageView.class);
    target.clDynamicBottom5 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_5, "field 'clDynamicBottom5'", CursorImageView.class);
    target.clDynamicBottom6 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_6, "field 'clDynamicBottom6'", CursorImageView.class);
    target.clDynamicBottom7 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_7, "field 'clDynamicBottom7'", CursorImageView.class);
    target.clDynamicBottom8 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_8, "field 'clDynamicBottom8'", CursorImageView.class);
    target.clDynamicBottom9 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_9, "field 'clDynamicBottom9'", CursorImageView.class);
    target.clDynamicBottom10 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_10, "field 'clDynamicBottom10'", CursorImageView.class);
    target.clDynamicBottom11 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_11, "field 'clDynamicBottom11'", CursorImageView.class);
    target.clDynamicBottom12 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_bottom_12, "field 'clDynamicBottom12'", CursorImageView.class);
  }

  /**
   * Annotated CallSuper, so any override must call this method to clear the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterC5C.Holder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference means the holder no longer keeps these views reachable through
    // its fields.
    target.tvTitle = null;
    target.clDynamic1 = null;
    target.clDynamic2 = null;
    target.clDynamic3 = null;
    target.clDynamic4 = null;
    target.clDynamic5 = null;
    target.ivBottomColumnBg = null;
    target.clDynamicBottom1 = null;
    target.clDynamicBottom2 = null;
    target.clDynamicBottom3 = null;
    target.clDynamicBottom4 = null;
    target.clDynamicBottom5 = null;
    target.clDynamicBottom6 = null;
    target.clDynamicBottom7 = null;
    target.clDynamicBottom8 = null;
    target.clDynamicBottom9 = null;
    target.clDynamicBottom10 = null;
    target.clDynamicBottom11 = null;
    target.clDynamicBottom12 = null;
  }
}
