/*
 * Connects PlayMoreDialog's views to its fields and click handling. The constructor looks up each
 * id in the dialog's root view, stores it in the matching dialog field, and gives each of the six
 * rows a DebouncingOnClickListener that calls target.onClick. The rows are also kept here so
 * unbind can detach their listeners. unbind clears the target reference first, then nulls every
 * dialog field and listener; a second unbind throws IllegalStateException. After unbind the
 * dialog's view fields are null, which its click helpers check for.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayMoreDialog_ViewBinding implements Unbinder {

    /**
     * Dialog being bound. It is set to null by unbind and doubles as the already-cleared marker.
     */
    private PlayMoreDialog target;

    /**
     * Kept only so unbind can remove this row's click listener, as are the five fields below.
     */
    private View controlInfoView;

    private View exceptionFeedbackView;

    private View switchLineView;

    private View switchPlayerView;

    private View switchScoreView;

    private View switchBarrageView;

    @UiThread
    public PlayMoreDialog_ViewBinding(final PlayMoreDialog target, View view) {
        this.target = target;

        // Reused for each clickable row: it is found, cast into the dialog field, remembered in a
        // field here, then given its listener.
        View view2;
        // findRequiredView throws if the id is missing from the layout, so the layout must contain
        // every bound id. mVBg is looked up but gets no listener.
        target.mVBg = Utils.findRequiredView(view, R.id.v_bg, "field 'mVBg'");
        view2 = Utils.findRequiredView(view, R.id.rl_control_info, "field 'mControlInfo' and method 'onClick'");
        target.mControlInfo = Utils.castView(view2, R.id.rl_control_info, "field 'mControlInfo'", RelativeLayout.class);
        controlInfoView = view2;
        // DebouncingOnClickListener shares one enabled flag across all its instances. After a
        // click it ignores clicks on any bound view until a re-enable posted to the main thread
        // runs. Rapid presses, or a performClick from clickScoreSwitch or clickBarrageSwitch right
        // after another click, can therefore be dropped.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.rl_exception_feedback, "field 'mExceptionFeedback' and method 'onClick'");
        target.mExceptionFeedback = Utils.castView(view2, R.id.rl_exception_feedback, "field 'mExceptionFeedback'", RelativeLayout.class);
        exceptionFeedbackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2 = Utils.findRequiredView(view, R.id.rl_switch_line, "field 'mSwitchLine' and method 'onClick'");
        target.mSwitchLine = Utils.castView(view2, R.id.rl_switch_line, "field 'mSwitchLine'", RelativeLayout.class);
        switchLineView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Label views get no listener; findRequiredViewAsType also throws if the view is not a
        // TextView.
        target.mTvSwitchLine = Utils.findRequiredViewAsType(view, R.id.tv_switch_line, "field 'mTvSwitchLine'", TextView.class);
        view2 = Utils.findRequiredView(view, R.id.rl_switch_player, "field 'mSwitchPlayer' and method 'onClick'");
        target.mSwitchPlayer = Utils.castView(view2, R.id.rl_switch_player, "field 'mSwitchPlayer'", RelativeLayout.class);
        switchPlayerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSwitchPlayer = Utils.findRequiredViewAsType(view, R.id.tv_switch_player, "field 'mTvSwitchPlayer'", TextView.class);
        view2 = Utils.findRequiredView(view, R.id.rl_switch_score, "field 'mSwitchScore' and method 'onClick'");
        target.mSwitchScore = Utils.castView(view2, R.id.rl_switch_score, "field 'mSwitchScore'", RelativeLayout.class);
        switchScoreView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSwitchScore = Utils.findRequiredViewAsType(view, R.id.tv_switch_score, "field 'mTvSwitchScore'", TextView.class);
        view2 = Utils.findRequiredView(view, R.id.rl_switch_barrage, "field 'mSwitchBarrage' and method 'onClick'");
        target.mSwitchBarrage = Utils.castView(view2, R.id.rl_switch_barrage, "field 'mSwitchBarrage'", RelativeLayout.class);
        switchBarrageView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSwitchBarrage = Utils.findRequiredViewAsType(view, R.id.tv_switch_barrage, "field 'mTvSwitchBarrage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayMoreDialog target = this.target;
        // Guards against a second unbind, since the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVBg = null;
        target.mControlInfo = null;
        target.mExceptionFeedback = null;
        target.mSwitchLine = null;
        target.mTvSwitchLine = null;
        target.mSwitchPlayer = null;
        target.mTvSwitchPlayer = null;
        target.mSwitchScore = null;
        target.mTvSwitchScore = null;
        target.mSwitchBarrage = null;
        target.mTvSwitchBarrage = null;

        // Removing the listeners drops the anonymous classes' references to the dialog.
        controlInfoView.setOnClickListener(null);
        controlInfoView = null;
        exceptionFeedbackView.setOnClickListener(null);
        exceptionFeedbackView = null;
        switchLineView.setOnClickListener(null);
        switchLineView = null;
        switchPlayerView.setOnClickListener(null);
        switchPlayerView = null;
        switchScoreView.setOnClickListener(null);
        switchScoreView = null;
        switchBarrageView.setOnClickListener(null);
        switchBarrageView = null;
    }
}
