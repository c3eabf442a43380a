/*
 * Puts the six views of the account selector layout into the fields of an AccountSelectorActivity
 * and releases them on unbind. Three views are taken as plain View, and the others are checked as
 * TextView or ImageView.
 */
package com.torrono.kalaok2.biz.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class AccountSelectorActivity_ViewBinding implements Unbinder {
  private AccountSelectorActivity target;

  @UiThread
  public AccountSelectorActivity_ViewBinding(AccountSelectorActivity target, View source) {
    this.target = target;

    // findRequiredView fails, naming the quoted field, when the id is missing from the layout.
    target.mTvLoginTip = Utils.findRequiredView(source, R.id.tv_login_tip, "field 'mTvLoginTip'");
    target.mWxCursor = Utils.findRequiredView(source, R.id.cursor_wx, "field 'mWxCursor'");
    target.mYkCursor = Utils.findRequiredView(source, R.id.cursor_yk, "field 'mYkCursor'");
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    target.mIvAgreement = Utils.findRequiredViewAsType(source, R.id.iv_agreement, "field 'mIvAgreement'", ImageView.class);
    target.mIvAgreementEnsure = Utils.findRequiredViewAsType(source, R.id.iv_agreement_ensure, "field 'mIvAgreementEnsure'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSelectorActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are nulled.
    this.target = null;

    target.mTvLoginTip = null;
    target.mWxCursor = null;
    target.mYkCursor = null;
    target.mTvAgreement = null;
    target.mIvAgreement = null;
    target.mIvAgreementEnsure = null;
  }
}
