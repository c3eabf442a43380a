/*
 * Binds the twelve row views of an OrderedAdapter.HaveSomeHolder to the child views of one
 * inflated row, and clears them again on unbind. The constructor runs once per holder and fills
 * every view field from the given root view; unbind drops the holder reference and nulls each of
 * those fields, so it can succeed only once per binding.
 */
package com.torrono.kalaok2.biz.pagedetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class OrderedAdapter$HaveSomeHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled in; it is set to null by unbind, which is how a second
     * unbind is detected.
     */
    private OrderedAdapter.HaveSomeHolder target;

    @UiThread
    public OrderedAdapter$HaveSomeHolder_ViewBinding(OrderedAdapter.HaveSomeHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view or the view is not of the
        // stated class, and the quoted field name appears in that error, so a layout change shows
        // up when the row is bound rather than as a later null.
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
        target.tvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'tvPlayer'", TextView.class);
        target.clSongInfo = Utils.findRequiredViewAsType(source, R.id.cl_song_info, "field 'clSongInfo'", ConstraintLayout.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.ivMarkFree = Utils.findRequiredViewAsType(source, R.id.iv_mark_free, "field 'ivMarkFree'", ImageView.class);
        target.ivMarkStatus = Utils.findRequiredViewAsType(source, R.id.iv_mark_status, "field 'ivMarkStatus'", ImageView.class);
        target.tvSongQuality = Utils.findRequiredViewAsType(source, R.id.tv_song_quality, "field 'tvSongQuality'", TextView.class);
        target.tvSongType = Utils.findRequiredViewAsType(source, R.id.tv_song_type, "field 'tvSongType'", TextView.class);
        target.tvSongKaraoke = Utils.findRequiredViewAsType(source, R.id.tv_song_karaoke, "field 'tvSongKaraoke'", TextView.class);
        target.tvSongScore = Utils.findRequiredViewAsType(source, R.id.tv_song_score, "field 'tvSongScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderedAdapter.HaveSomeHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the holder
        // even while the fields below are being nulled.
        this.target = null;

        target.tvPosition = null;
        target.tvSongName = null;
        target.tvPlayer = null;
        target.clSongInfo = null;
        target.ivTop = null;
        target.ivDelete = null;
        target.ivMarkFree = null;
        target.ivMarkStatus = null;
        target.tvSongQuality = null;
        target.tvSongType = null;
        target.tvSongKaraoke = null;
        target.tvSongScore = null;
    }
}
