/*
 * Binds each @BindView field of ChooseSongByPinyinFragment to its view in the inflated layout,
 * then clears those fields on unbind. The constructor looks each id up under source and requires
 * it to have the field's type. unbind nulls every field and works once; a second call throws
 * IllegalStateException. After unbind, any fragment code that touches these fields sees null.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class ChooseSongByPinyinFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null marks the bindings as cleared.
     */
    private ChooseSongByPinyinFragment target;

    @UiThread
    public ChooseSongByPinyinFragment_ViewBinding(ChooseSongByPinyinFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field when the id is missing from
        // the layout or the view has a different type, so layout and fields must agree.
        target.mEtSearchSong = Utils.findRequiredViewAsType(source, R.id.et_search_song, "field 'mEtSearchSong'", EditText.class);
        target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", Button.class);
        target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        target.mRvKeyboardTotal = Utils.findRequiredViewAsType(source, R.id.rv_keyboard_total, "field 'mRvKeyboardTotal'", RecyclerView.class);
        target.mRvKeyboardNine = Utils.findRequiredViewAsType(source, R.id.rv_keyboard_nine, "field 'mRvKeyboardNine'", RecyclerView.class);
        target.mBtnLetterCenter = Utils.findRequiredViewAsType(source, R.id.btn_letter_center, "field 'mBtnLetterCenter'", Button.class);
        target.mBtnLetterLeft = Utils.findRequiredViewAsType(source, R.id.btn_letter_left, "field 'mBtnLetterLeft'", Button.class);
        target.mBtnLetterRight = Utils.findRequiredViewAsType(source, R.id.btn_letter_right, "field 'mBtnLetterRight'", Button.class);
        target.mBtnLetterUp = Utils.findRequiredViewAsType(source, R.id.btn_letter_up, "field 'mBtnLetterUp'", Button.class);
        target.mClKeyboardLetter = Utils.findRequiredViewAsType(source, R.id.cl_keyboard_letter, "field 'mClKeyboardLetter'", ConstraintLayout.class);
        target.mFlKeyboard = Utils.findRequiredViewAsType(source, R.id.cl_keyboard, "field 'mFlKeyboard'", ConstraintLayout.class);
        target.mBtnKeyboardType = Utils.findRequiredViewAsType(source, R.id.btn_keyboard_type, "field 'mBtnKeyboardType'", Button.class);
        target.mLlChooseSongByVoice = Utils.findRequiredViewAsType(source, R.id.ll_choose_song_by_voice, "field 'mLlChooseSongByVoice'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseSongByPinyinFragment target = this.target;
        // A second unbind finds the target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the destroyed view hierarchy be collected while the
        // fragment object lives on.
        target.mEtSearchSong = null;
        target.mBtnClear = null;
        target.mBtnDelete = null;
        target.mRvKeyboardTotal = null;
        target.mRvKeyboardNine = null;
        target.mBtnLetterCenter = null;
        target.mBtnLetterLeft = null;
        target.mBtnLetterRight = null;
        target.mBtnLetterUp = null;
        target.mClKeyboardLetter = null;
        target.mFlKeyboard = null;
        target.mBtnKeyboardType = null;
        target.mLlChooseSongByVoice = null;
    }
}
