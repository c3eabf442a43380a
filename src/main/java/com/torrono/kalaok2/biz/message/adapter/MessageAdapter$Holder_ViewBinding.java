/*
 * Puts the eight views of one message list row into the fields of a MessageAdapter.Holder and
 * later clears them. The constructor looks up each view by id under the row's root view, and
 * unbind releases them; unbind may run only once.
 */
package com.torrono.kalaok2.biz.message.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class MessageAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private MessageAdapter.Holder holder;

  @UiThread
  public MessageAdapter$Holder_ViewBinding(MessageAdapter.Holder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing from the layout
    // or the view is not of the given class.
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    holder.ivLookDetail = Utils.findRequiredViewAsType(source, R.id.iv_look_detail, "field 'ivLookDetail'", ImageView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'ivRedDot'", ImageView.class);
    holder.clMsgContent = Utils.findRequiredViewAsType(source, R.id.cl_msg_content, "field 'clMsgContent'", ConstraintLayout.class);
    holder.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.Holder holder = this.holder;
    // A second call throws, so each binding is released exactly once.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Nulling every field drops the holder's references to the row's views.
    holder.ivIcon = null;
    holder.tvTitle = null;
    holder.tvContent = null;
    holder.ivLookDetail = null;
    holder.tvTime = null;
    holder.ivRedDot = null;
    holder.clMsgContent = null;
    holder.ivDelete = null;
  }
}
