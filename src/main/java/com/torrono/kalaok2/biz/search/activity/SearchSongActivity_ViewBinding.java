/*
 * Connects the eighteen view fields of SearchSongActivity to views found by id under source, and
 * sets each of them back to null on unbind. Each lookup must succeed when the binding is created,
 * and unbind may run only once.
 */
package com.torrono.kalaok2.biz.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.search.widget.WaveView;
import com.torrono.tv.lib.component.common.focusview.FocusInitView;

public class SearchSongActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses it as a once-only guard.
   */
  private SearchSongActivity target;

  @UiThread
  public SearchSongActivity_ViewBinding(SearchSongActivity target, View source) {
    // The target is stored before the lookups, so it is already set when the first lookup fails
    // and throws.
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view cannot be
    // cast, so one absent view stops the whole binding.
    target.focusInitView = Utils.findRequiredViewAsType(source, R.id.focus_init_view, "field 'focusInitView'", FocusInitView.class);
    // The voice search text field is looked up as a plain EditText, so any EditText subclass in
    // the layout also fits.
    target.mEtSearchSongByVoice = Utils.findRequiredViewAsType(source, R.id.et_search_song_by_voice, "field 'mEtSearchSongByVoice'", EditText.class);
    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    target.mIvVoiceCursor = Utils.findRequiredViewAsType(source, R.id.iv_voice_cursor, "field 'mIvVoiceCursor'", ImageView.class);
    // Both the Button type and the ConstraintLayout type on the next line must match the layout's
    // real view classes, or the cast fails.
    target.mBtnGoBackChooseSong = Utils.findRequiredViewAsType(source, R.id.btn_go_back_choose_song, "field 'mBtnGoBackChooseSong'", Button.class);
    target.mClChooseSongByVoice = Utils.findRequiredViewAsType(source, R.id.cl_choose_song_by_voice, "field 'mClChooseSongByVoice'", ConstraintLayout.class);
    target.mLlChooseSongTab = Utils.findRequiredViewAsType(source, R.id.ll_choose_song_tab, "field 'mLlChooseSongTab'", LinearLayout.class);
    target.mFlChooseSongType = Utils.findRequiredViewAsType(source, R.id.fl_choose_song_type, "field 'mFlChooseSongType'", FrameLayout.class);
    target.mClChooseSongLeft = Utils.findRequiredViewAsType(source, R.id.cl_choose_song_left, "field 'mClChooseSongLeft'", ConstraintLayout.class);
    // The result, accurate-search and fuzzy-search labels are three separate TextView ids, and
    // each one must be present.
    target.mTvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'mTvSearchResult'", TextView.class);
    target.mTvAccurateSearch = Utils.findRequiredViewAsType(source, R.id.tv_accurate_search, "field 'mTvAccurateSearch'", TextView.class);
    target.mTvFuzzySearch = Utils.findRequiredViewAsType(source, R.id.tv_fuzzy_search, "field 'mTvFuzzySearch'", TextView.class);
    target.mLlChooseByPhone = Utils.findRequiredViewAsType(source, R.id.ll_choose_by_phone, "field 'mLlChooseByPhone'", LinearLayout.class);
    target.mTvSelectedSongCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_song_count, "field 'mTvSelectedSongCount'", TextView.class);
    target.mLlSelectedSongCount = Utils.findRequiredViewAsType(source, R.id.ll_selected_song_count, "field 'mLlSelectedSongCount'", LinearLayout.class);
    target.mFlChooseSongResult = Utils.findRequiredViewAsType(source, R.id.fl_choose_song_result, "field 'mFlChooseSongResult'", FrameLayout.class);
    // WaveView is a type from this app's search widget package, so the layout element under
    // view_wave must be that class or a subclass.
    target.mViewWave = Utils.findRequiredViewAsType(source, R.id.view_wave, "field 'mViewWave'", WaveView.class);
    // Error text view, the last of the eighteen lookups; a field added to SearchSongActivity also
    // needs a lookup here and a matching clear in unbind.
    target.mTvRequestError = Utils.findRequiredViewAsType(source, R.id.tv_request_error, "field 'mTvRequestError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local first, so the clearing below still works after this.target is
    // nulled.
    SearchSongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the view fields are cleared, so any later unbind call throws even if
    // the clearing is cut short.
    this.target = null;

    // Clears every field bound in the constructor, so the activity stops holding references to
    // these views.
    target.focusInitView = null;
    target.mEtSearchSongByVoice = null;
    target.mIvVoice = null;
    target.mIvVoiceCursor = null;
    target.mBtnGoBackChooseSong = null;
    target.mClChooseSongByVoice = null;
    target.mLlChooseSongTab = null;
    target.mFlChooseSongType = null;
    target.mClChooseSongLeft = null;
    target.mTvSearchResult = null;
    target.mTvAccurateSearch = null;
    target.mTvFuzzySearch = null;
    target.mLlChooseByPhone = null;
    target.mTvSelectedSongCount = null;
    target.mLlSelectedSongCount = null;
    target.mFlChooseSongResult = null;
    target.mViewWave = null;
    target.mTvRequestError = null;
  }
}
