/*
 * Assigns each @BindView field of HonorViewNew by looking up its id under the source view and
 * casting the result to the field's type. ButterKnife.bind(this) in the HonorViewNew constructor
 * builds this binding with the view as both target and source. unbind nulls all eight fields, and
 * a second call throws.
 */
package com.torrono.kalaok2.biz.honor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;

public class HonorViewNew_ViewBinding implements Unbinder {
	private HonorViewNew target;

	@UiThread
	public HonorViewNew_ViewBinding(HonorViewNew target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent under source or the view has a
		// different type; the quoted field name appears in the error message.
		target.mIvHonor = Utils.findRequiredViewAsType(source, R.id.iv_honor, "field 'mIvHonor'", ImageView.class);
		target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
		target.mPbHonor = Utils.findRequiredViewAsType(source, R.id.pb_honor, "field 'mPbHonor'", ProgressBar.class);
		target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
		target.mLlProgressbar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'mLlProgressbar'", LinearLayout.class);
		target.mTvWear = Utils.findRequiredViewAsType(source, R.id.tv_wear, "field 'mTvWear'", TextView.class);
		target.mClHonor = Utils.findRequiredViewAsType(source, R.id.cl_honor, "field 'mClHonor'", CursorConstraintLayout.class);
		target.mTvHonorName = Utils.findRequiredViewAsType(source, R.id.tv_honor_name, "field 'mTvHonorName'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HonorViewNew target = this.target;
		// The target reference is nulled on the first unbind, so a repeated unbind fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Dropping the target before clearing the fields means the binding no longer holds the
		// view once unbind returns.
		this.target = null;

		target.mIvHonor = null;
		target.mTvDescription = null;
		target.mPbHonor = null;
		target.mTvProgress = null;
		target.mLlProgressbar = null;
		target.mTvWear = null;
		target.mClHonor = null;
		target.mTvHonorName = null;
	}
}
