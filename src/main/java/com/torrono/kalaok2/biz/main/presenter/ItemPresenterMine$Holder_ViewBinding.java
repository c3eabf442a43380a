package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.ShakeConstraintLayout;
import com.torrono.kalaok2.widget.CircleImageView;
import com.torrono.kalaok2.widget.RoundImageView;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;

/**
 * Binds each Holder field to its view by id and type, and clears all of them again in unbind.
 */
public class ItemPresenterMine$Holder_ViewBinding implements Unbinder {
  private ItemPresenterMine.Holder target;

  @UiThread
  public ItemPresenterMine$Holder_ViewBinding(ItemPresenterMine.Holder target, View source) {
    this.target = target;

    target.clFragmentRoot = Utils.findRequiredViewAsType(source, R.id.cl_fragment_root, "field 'clFragmentRoot'", ShakeConstraintLayout.class);
    target.ivFrame = Utils.findRequiredViewAsType(source, R.id.iv_frame, "field 'ivFrame'", ImageView.class);
    target.ivAvatarCursor = Utils.findRequiredViewAsType(source, R.id.iv_avatar_cursor, "field 'ivAvatarCursor'", ImageView.class);
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    target.ivHonor = Utils.findRequiredViewAsType(source, R.id.iv_honor, "field 'ivHonor'", ImageView.class);
    target.tvHonorName = Utils.findRequiredViewAsType(source, R.id.tv_honor_name, "field 'tvHonorName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvHonor = Utils.findRequiredViewAsType(source, R.id.tv_honor, "field 'tvHonor'", TextView.class);
    target.tvBindingWechatHint = Utils.findRequiredViewAsType(source, R.id.hint_binding_wechat, "field 'tvBindingWechatHint'", TextView.class);
    target.btnWechat = Utils.findRequiredViewAsType(source, R.id.btn_wechat, "field 'btnWechat'", TextView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'tvSignIn'", TextView.class);
    // This field is a plain View, so it is looked up without a type check.
    target.viewVipStatus = Utils.findRequiredView(source, R.id.view_vip_status, "field 'viewVipStatus'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.orderDateTv = Utils.findRequiredViewAsType(source, R.id.orderDateTv, "field 'orderDateTv'", TextView.class);
    target.clUserInfo = Utils.findRequiredViewAsType(source, R.id.cl_user_info, "field 'clUserInfo'", ConstraintLayout.class);
    target.ivPointMall = Utils.findRequiredViewAsType(source, R.id.iv_point_mall, "field 'ivPointMall'", RoundImageView.class);
    target.ivHaveSomeList = Utils.findRequiredViewAsType(source, R.id.iv_have_some_list, "field 'ivHaveSomeList'", RoundImageView.class);
    target.ivHistoryVod = Utils.findRequiredViewAsType(source, R.id.iv_history_vod, "field 'ivHistoryVod'", RoundImageView.class);
    target.ivMyCollection = Utils.findRequiredViewAsType(source, R.id.iv_my_collection, "field 'ivMyCollection'", RoundImageView.class);
    target.ivMyMessage = Utils.findRequiredViewAsType(source, R.id.iv_my_message, "field 'ivMyMessage'", RoundImageView.class);
    target.tvUnreadMsg = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg, "field 'tvUnreadMsg'", TextView.class);
    target.clMyMessage = Utils.findRequiredViewAsType(source, R.id.cl_my_message, "field 'clMyMessage'", CursorConstraintLayout.class);
    target.ivHonorMetal = Utils.findRequiredViewAsType(source, R.id.iv_honor_metal, "field 'ivHonorMetal'", RoundImageView.class);
    target.ivPreferencesManagement = Utils.findRequiredViewAsType(source, R.id.iv_preferences_management, "field 'ivPreferencesManagement'", RoundImageView.class);
    target.ivSystemSetting = Utils.findRequiredViewAsType(source, R.id.iv_system_setting, "field 'ivSystemSetting'", RoundImageView.class);
    target.ivHelpInfo = Utils.findRequiredViewAsType(source, R.id.iv_help_info, "field 'ivHelpInfo'", RoundImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ItemPresenterMine.Holder target = this.target;
    // Unbinding is allowed only once. A second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later unbind sees the cleared state.
    this.target = null;

    // Nulling each field lets the holder release its views after unbinding.
    target.clFragmentRoot = null;
    target.ivFrame = null;
    target.ivAvatarCursor = null;
    target.ivPoint = null;
    target.ivHonor = null;
    target.tvHonorName = null;
    target.tvAccount = null;
    target.tvPoint = null;
    target.tvHonor = null;
    target.tvBindingWechatHint = null;
    target.btnWechat = null;
    target.tvSignIn = null;
    target.viewVipStatus = null;
    target.ivAvatar = null;
    target.orderDateTv = null;
    target.clUserInfo = null;
    target.ivPointMall = null;
    target.ivHaveSomeList = null;
    target.ivHistoryVod = null;
    target.ivMyCollection = null;
    target.ivMyMessage = null;
    target.tvUnreadMsg = null;
    target.clMyMessage = null;
    target.ivHonorMetal = null;
    target.ivPreferencesManagement = null;
    target.ivSystemSetting = null;
    target.ivHelpInfo = null;
  }
}
