/*
 * Draws a focus cursor on a full-size overlay view, added to a container found by id from the
 * focused view's root. updateCursor records the target's window position, size and scale.
 * dispatchDraw combines these with the container's window position and the CursorType's insets and
 * outsets to get the drawable's bounds. The shake animation moves the target's translation and the
 * recorded position in step, so the cursor follows the view. The overlay adds itself on first use
 * and moves to another container when the container id changes.
 */
package com.torrono.tv.lib.component.cursor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;

public class CursorView extends View {
    private Drawable mCursorDrawable;

    private CursorType mCursorType;

    private float mViewPositionX;
    private float mViewPositionY;
    private float mViewScaleX;
    private float mViewScaleY;
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Default container; a different id passed to updateCursor detaches the overlay so that it is
     * re-added to the new container.
     */
    private int mContainerId = android.R.id.content;
    /**
     * Container's window position, subtracted so that the target's window coordinates become
     * overlay coordinates.
     */
    private int mParentLocationX;
    private int mParentLocationY;

    private AnimatorSet mAnimatorSet;
    private WeakReference<View> mAnimViewWeakReference;

    private ShakeDirection mShakeDirection;
    private float mSwing;

    private boolean mShowCursor = true;

    private float mCursorScaleRatio;

    public CursorView(@NonNull Context context) {
        this(context, null);
    }

    public CursorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CursorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: density 2 on a display 1920 pixels wide gives 2 / (1920 / 1280) = 1.33. Outsets
        // are multiplied by this value when the cursor type enables scaling.
        mCursorScaleRatio = displayMetrics.density / ((float) displayMetrics.widthPixels / 1280);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The container's location can change with layout, so it is read again whenever the
        // overlay resizes.
        if (hasParent()) {
            ViewGroup parent = ((ViewGroup) getParent());
            int[] location = new int[2];
            parent.getLocationInWindow(location);
            mParentLocationX = location[0];
            mParentLocationY = location[1];
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowCursor) {
            drawCursor(canvas);
        }
    }

    private void drawCursor(Canvas canvas) {
        if (mCursorType == null) {
            return;
        }
        final float scaleRatio = mCursorType.isScaleEnabled() ? mCursorScaleRatio : 1;
        // Example: width 200, offsets 10 and 10, view scale 1.1 and extras 8 and 8 at ratio 1 give
        // (200 - 20) * 1.1 + 16 = 214.
        float cursorWidth = mViewWidth - mCursorType.getLeftOffset() - mCursorType.getRightOffset();
        cursorWidth *= mViewScaleX;
        cursorWidth += (mCursorType.getExtraLeft() + mCursorType.getExtraRight()) * scaleRatio;
        float cursorHeight = mViewHeight - mCursorType.getTopOffset() - mCursorType.getBottomOffset();
        cursorHeight *= mViewScaleY;
        cursorHeight += (mCursorType.getExtraTop() + mCursorType.getExtraBottom()) * scaleRatio;

        // Left edge is the target's position relative to the container, moved left by the outset
        // and right by the scaled inset.
        float offsetX = mViewPositionX - mParentLocationX - mCursorType.getExtraLeft() * scaleRatio + mCursorType.getLeftOffset() * mViewScaleX;
        float offsetY = mViewPositionY - mParentLocationY - mCursorType.getExtraTop() * scaleRatio + mCursorType.getTopOffset() * mViewScaleY;
        if (mCursorDrawable != null) {
            canvas.save();
            // shift by half of the fractional size so the truncated bounds stay centered
            canvas.translate(offsetX + (cursorWidth - (int) cursorWidth) * 0.5f, offsetY + (cursorHeight - (int) cursorHeight) * 0.5f);
            mCursorDrawable.setBounds(0, 0, (int) (cursorWidth), (int) (cursorHeight));
            mCursorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void updateCursor(View view, Class<? extends CursorType> cursorClass, @LayoutRes int cursorContainerId) {
        if (view == null || cursorClass == null) {
            removeFromContainer();
            return;
        }
        CursorType cursorType = CursorRegistry.getInstance(cursorClass);
        if (cursorType == null) {
            removeFromContainer();
        } else {
            // The registry returns one shared instance per class, so the drawable is rebuilt only
            // when the type class changes.
            if (!cursorType.equals(mCursorType)) {
                mCursorType = cursorType;
                mCursorDrawable = mCursorType.createDrawable();
            }
            if (mContainerId != cursorContainerId) {
                // Not while a layout pass iterates the old container's children (a list restoring
                // focus in its layout): removing this view there leaves that loop a null child.
                if (isInLayout()) {
                    post(() -> updateCursor(view, cursorClass, cursorContainerId));
                    return;
                }
                removeFromContainer();
                mContainerId = cursorContainerId;
            }
            // After a container change the overlay has no parent, so this adds it to the new
            // container; the view info is still recorded and a redraw requested afterwards.
            if (!addSelfToContainer(view)) {
                removeFromContainer();
            }
            handleViewInfo(view);
            invalidate();
        }
    }

    private void handleViewInfo(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        mViewPositionX = location[0];
        mViewPositionY = location[1];

        mViewWidth = view.getWidth();
        mViewHeight = view.getHeight();

        mViewScaleX = view.getScaleX();
        mViewScaleY = view.getScaleY();
    }

    public void startShakeAnim(View view, float swing, ShakeDirection direction) {
        if (view == null || direction == null || swing == 0) {
            return;
        }

        if (!addSelfToContainer(view)) {
            return;
        }

        // A shake that is already running with the same direction, swing and view is left alone
        // rather than restarted.
        if ((mAnimatorSet != null && mAnimatorSet.isRunning()) && (mShakeDirection.equals(direction)) && (mSwing == swing) && (mAnimViewWeakReference.get() == view)) {
            return;
        }

        final int[] location = new int[2];
        view.getLocationInWindow(location);

        final int x = location[0];
        final int y = location[1];

        mViewWidth = view.getWidth();
        mViewHeight = view.getHeight();

        // Ending the previous set jumps its animations to their final value 0, which resets the
        // old view's translation before the new shake starts.
        endShakeAnim();
        mAnimViewWeakReference = new WeakReference<>(view);
        mSwing = swing;
        mShakeDirection = direction;

        mAnimatorSet = new AnimatorSet();
        // Reads mSwing and mShakeDirection, so they must be assigned just above first.
        float[] viewValues = getShakeAnimValueArray();
        final boolean isHorizontal = mShakeDirection == ShakeDirection.LEFT || mShakeDirection == ShakeDirection.RIGHT;

        // Both animators use the same values, so the cursor's offset equals the view's translation
        // throughout the 500 ms.
        ValueAnimator cursorAnimator = createCursorAnim(x, y, isHorizontal, viewValues);
        ObjectAnimator viewAnimator = createViewAnim(view, isHorizontal, viewValues);

        mAnimatorSet.setDuration(500);
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.play(viewAnimator).with(cursorAnimator);

        mAnimatorSet.start();
    }

    public void endShakeAnim() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.end();
        }
    }

    @NonNull
    private ValueAnimator createCursorAnim(final int x, final int y, final boolean isHorizontal, float... values) {
        ValueAnimator cursorAnimator = ValueAnimator.ofFloat(values);
        cursorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (isHorizontal) {
                    // Base window position taken at start plus the current offset; dispatchDraw
                    // uses it after the invalidate.
                    mViewPositionX = value + x;
                    mViewPositionY = y;
                } else {
                    mViewPositionX = x;
                    mViewPositionY = value + y;
                }

                invalidate();
            }
        });
        return cursorAnimator;
    }

    @NonNull
    private ObjectAnimator createViewAnim(View view, boolean isHorizontal, float... values) {
        String propertyName = isHorizontal ? "translationX" : "translationY";
        return ObjectAnimator.ofFloat(view, propertyName, values);
    }

    /**
     * Seven keyframes alternate between 0 and plus or minus swing and end at 0, so the view comes
     * back to rest. TOP and LEFT move negative first; every other direction moves positive first.
     * Example: swing 10 with BOTTOM gives 0, 10, 0, -10, 0, 10, 0.
     */
    public float[] getShakeAnimValueArray() {
        if (mShakeDirection == ShakeDirection.TOP) {
            return new float[]{0, -mSwing, 0, mSwing, 0, -mSwing, 0};
        } else if (mShakeDirection == ShakeDirection.BOTTOM) {
            return new float[]{0, mSwing, 0, -mSwing, 0, mSwing, 0};
        } else if (mShakeDirection == ShakeDirection.LEFT) {
            return new float[]{0, -mSwing, 0, mSwing, 0, -mSwing, 0};
        } else {
            return new float[]{0, mSwing, 0, -mSwing, 0, mSwing, 0};
        }
    }

    private boolean addSelfToContainer(View view) {
        if (hasParent()) {
            return true;
        }

        // Looked up from the root view, so the container may sit anywhere in the target's window
        // hierarchy.
        final ViewGroup container = (ViewGroup) view.getRootView().findViewById(mContainerId);
        if (container == null) {
            return false;
        }

        // The overlay fills the container so that it can draw over any child's bounds.
        container.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One-shot listener: the container's window position is known only after layout, and the
        // listener unregisters itself on its first callback.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int[] location = new int[2];
                container.getLocationInWindow(location);
                mParentLocationX = location[0];
                mParentLocationY = location[1];
            }
        });
        return true;
    }

    private boolean hasParent() {
        return getParent() != null;
    }

    public void removeFromContainer() {
        if (hasParent()) {
            ViewGroup group = (ViewGroup) getParent();
            group.removeView(this);
        }
    }

    public void showCursor(boolean invalidate) {
        mShowCursor = true;
        if (invalidate) {
            invalidate();
        }
    }

    public void hideCursor() {
        mShowCursor = false;
        // Invalidating only matters while attached; the flag still applies to the next draw once
        // the overlay is added.
        if (hasParent()) {
            invalidate();
        }
    }

    public boolean isShowCursor() {
        return mShowCursor;
    }
}
