/*
 * Connects RadioView's @BindView fields to the views inside a given root: the constructor fills
 * them and unbind clears them. A single instance can unbind only once, because a second call finds
 * the target already cleared and throws.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class RadioView_ViewBinding implements Unbinder {
    private RadioView target;

    @UiThread
    public RadioView_ViewBinding(RadioView target, View source) {
        this.target = target;

        target.mVinylView = Utils.findRequiredViewAsType(source, R.id.vinylView, "field 'mVinylView'", VinylView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
        target.mTvSingerName = Utils.findRequiredViewAsType(source, R.id.tv_singer_name, "field 'mTvSingerName'", TextView.class);
        target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlay'", ToggleButton.class);
        target.mIvPrev = Utils.findRequiredViewAsType(source, R.id.iv_prev, "field 'mIvPrev'", ImageView.class);
        target.mIvNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'mIvNext'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RadioView target = this.target;
        // Guards against a double unbind. The target is dropped before its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the view tree is no longer reachable through the target after
        // unbinding.
        target.mVinylView = null;
        target.mProgressBar = null;
        target.mTvSongName = null;
        target.mTvSingerName = null;
        target.mBtnPlay = null;
        target.mIvPrev = null;
        target.mIvNext = null;
    }
}
