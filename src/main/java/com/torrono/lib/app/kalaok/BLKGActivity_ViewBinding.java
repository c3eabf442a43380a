/*
 * Connects three views found by id in the source view to fields of BLKGActivity. unbind clears
 * those fields so the activity no longer holds the views.
 */
package com.torrono.lib.app.kalaok;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class BLKGActivity_ViewBinding implements Unbinder {
    private BLKGActivity target;

    @UiThread
    public BLKGActivity_ViewBinding(BLKGActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name is used in that error message.
        target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'mLayoutContainer'", FrameLayout.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_welcome_bg, "field 'mIvBg'", ImageView.class);
        target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BLKGActivity target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutContainer = null;
        target.mIvBg = null;
        target.mTvCountDown = null;
    }
}
