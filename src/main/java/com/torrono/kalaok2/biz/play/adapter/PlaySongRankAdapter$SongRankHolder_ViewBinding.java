/*
 * Binds the three text views of a rank row holder to the views with the matching ids inside the
 * row, and on unbind clears those fields along with the link to the holder.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlaySongRankAdapter$SongRankHolder_ViewBinding implements Unbinder {
    private PlaySongRankAdapter.SongRankHolder target;

    @UiThread
    public PlaySongRankAdapter$SongRankHolder_ViewBinding(PlaySongRankAdapter.SongRankHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView, and names the
        // field in the message.
        target.tvRankIndex = Utils.findRequiredViewAsType(source, R.id.tv_rank_index, "field 'tvRankIndex'", TextView.class);
        target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
        target.tvPersonScore = Utils.findRequiredViewAsType(source, R.id.tv_person_score, "field 'tvPersonScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaySongRankAdapter.SongRankHolder target = this.target;
        // A second unbind call fails here because the first one set target to null. Clearing
        // target before the fields means this check can succeed only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRankIndex = null;
        target.tvPersonName = null;
        target.tvPersonScore = null;
    }
}
