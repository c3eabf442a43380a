/*
 * Connects a SongMoreVersionItemView to its child views. The constructor finds each one by id
 * inside the source view, casts it to the declared type, and writes it into the matching field.
 * unbind nulls those same fields and marks the binding spent.
 */
package com.torrono.kalaok2.biz.search.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class SongMoreVersionItemView_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; its presence marks the binding as live.
     */
    private SongMoreVersionItemView target;

    @UiThread
    public SongMoreVersionItemView_ViewBinding(SongMoreVersionItemView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or has another
        // type, so the layout must contain all ten ids. The target fields are package-private so
        // this class in the same package can assign them.
        target.mIvMarkStatus = Utils.findRequiredViewAsType(source, R.id.iv_mark_status, "field 'mIvMarkStatus'", ImageView.class);
        target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
        target.mTvSongQuality = Utils.findRequiredViewAsType(source, R.id.tv_song_quality, "field 'mTvSongQuality'", TextView.class);
        target.mTvSongType = Utils.findRequiredViewAsType(source, R.id.tv_song_type, "field 'mTvSongType'", TextView.class);
        target.mTvSongScore = Utils.findRequiredViewAsType(source, R.id.tv_song_score, "field 'mTvSongScore'", TextView.class);
        target.mTvSongKaraoke = Utils.findRequiredViewAsType(source, R.id.tv_song_karaoke, "field 'mTvSongKaraoke'", TextView.class);
        target.mTvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'mTvPlayer'", TextView.class);
        target.mClSongInfo = Utils.findRequiredViewAsType(source, R.id.cl_song_info, "field 'mClSongInfo'", ConstraintLayout.class);
        target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SongMoreVersionItemView target = this.target;
        // A second unbind throws, because the first one cleared target before nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvMarkStatus = null;
        target.mTvSongName = null;
        target.mTvSongQuality = null;
        target.mTvSongType = null;
        target.mTvSongScore = null;
        target.mTvSongKaraoke = null;
        target.mTvPlayer = null;
        target.mClSongInfo = null;
        target.mIvAdd = null;
        target.mIvCollect = null;
    }
}
