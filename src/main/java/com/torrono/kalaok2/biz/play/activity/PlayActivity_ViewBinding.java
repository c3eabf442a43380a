/*
 * Connects PlayActivity's view fields to the inflated layout, wires its buttons, and later undoes
 * both. The constructor looks up each required view in source and stores it in a field of target.
 * Seven buttons also get a debouncing click listener that forwards to target.onClick, and their
 * views are kept in this object's own fields. unbind may run at most once, after construction: it
 * nulls every target field, then removes the seven listeners through the kept views, because the
 * target fields are already cleared by then.
 */
package com.torrono.kalaok2.biz.play.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.widget.GradeView;
import com.torrono.kalaok2.biz.play.widget.KscView;
import com.torrono.kalaok2.widget.StrokeTextView;

/**
 * Each instance serves one PlayActivity; target becomes null in unbind, and that null is how a
 * second unbind is detected.
 */
public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  /**
   * The seven viewBtn fields hold the same views as the matching target button fields; unbind
   * reads them here because it nulls the target fields first, and clearing their listeners drops
   * the anonymous listeners' hold on target.
   */
  private View viewBtnSing;

  private View viewBtnList;

  private View viewBtnNext;

  private View viewBtnAccompany;

  private View viewBtnReplay;

  private View viewBtnInteract;

  private View viewBtnMore;

  @UiThread
  public PlayActivity_ViewBinding(final PlayActivity target, View source) {
    this.target = target;

    // view is reused for each button: it is found once, cast into the target field, saved for
    // unbind, then given its listener.
    View view;
    target.mSurfacePlayContainer = Utils.findRequiredViewAsType(source, R.id.surface_play_container, "field 'mSurfacePlayContainer'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.btn_play_sing, "field 'mBtnSing' and method 'onClick'");
    target.mBtnSing = Utils.castView(view, R.id.btn_play_sing, "field 'mBtnSing'", Button.class);
    viewBtnSing = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step, posted after
    // the previous click, has run, so a fast double press does not call onClick twice; all seven
    // buttons share target.onClick, which has to tell them apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_list, "field 'mBtnList' and method 'onClick'");
    target.mBtnList = Utils.castView(view, R.id.btn_play_list, "field 'mBtnList'", Button.class);
    viewBtnList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_play_next, "field 'mBtnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_accompany, "field 'mBtnAccompany' and method 'onClick'");
    target.mBtnAccompany = Utils.castView(view, R.id.btn_play_accompany, "field 'mBtnAccompany'", Button.class);
    viewBtnAccompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_replay, "field 'mBtnReplay' and method 'onClick'");
    target.mBtnReplay = Utils.castView(view, R.id.btn_play_replay, "field 'mBtnReplay'", Button.class);
    viewBtnReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_interact, "field 'mBtnInteract' and method 'onClick'");
    target.mBtnInteract = Utils.castView(view, R.id.btn_play_interact, "field 'mBtnInteract'", Button.class);
    viewBtnInteract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_more, "field 'mBtnMore' and method 'onClick'");
    target.mBtnMore = Utils.castView(view, R.id.btn_play_more, "field 'mBtnMore'", Button.class);
    viewBtnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are bound as fields only, with no listeners, so unbind only has to null
    // them.
    target.mClPlayMenu = Utils.findRequiredViewAsType(source, R.id.cl_play_menu, "field 'mClPlayMenu'", ConstraintLayout.class);
    target.mTvPlayTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_title, "field 'mTvPlayTitle'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mSeekBarSecond = Utils.findRequiredViewAsType(source, R.id.seek_bar_second, "field 'mSeekBarSecond'", SeekBar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvPause = Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'mIvPause'", ImageView.class);
    target.mKscView = Utils.findRequiredViewAsType(source, R.id.ksc_view, "field 'mKscView'", KscView.class);
    target.mClPlayLyricsEmpty = Utils.findRequiredViewAsType(source, R.id.cl_play_lyrics_empty, "field 'mClPlayLyricsEmpty'", ConstraintLayout.class);
    target.mTvPlayTitleMp3 = Utils.findRequiredViewAsType(source, R.id.tv_play_title_mp3, "field 'mTvPlayTitleMp3'", TextView.class);
    target.mIvPlayBg = Utils.findRequiredViewAsType(source, R.id.iv_play_bg, "field 'mIvPlayBg'", ImageView.class);
    target.mTvCombo = Utils.findRequiredViewAsType(source, R.id.tv_combo, "field 'mTvCombo'", StrokeTextView.class);
    target.mGradeView = Utils.findRequiredViewAsType(source, R.id.gv_play_grade, "field 'mGradeView'", GradeView.class);
    target.mIvGif = Utils.findRequiredViewAsType(source, R.id.iv_play_gif, "field 'mIvGif'", ImageView.class);
    target.mFlPlayBarrage = Utils.findRequiredViewAsType(source, R.id.fl_play_barrage, "field 'mFlPlayBarrage'", FrameLayout.class);
    target.mLayoutPreAdContainer = Utils.findRequiredViewAsType(source, R.id.layout_pre_ad_container, "field 'mLayoutPreAdContainer'", FrameLayout.class);
    target.mIvPauseAdContainer = Utils.findRequiredViewAsType(source, R.id.iv_pause_ad_container, "field 'mIvPauseAdContainer'", ImageView.class);
    target.mIvFloatAd = Utils.findRequiredViewAsType(source, R.id.iv_float_ad, "field 'mIvFloatAd'", ImageView.class);
    target.mTvMenuMiGuProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_menu_mi_gu_product_desc, "field 'mTvMenuMiGuProductDesc'", TextView.class);
  }

  /**
   * Subclasses overriding unbind must call super. target is copied to a local and the field
   * cleared before anything else, so a second call throws IllegalStateException instead of running
   * again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these releases the activity's references to the views; any PlayActivity code reading
    // them after unbind gets null.
    target.mSurfacePlayContainer = null;
    target.mBtnSing = null;
    target.mBtnList = null;
    target.mBtnNext = null;
    target.mBtnAccompany = null;
    target.mBtnReplay = null;
    target.mBtnInteract = null;
    target.mBtnMore = null;
    target.mClPlayMenu = null;
    target.mTvPlayTitle = null;
    target.mSeekBar = null;
    target.mSeekBarSecond = null;
    target.mTvTime = null;
    target.mIvPause = null;
    target.mKscView = null;
    target.mClPlayLyricsEmpty = null;
    target.mTvPlayTitleMp3 = null;
    target.mIvPlayBg = null;
    target.mTvCombo = null;
    target.mGradeView = null;
    target.mIvGif = null;
    target.mFlPlayBarrage = null;
    target.mLayoutPreAdContainer = null;
    target.mIvPauseAdContainer = null;
    target.mIvFloatAd = null;
    target.mTvMenuMiGuProductDesc = null;

    // Listeners are removed through the saved views, since target.mBtnSing and the rest are
    // already null; this also drops each listener's captured reference to target.
    viewBtnSing.setOnClickListener(null);
    viewBtnSing = null;
    viewBtnList.setOnClickListener(null);
    viewBtnList = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnAccompany.setOnClickListener(null);
    viewBtnAccompany = null;
    viewBtnReplay.setOnClickListener(null);
    viewBtnReplay = null;
    viewBtnInteract.setOnClickListener(null);
    viewBtnInteract = null;
    viewBtnMore.setOnClickListener(null);
    viewBtnMore = null;
  }
}
