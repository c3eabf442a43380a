/*
 * Focusable image tab that resizes itself to each bitmap set on it, scaled to the screen, and can
 * draw a red dot near its top-right corner. updateRedDot toggles the dot, creates its paint on
 * first use and invalidates; onDraw paints the dot over the image whenever it is visible.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.display.ScreenScaleUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

public class NavigationTabView extends AppCompatImageView {

    public NavigationTabView(Context context) {
        this(context, null);
    }

    public NavigationTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Focusable in touch mode as well, so it can hold focus outside D-pad mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The layout params are adjusted to the new bitmap's scaled size before the image is set.
        checkWidthAndHeight(bm);
        super.setImageBitmap(bm);
    }

    /**
     * False until updateRedDot(true). mPaint is created on the first state change, which can only
     * be to true, so mPaint is non-null whenever onDraw draws the dot.
     */
    private boolean mRedDotVisible;


    public boolean isRedDotVisible() {
        return mRedDotVisible;
    }

    public void updateRedDot(boolean visible) {
        if (mRedDotVisible != visible) {
            this.mRedDotVisible = visible;
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setColor(ResourceUtils.getColor(R.color.red_E95050));
            }
            invalidate();
        }
    }

    /**
     * Resolved once, when the class loads, from dimension resources.
     */
    private static final int RED_DOT_RADIUS = ResourceUtils.getDimensionPixelSize2(R.dimen.px4);
    private static final int RED_DOT_TOP_MARGIN = ResourceUtils.getDimensionPixelSize2(R.dimen.px7);
    private static final int RED_DOT_END_MARGIN = ResourceUtils.getDimensionPixelSize2(R.dimen.px29);

    private Paint mPaint;

    private void checkWidthAndHeight(Bitmap bm) {
        if (bm != null && getLayoutParams() != null) {
            int width = (int) ScreenScaleUtils.scaleWidth(bm.getWidth());
            // The bitmap is compared with the current laid-out size, and only the layout params
            // are written.
            if (getWidth() != width) {
                LogUtil.logDebugChunked("NavigationTabView", "checkWidthAndHeight: width");
                getLayoutParams().width = width;
            }

            int height = (int) ScreenScaleUtils.scaleHeight(bm.getHeight());
            if (getHeight() != height) {
                LogUtil.logDebugChunked("NavigationTabView", "checkWidthAndHeight: height");
                getLayoutParams().height = height;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRedDotVisible) {
            // The centre is inset by margin plus radius from both the right edge and the top, so
            // the circle's edge touches the margins. For example, a 200 px wide view with radius
            // 4, top margin 7 and end margin 29 draws at (167, 11).
            canvas.drawCircle(getMeasuredWidth() - RED_DOT_END_MARGIN - RED_DOT_RADIUS, RED_DOT_TOP_MARGIN + RED_DOT_RADIUS, RED_DOT_RADIUS, mPaint);
        }
    }
}
