/*
 * Connects a PlaySongReportDialog to its inflated layout. The constructor looks up every bound
 * view by id and assigns it to the dialog's field; a missing view or a view of the wrong type
 * fails at once, with the quoted field name in the error message. The next-song area, replay and
 * share views also get click listeners that forward to the dialog's onClick, and these three views
 * are kept in this class so unbind can remove their listeners. unbind nulls every field, detaches
 * those listeners, and may be called only once.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlaySongReportDialog_ViewBinding implements Unbinder {
  private PlaySongReportDialog target;

  /**
   * Kept only so unbind can detach its click listener; the same holds for singAgainView and
   * shareView.
   */
  private View nextView;

  private View singAgainView;

  private View shareView;

  @UiThread
  public PlaySongReportDialog_ViewBinding(final PlaySongReportDialog target, View source) {
    this.target = target;

    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
    target.mTvSongLevel = Utils.findRequiredViewAsType(source, R.id.tv_song_level, "field 'mTvSongLevel'", TextView.class);
    target.mTvLevelExplain = Utils.findRequiredViewAsType(source, R.id.tv_level_explain, "field 'mTvLevelExplain'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
    target.mTvSongScore = Utils.findRequiredViewAsType(source, R.id.tv_song_score, "field 'mTvSongScore'", TextView.class);
    target.mTvSongCombo = Utils.findRequiredViewAsType(source, R.id.tv_song_combo, "field 'mTvSongCombo'", TextView.class);
    target.mTvSongRank = Utils.findRequiredViewAsType(source, R.id.tv_song_rank, "field 'mTvSongRank'", TextView.class);
    target.mTvSongBeat = Utils.findRequiredViewAsType(source, R.id.tv_song_beat, "field 'mTvSongBeat'", TextView.class);
    target.mTvSingCount = Utils.findRequiredViewAsType(source, R.id.tv_sing_count, "field 'mTvSingCount'", TextView.class);
    View view;
    // Looked up as a plain View first because it is both a field and a click target; castView then
    // checks that it is a ViewGroup.
    view = Utils.findRequiredView(source, R.id.cl_next, "field 'mClNext' and method 'onClick'");
    target.mClNext = Utils.castView(view, R.id.cl_next, "field 'mClNext'", ViewGroup.class);
    nextView = view;
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a double
    // press doesn't run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mTvNextSongName = Utils.findRequiredViewAsType(source, R.id.tv_next_song_name, "field 'mTvNextSongName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sing_again, "field 'mBtnSingAgain' and method 'onClick'");
    target.mBtnSingAgain = Utils.castView(view, R.id.btn_sing_again, "field 'mBtnSingAgain'", Button.class);
    singAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onClick'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", Button.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPersonNameSecond = Utils.findRequiredViewAsType(source, R.id.tv_person_name_second, "field 'mTvPersonNameSecond'", TextView.class);
    target.mTvPersonScoreSecond = Utils.findRequiredViewAsType(source, R.id.tv_person_score_second, "field 'mTvPersonScoreSecond'", TextView.class);
    target.mTvPersonNameFirst = Utils.findRequiredViewAsType(source, R.id.tv_person_name_first, "field 'mTvPersonNameFirst'", TextView.class);
    target.mTvPersonScoreFirst = Utils.findRequiredViewAsType(source, R.id.tv_person_score_first, "field 'mTvPersonScoreFirst'", TextView.class);
    target.mTvPersonNameThird = Utils.findRequiredViewAsType(source, R.id.tv_person_name_third, "field 'mTvPersonNameThird'", TextView.class);
    target.mTvPersonScoreThird = Utils.findRequiredViewAsType(source, R.id.tv_person_score_third, "field 'mTvPersonScoreThird'", TextView.class);
    target.mRvSongRink = Utils.findRequiredViewAsType(source, R.id.rv_song_rink, "field 'mRvSongRink'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaySongReportDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSongName = null;
    target.mTvSongLevel = null;
    target.mTvLevelExplain = null;
    target.mIvLevel = null;
    target.mTvSongScore = null;
    target.mTvSongCombo = null;
    target.mTvSongRank = null;
    target.mTvSongBeat = null;
    target.mTvSingCount = null;
    target.mClNext = null;
    target.mTvNext = null;
    target.mTvNextSongName = null;
    target.mBtnSingAgain = null;
    target.mBtnShare = null;
    target.mTvPersonNameSecond = null;
    target.mTvPersonScoreSecond = null;
    target.mTvPersonNameFirst = null;
    target.mTvPersonScoreFirst = null;
    target.mTvPersonNameThird = null;
    target.mTvPersonScoreThird = null;
    target.mRvSongRink = null;

    // Without this step, views that outlive the binding would still call into the dialog when
    // clicked.
    nextView.setOnClickListener(null);
    nextView = null;
    singAgainView.setOnClickListener(null);
    singAgainView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
