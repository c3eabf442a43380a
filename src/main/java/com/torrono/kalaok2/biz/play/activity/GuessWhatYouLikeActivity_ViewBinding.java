/*
 * Binds GuessWhatYouLikeActivity's views to its fields and routes clicks on the five song images
 * to its onClick method. The constructor looks up every view by id, failing through Utils when a
 * required view is missing or has the wrong type, and keeps each clickable image so unbind can
 * detach its listener. unbind clears the activity's fields and these references and can be called
 * only once.
 */
package com.torrono.kalaok2.biz.play.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.ScrollTextView;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;

public class GuessWhatYouLikeActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; null here marks the bindings as already
     * cleared.
     */
    private GuessWhatYouLikeActivity target;

    /**
     * Each songImageNClick keeps the clickable image view so unbind can remove the listener it was
     * given.
     */
    private View songImage1Click;

    private View songImage2Click;

    private View songImage3Click;

    private View songImage4Click;

    private View songImage5Click;

    @UiThread
    public GuessWhatYouLikeActivity_ViewBinding(GuessWhatYouLikeActivity target, View source) {
        this.target = target;
        target.mClLoading = Utils.findRequiredViewAsType(source, R.id.cl_loading, "field 'mClLoading'", ConstraintLayout.class);
        View view = Utils.findRequiredView(source, R.id.iv_song_1, "field 'mIvSong1' and method 'onClick'");
        target.mIvSong1 = Utils.castView(view, R.id.iv_song_1, "field 'mIvSong1'", CursorImageView.class);
        songImage1Click = view;
        // DebouncingOnClickListener forwards to target.onClick, which then switches on the view id
        // to pick the song index.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSong1 = Utils.findRequiredViewAsType(source, R.id.tv_song_1, "field 'mTvSong1'", ScrollTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_song_2, "field 'mIvSong2' and method 'onClick'");
        target.mIvSong2 = Utils.castView(view, R.id.iv_song_2, "field 'mIvSong2'", CursorImageView.class);
        songImage2Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSong2 = Utils.findRequiredViewAsType(source, R.id.tv_song_2, "field 'mTvSong2'", ScrollTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_song_3, "field 'mIvSong3' and method 'onClick'");
        target.mIvSong3 = Utils.castView(view, R.id.iv_song_3, "field 'mIvSong3'", CursorImageView.class);
        songImage3Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSong3 = Utils.findRequiredViewAsType(source, R.id.tv_song_3, "field 'mTvSong3'", ScrollTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_song_4, "field 'mIvSong4' and method 'onClick'");
        target.mIvSong4 = Utils.castView(view, R.id.iv_song_4, "field 'mIvSong4'", CursorImageView.class);
        songImage4Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSong4 = Utils.findRequiredViewAsType(source, R.id.tv_song_4, "field 'mTvSong4'", ScrollTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_song_5, "field 'mIvSong5' and method 'onClick'");
        target.mIvSong5 = Utils.castView(view, R.id.iv_song_5, "field 'mIvSong5'", CursorImageView.class);
        songImage5Click = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSong5 = Utils.findRequiredViewAsType(source, R.id.tv_song_5, "field 'mTvSong5'", ScrollTextView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mClContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'mClContainer'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws IllegalStateException instead of
        // clearing again.
        GuessWhatYouLikeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so the activity's views are released even though the
        // local copy is still used below.
        this.target = null;

        target.mClLoading = null;
        target.mIvSong1 = null;
        target.mTvSong1 = null;
        target.mIvSong2 = null;
        target.mTvSong2 = null;
        target.mIvSong3 = null;
        target.mTvSong3 = null;
        target.mIvSong4 = null;
        target.mTvSong4 = null;
        target.mIvSong5 = null;
        target.mTvSong5 = null;
        target.mTvHint = null;
        target.mClContainer = null;

        // Removing each click listener drops the listener's reference to the activity before the
        // stored view is released.
        songImage1Click.setOnClickListener(null);
        songImage1Click = null;
        songImage2Click.setOnClickListener(null);
        songImage2Click = null;
        songImage3Click.setOnClickListener(null);
        songImage3Click = null;
        songImage4Click.setOnClickListener(null);
        songImage4Click = null;
        songImage5Click.setOnClickListener(null);
        songImage5Click = null;
    }
}
