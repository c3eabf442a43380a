/*
 * Connects SingerBrowseView's ten @BindView fields to the views inside a given root: the
 * constructor fills them and unbind clears them. A single instance can unbind only once.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;

public class SingerBrowseView_ViewBinding implements Unbinder {
    private SingerBrowseView target;

    @UiThread
    public SingerBrowseView_ViewBinding(SingerBrowseView target, View source) {
        this.target = target;

        target.mViewArrowLeft = Utils.findRequiredView(source, R.id.view_arrow_left, "field 'mViewArrowLeft'");
        target.mViewArrowRight = Utils.findRequiredView(source, R.id.view_arrow_right, "field 'mViewArrowRight'");
        target.mClDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'mClDynamic1'", CursorImageView.class);
        target.mTvSingerName1 = Utils.findRequiredViewAsType(source, R.id.tv_singer_name_1, "field 'mTvSingerName1'", TextView.class);
        target.mClDynamic5 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_5, "field 'mClDynamic5'", CursorImageView.class);
        target.mTvSingerName5 = Utils.findRequiredViewAsType(source, R.id.tv_singer_name_5, "field 'mTvSingerName5'", TextView.class);
        target.mClDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'mClDynamic2'", CursorImageView.class);
        target.mTvSingerName2 = Utils.findRequiredViewAsType(source, R.id.tv_singer_name_2, "field 'mTvSingerName2'", TextView.class);
        target.mClDynamic4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_4, "field 'mClDynamic4'", CursorImageView.class);
        target.mTvSingerName4 = Utils.findRequiredViewAsType(source, R.id.tv_singer_name_4, "field 'mTvSingerName4'", TextView.class);
        target.mClDynamic3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_3, "field 'mClDynamic3'", CursorImageView.class);
        target.mTvSingerName3 = Utils.findRequiredViewAsType(source, R.id.tv_singer_name_3, "field 'mTvSingerName3'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingerBrowseView target = this.target;
        // A second unbind throws. The target reference is cleared before its fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets each bound field back to null so the target no longer holds the view tree.
        target.mViewArrowLeft = null;
        target.mViewArrowRight = null;
        target.mClDynamic1 = null;
        target.mTvSingerName1 = null;
        target.mClDynamic5 = null;
        target.mTvSingerName5 = null;
        target.mClDynamic2 = null;
        target.mTvSingerName2 = null;
        target.mClDynamic4 = null;
        target.mTvSingerName4 = null;
        target.mClDynamic3 = null;
        target.mTvSingerName3 = null;
    }
}
