/*
 * Hosts the small video preview on a cursor-styled frame that holds a cover image and a progress
 * bar inflated from a layout, and keeps a SurfaceView owned elsewhere positioned over itself.
 * setSurfaceView stores the SurfaceView and registers a scroll listener. On each scroll callback,
 * the listener copies this frame's window position and size into the SurfaceView's
 * ConstraintLayout margins and size. removeSurfaceView unregisters the listener and parks the
 * SurfaceView at the origin with zero or tiny size, so the two calls must be paired and
 * removeSurfaceView needs a prior setSurfaceView. Detaching from the window also unregisters the
 * listener.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.tv.lib.component.cursor.widget.CursorFrameLayout;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

public class SmallVideoFrameLayout extends CursorFrameLayout {
    public static final String TAG = "SmallVideoFrameLayout";

    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.iv_cover) ImageView mIvCover;

    SurfaceView mSurfaceView;
    /**
     * When true, the scroll listener unregisters itself after its first repositioning instead of
     * waiting for the position to settle.
     */
    private boolean mIsOnlySetLayoutParamsOnceTime;

    /**
     * Pixel offset read from a dimension resource; the SurfaceView follows this frame only while
     * the frame's top in the window lies below this value.
     */
    private int mDynamicContainerMarginTop;

    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        // Window y seen on the previous callback; an unchanged value means scrolling has stopped.
        private int lastScrollTop = -1;

        @Override
        public void onScrollChanged() {
            int[] location = new int[2];
            SmallVideoFrameLayout.this.getLocationInWindow(location);

            // Example: with an offset of 200 px, a frame at window y 350 triggers repositioning,
            // while one at y 150 only records its position.
            boolean isScrolledUp = location[1] > mDynamicContainerMarginTop;
            if (isScrolledUp) {
                // 控制surfaceView位置
                if (mIsOnlySetLayoutParamsOnceTime || location[1] == lastScrollTop) {
                    // Unregisters when once-only mode is set or y matches the last callback (for
                    // example 350 twice in a row); the layout params below are still applied for
                    // this final call.
                    getViewTreeObserver().removeOnScrollChangedListener(this);
                    lastScrollTop = 0;
                } else {
                    lastScrollTop = location[1];
                }

                // Window coordinates become margins directly, so the cast requires the SurfaceView
                // to sit in a ConstraintLayout, and it lines up with this frame when that parent
                // starts at the window origin.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSurfaceView.getLayoutParams();
                layoutParams.leftMargin = location[0];
                layoutParams.topMargin = location[1];
                layoutParams.width = getWidth();
                layoutParams.height = getHeight();
                mSurfaceView.setLayoutParams(layoutParams);
            } else {
                lastScrollTop = location[1];
            }
        }
    };

    public SmallVideoFrameLayout(Context context) {
        this(context, null);
    }

    public SmallVideoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the ids bound on the next line are children of this frame;
        // binding must come after inflation.
        LayoutInflater.from(context).inflate(R.layout.view_small_video, this);
        ButterKnife.bind(this);

        configCursor();
        mDynamicContainerMarginTop = getResources().getDimensionPixelOffset(R.dimen.dynamic_container_margin_top);
    }

    private void configCursor() {
        setCursorClass(CommonCursorSkin.class);
        setScale(1.0f);
    }

    public void showCover() {
        // While playback is running the cover shows an animated resource loaded through
        // ImageLoader; otherwise it shows a static cover chosen by whether the user has a paid
        // order.
        if (GlobalPlayHelper.getInstance().isPlaying()) {
            ImageLoader.getInstance().loadResource(getContext(), R.drawable.ic_main_dynamic_small_video_anim, mIvCover);
        } else {
            mIvCover.setImageResource(UserConfig.isPaidOrder() ? R.drawable.ic_main_dynamic_small_video_cover_of_paid_user : R.drawable.ic_main_dynamic_small_video_cover_of_free_user);
        }
        mIvCover.setVisibility(VISIBLE);
    }

    public void hideCover() {
        mIvCover.setVisibility(GONE);
    }

    public void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    //此处需要注意,setSurfaceView,和removeSurfaceView需要成对调用
    public void setSurfaceView(SurfaceView child, boolean isOnlySetLayoutParamsOnceTime) {
        LogUtil.logDebugChunked(TAG, "setSurfaceView: ");
        mSurfaceView = child;
        mIsOnlySetLayoutParamsOnceTime = isOnlySetLayoutParamsOnceTime;
        // The same listener instance is registered here so that removeSurfaceView and
        // onDetachedFromWindow can unregister it.
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    public void removeSurfaceView() {
        LogUtil.logDebugChunked(TAG, "removeSurfaceView: ");
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);

        // Dereferences the stored SurfaceView, so calling this before setSurfaceView throws a
        // NullPointerException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSurfaceView.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;

        // 这几个渠道直接将surfaceView尺寸置为0，其余渠道保留极小尺寸
        if ("domybox".equals(BaseConfig.channel) || "alibaba".equals(BaseConfig.channel) || "tvhuan".equals(BaseConfig.channel) || "xiaomi".equals(BaseConfig.channel)) {
            layoutParams.width = 0;
            layoutParams.height = 0;
        } else {
            layoutParams.width = ResourceUtils.getDimensionPixelSize2(R.dimen.px3);
            layoutParams.height = ResourceUtils.getDimensionPixelSize2(R.dimen.px2);
        }
        // Applying the params moves the SurfaceView to its parent's top-left corner with the size
        // chosen above, so it stops tracking this frame.
        mSurfaceView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters even if removeSurfaceView was never called, so a detached frame stops moving
        // the SurfaceView.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
    }
}
