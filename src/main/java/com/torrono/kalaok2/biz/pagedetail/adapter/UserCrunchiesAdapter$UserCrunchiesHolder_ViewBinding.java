/*
 * Supplies the view binding for each user ranking row holder, which finds its five views by id and
 * stores them in the holder's fields. unbind() nulls those fields and may succeed only once.
 */
package com.torrono.kalaok2.biz.pagedetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.CircleImageView;

public class UserCrunchiesAdapter$UserCrunchiesHolder_ViewBinding implements Unbinder {
  /**
   * Null after the first unbind(). That is the marker the second call checks.
   */
  private UserCrunchiesAdapter.UserCrunchiesHolder target;

  @UiThread
  public UserCrunchiesAdapter$UserCrunchiesHolder_ViewBinding(
      UserCrunchiesAdapter.UserCrunchiesHolder target, View source) {
    this.target = target;

    // Throws when the id is absent from the row layout or the view is of another class, naming the
    // field in the message.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.tvSingerName = Utils.findRequiredViewAsType(source, R.id.tv_singer_name, "field 'tvSingerName'", TextView.class);
    target.tvSingerDesc = Utils.findRequiredViewAsType(source, R.id.tv_singer_desc, "field 'tvSingerDesc'", TextView.class);
    target.clUserInfo = Utils.findRequiredViewAsType(source, R.id.cl_user_info, "field 'clUserInfo'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCrunchiesAdapter.UserCrunchiesHolder target = this.target;
    // A second unbind() throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPosition = null;
    target.ivPortrait = null;
    target.tvSingerName = null;
    target.tvSingerDesc = null;
    target.clUserInfo = null;
  }
}
