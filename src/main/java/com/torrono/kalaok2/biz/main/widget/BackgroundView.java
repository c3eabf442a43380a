/*
 * Layout whose own background is an image loaded from a URL, with debouncing and an optional
 * cross-fade. Each updateBackground overload funnels into the three-argument one, which records
 * the URL, cancels any pending load and posts a new one after the configured delay. When that task
 * runs, Glide loads the latest recorded URL into this view through a DrawableViewTarget, using the
 * holder drawable on failure. setBackground cross-fades from the previous drawable when
 * transitions are enabled, and detaching cancels the pending load.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.helper.image.DrawableViewTarget;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.utils.log.LogUtil;

public class BackgroundView extends ConstraintLayout {

	public static final String TAG = "BackgroundView";

	/** 默认背景图资源 */
	@DrawableRes
	private final int mDefaultBackgroundResId;
	/** 延迟刷新背景的时间 */
	private int mUpdateBackgroundDelayTime;
	/** 更新背景动画的时间 */
	private int mUpdateBackgroundTransitionTime;
	/** 上次加载的显示的背景URL */
	private String mPrevLoadUrl;
	/** 是否启用切换背景的动画 */
	private boolean mIsTransition;
	/** 延迟刷新任务 */
	private Runnable mUpdateBackgroundTask;
	/** 上次设置的背景 */
	private Drawable mLastBgDrawable;

	public BackgroundView(Context context) {
		this(context, null);
	}

	public BackgroundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackgroundView, defStyleAttr, defStyleAttr);
		// Attributes are read by index: 0 is the default drawable (0 if unset), 1 the delay in ms
		// (default 100), 3 the transition time in ms (default 200), and 2 the transition switch
		// (default false).
		mDefaultBackgroundResId = typedArray.getResourceId(0, 0);
		mUpdateBackgroundDelayTime = typedArray.getInt(1, 100);
		mUpdateBackgroundTransitionTime = typedArray.getInt(3, 200);
		mIsTransition = typedArray.getBoolean(2, false);
		typedArray.recycle();

		// Starts an initial forced load at construction; skipped in the layout editor preview.
		if (!isInEditMode()) {
			updateBackground("");
		}
	}

	/**
	 * 捕获绘制时抛出的异常
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing errors are logged instead of thrown, so a bad background drawable does not crash
		// the draw pass.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			Log.e(TAG, "onDraw: ", e);
		}
	}

	/**
	 * @param imgPath 图片地址
	 */
	public void updateBackground(final String imgPath) {
		this.updateBackground(imgPath, true);
	}

	/**
	 * 
	 * @param imgPath 图片地址
	 * @param force 是否强制刷新
	 */
	public void updateBackground(final String imgPath, final boolean force) {

		updateBackground(imgPath, mDefaultBackgroundResId, force);
	}

	/**
	 *
	 * @param imgPath 图片地址
	 * @param holderResId 加载失败的默认背景图
	 * @param force 是否强制刷新
	 */
	public void updateBackground(final String imgPath, @DrawableRes final int holderResId, final boolean force) {
		LogUtil.logDebugChunked(TAG, "updateBackground() called with: mPrevLoadUrl = [" + mPrevLoadUrl + "], url = [" + imgPath + "], holderResId = [" + holderResId
				+ "], force = [" + force + "]");

		final String mCurLoadUrl = StringUtils.nullToEmpty(imgPath);

		// Unless forced, repeating the current URL does nothing; a null and an empty path count as
		// the same URL after normalising.
		if (force || !mCurLoadUrl.equals(mPrevLoadUrl)) {

			mPrevLoadUrl = mCurLoadUrl;

			// Debounce: a new call within the delay cancels the earlier task. Example with the
			// default 100 ms: URL a at t=0 and URL b at t=50 load only b, at about t=150.
			removeCallbacks(mUpdateBackgroundTask);

			mUpdateBackgroundTask = new Runnable() {

				@Override
				public void run() {
					// Reads the field at run time, not the captured local; since every accepted
					// call replaces the task, this is the URL of the last accepted call.
					String urlWithParams = ImageLoader.resolveUrl(mPrevLoadUrl);
					GlideHelper.with(getContext()).load(urlWithParams)
							.centerCrop().into(new DrawableViewTarget<BackgroundView>(BackgroundView.this) {

						@Override
						public void onLoadStarted(@Nullable Drawable placeholder) {
							LogUtil.logDebugChunked(TAG, "GlideApp-DrawableBackgroundViewTarget-onLoadStarted");
						}

						@Override
						public void onLoadCleared(@Nullable Drawable placeholder) {
							LogUtil.logDebugChunked(TAG, "GlideApp-DrawableBackgroundViewTarget-onLoadCleared");
						}

						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							// Glide's own error drawable is ignored; the holder resource is shown
							// instead, or null when holderResId is 0.
							super.onLoadFailed(getDrawableByResId(holderResId));
							LogUtil.logDebugChunked(TAG, "GlideApp-DrawableBackgroundViewTarget-onLoadFailed");
						}
					});
				}
			};

			postDelayed(mUpdateBackgroundTask, mUpdateBackgroundDelayTime);
		}
	}

	public Drawable getDrawableByResId(@DrawableRes int resId) {
		// 0 is the value used when no default attribute was given, so it means no drawable.
		return resId == 0 ? null : SkinResourceHelper.getDrawable(resId);
	}

	@Override
	public void setBackground(Drawable d) {
		// Cross-fades only when enabled and both the old and new drawables exist; a null clears
		// the background with no animation.
		if (mIsTransition && mLastBgDrawable != null && d != null) {

			TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { mLastBgDrawable, d });

			super.setBackground(transitionDrawable);
			transitionDrawable.startTransition(mUpdateBackgroundTransitionTime);
		} else {
			super.setBackground(d);
		}

		// Keeps the plain new drawable, not the TransitionDrawable, so the next fade starts from
		// it; storing null means the next background appears without a fade.
		mLastBgDrawable = d;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops a posted load from starting after the view has left the window.
		removeCallbacks(mUpdateBackgroundTask);
	}

	public void setOnEnableChangedListener(OnEnableChangedListener onEnableChangedListener) {
		mOnEnableChangedListener = onEnableChangedListener;
	}

	@Override
	public void setEnabled(boolean enabled) {

		// Fires only on a real change and before super applies it, so isEnabled() inside the
		// callback still returns the old state.
		if (this.isEnabled() != enabled && mOnEnableChangedListener != null) {

			mOnEnableChangedListener.onEnabledChanged(this, enabled);

		}

		super.setEnabled(enabled);
	}

	private OnEnableChangedListener mOnEnableChangedListener;

	public interface OnEnableChangedListener {

		void onEnabledChanged(View v, boolean enabled);
	}
}
