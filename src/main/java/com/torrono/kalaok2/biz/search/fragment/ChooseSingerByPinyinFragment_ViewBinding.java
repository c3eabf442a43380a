/*
 * Looks up the six views of ChooseSingerByPinyinFragment in its inflated layout and stores them in
 * the fragment's bound fields. On unbind it nulls those same fields.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class ChooseSingerByPinyinFragment_ViewBinding implements Unbinder {
  private ChooseSingerByPinyinFragment target;

  @UiThread
  public ChooseSingerByPinyinFragment_ViewBinding(ChooseSingerByPinyinFragment target,
      View source) {
    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // hold all six.
    this.target = target;

    target.mEtSearchSong = Utils.findRequiredViewAsType(source, R.id.et_search_song, "field 'mEtSearchSong'", EditText.class);
    target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", Button.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mRvKeyboardTotal = Utils.findRequiredViewAsType(source, R.id.rv_keyboard_total, "field 'mRvKeyboardTotal'", RecyclerView.class);
    target.mLlChooseSongByVoice = Utils.findRequiredViewAsType(source, R.id.ll_choose_song_by_voice, "field 'mLlChooseSongByVoice'", LinearLayout.class);
    target.mBtnAgainChooseRegion = Utils.findRequiredViewAsType(source, R.id.btn_again_choose_region, "field 'mBtnAgainChooseRegion'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target once; a second unbind finds it null and throws.
    ChooseSingerByPinyinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field nulled here is one the constructor set, so the fragment no longer holds views
    // from this layout.
    target.mEtSearchSong = null;
    target.mBtnClear = null;
    target.mBtnDelete = null;
    target.mRvKeyboardTotal = null;
    target.mLlChooseSongByVoice = null;
    target.mBtnAgainChooseRegion = null;
  }
}
