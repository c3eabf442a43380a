/*
 * Wires the hot song list view of a BaseVideoDynamicItemPresenter holder: the constructor looks up
 * the required view by id and stores it on the holder. unbind clears that field and the stored
 * target, so a second unbind throws.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.PlayerAndSongListView;

public class BaseVideoDynamicItemPresenter$Holder_ViewBinding implements Unbinder {
    private BaseVideoDynamicItemPresenter.Holder target;

    @UiThread
    public BaseVideoDynamicItemPresenter$Holder_ViewBinding(BaseVideoDynamicItemPresenter.Holder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType fails if the layout has no view with this id or the view is not a
        // PlayerAndSongListView, so every holder layout must contain it.
        target.clHotSongList = Utils.findRequiredViewAsType(source, R.id.cl_hot_song_list, "field 'clHotSongList'", PlayerAndSongListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseVideoDynamicItemPresenter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clHotSongList = null;
    }
}
