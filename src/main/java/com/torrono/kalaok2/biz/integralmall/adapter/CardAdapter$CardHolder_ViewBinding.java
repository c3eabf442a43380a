/*
 * Attaches the five views of a card list row to the fields of CardAdapter.CardHolder, and detaches
 * them again. The constructor looks up each field's id under the row's root view and checks the
 * view's type. unbind clears all five fields and must be called only once for each binding object.
 */
package com.torrono.kalaok2.biz.integralmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class CardAdapter$CardHolder_ViewBinding implements Unbinder {
  private CardAdapter.CardHolder target;

  @UiThread
  public CardAdapter$CardHolder_ViewBinding(CardAdapter.CardHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw; the quoted field name only
    // appears in that error message.
    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
    target.tvStockCount = Utils.findRequiredViewAsType(source, R.id.tv_stock_count, "field 'tvStockCount'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardAdapter.CardHolder target = this.target;
    // target is nulled below, so calling unbind twice ends with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoods = null;
    target.tvStockCount = null;
    target.tvExplain = null;
    target.tvScore = null;
    target.tvExchange = null;
  }
}
