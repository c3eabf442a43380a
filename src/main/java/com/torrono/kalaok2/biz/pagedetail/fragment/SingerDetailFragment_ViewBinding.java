/*
 * Attaches SingerDetailFragment's view fields to the views of an inflated layout. The constructor
 * resolves each id against the source view and assigns it to the field of the same name, and
 * unbind nulls every field it assigned. Construction and unbind come in pairs: once unbind has
 * run, the instance cannot be used again.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;

/**
 * {@link SingerDetailFragment} 的视图绑定
 */
public class SingerDetailFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment between construction and unbind; null afterwards, which is what the
     * double-unbind check tests.
     */
    private SingerDetailFragment target;

    @UiThread
    public SingerDetailFragment_ViewBinding(SingerDetailFragment target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of the wrong class throws an exception
        // naming the field, so the layout must provide all fourteen ids.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
        target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
        target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
        target.mDbvFavoritesNumber = Utils.findRequiredViewAsType(source, R.id.dbv_favorites_number, "field 'mDbvFavoritesNumber'", DetailButtonView.class);
        target.mDbvHaveSome = Utils.findRequiredViewAsType(source, R.id.dbv_have_some, "field 'mDbvHaveSome'", DetailButtonView.class);
        target.mDbvAllPlay = Utils.findRequiredViewAsType(source, R.id.dbv_all_play, "field 'mDbvAllPlay'", DetailButtonView.class);
        // Here the empty view is requested as a LinearLayout, so the view at empty_view must be a
        // LinearLayout or a subclass of it.
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
        target.mTvFreePolicy = Utils.findRequiredViewAsType(source, R.id.tv_free_policy, "field 'mTvFreePolicy'", TextView.class);
        target.mBtnSongList = Utils.findRequiredViewAsType(source, R.id.btn_song_list, "field 'mBtnSongList'", Button.class);
        target.mBtnSongMore = Utils.findRequiredViewAsType(source, R.id.btn_song_more, "field 'mBtnSongMore'", Button.class);
        target.mTvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_desc, "field 'mTvEmptyDesc'", TextView.class);
        target.mBtnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'mBtnEmpty'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingerDetailFragment target = this.target;
        // Clearing target before the fields means a repeated call throws here rather than working
        // on a fragment that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields nulled here mirror the constructor's assignments one for one; a field added
        // there must also be cleared here.
        target.mTvName = null;
        target.mTvIntroduce = null;
        target.mTvTotalNumber = null;
        target.mLlTotalNumber = null;
        target.mRecyclerView = null;
        target.mDbvFavoritesNumber = null;
        target.mDbvHaveSome = null;
        target.mDbvAllPlay = null;
        target.mEmptyView = null;
        target.mTvFreePolicy = null;
        target.mBtnSongList = null;
        target.mBtnSongMore = null;
        target.mTvEmptyDesc = null;
        target.mBtnEmpty = null;
    }
}
