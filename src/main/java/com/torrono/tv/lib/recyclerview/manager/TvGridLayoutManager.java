/*
 * Grid layout manager that smooth-scrolls each newly focused item into place, with the landing
 * distance chosen by an align mode string. Focus requests and smoothScrollToPosition both go
 * through smoothScrollTo, which starts one reusable GridAlignScroller. That scroller's
 * calculateDtToFit picks one of four formulas, or the library default. Subclasses hook in through
 * onFocusPositionChanged, called before each focus-driven scroll, and getChildOffset, an extra
 * shift used by the two item_ modes.
 */
package com.torrono.tv.lib.recyclerview.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class TvGridLayoutManager extends GridLayoutManager {

    protected final String logTag;
    protected Context context;
    /**
     * True only during smoothScrollTo, so a focus request that arrives inside that call does not
     * start a nested scroll.
     */
    protected boolean smoothScrolling;
    /**
     * Null, or any string other than the four matched in calculateDtToFit, gives the library's
     * default fit.
     */
    protected String alignMode;
    protected RecyclerView.SmoothScroller smoothScroller;

    public TvGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
        logTag = getClass().getSimpleName();
    }

    public TvGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        logTag = getClass().getSimpleName();
    }

    public TvGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.context = context;
        logTag = getClass().getSimpleName();
    }

    public void setAlignMode(String alignMode) {
        this.alignMode = alignMode;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScrollTo(position);
    }

    /**
     * Calls the hook, then scrolls the child's layout position into alignment, and only then lets
     * the base class handle focus.
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (!smoothScrolling && child != null) {
            int position = getPosition(child);
            onFocusPositionChanged(position);
            smoothScrollTo(position);
        }
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    protected void smoothScrollTo(int position) {
        smoothScrolling = true;
        // A running scroller is never retargeted; a new one is built instead, and
        // startSmoothScroll stops the old one because it is a different instance.
        if (smoothScroller == null || smoothScroller.isRunning()) {
            smoothScroller = new GridAlignScroller(context);
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // Cleared as soon as the scroll starts, not when it ends, so focus moves during the
        // animation still trigger a new scroll.
        smoothScrolling = false;
    }

    public void onFocusPositionChanged(int position) {

    }

    /**
     * Extra pixels added by item_top and item_center; it returns zero here, which leaves those
     * modes at their base formula.
     */
    public int getChildOffset(View child, int adapterPosition) {
        return 0;
    }

    private class GridAlignScroller extends LinearSmoothScroller {

        GridAlignScroller(Context context) {
            super(context);
        }

        /**
         * Returns how far the target view should move along the scroll axis, with negative values
         * moving it toward the start; mode strings must match exactly, including case.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            if ("focused_item_center".equals(alignMode)) {/* 当先获得焦点item居中对齐模式 */
                return calcCenterOffset(viewStart, viewEnd, boxStart, boxEnd);
            } else if ("focused_view_center".equals(alignMode)) {/* 当前获得焦点view居中对齐模式 */
                return calcFocusedViewOffset(viewStart, viewEnd, boxStart, boxEnd);
            } else if ("item_top".equals(alignMode)) {/* 指定item首行对齐模式 */
                return calcItemTopOffset(viewStart, viewEnd, boxStart, boxEnd);
            } else if ("item_center".equals(alignMode)) {/* 指定item居中对齐模式 */
                return calcItemCenterOffset(viewStart, viewEnd, boxStart, boxEnd);
            }
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        }

        /**
         * Puts the view's centre on the box centre: box 0..1000 and view 700..900 give 500 - 800 =
         * -300.
         */
        private int calcCenterOffset(int viewStart, int viewEnd, int boxStart, int boxEnd) {
            /* 指定item居中对齐，目标item居中的偏移距离量 */
            int offset = (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
            return offset;
        }

        /**
         * Uses the layout manager's currently focused child, which is not necessarily the target.
         * It shifts the result by the gap between that child's centre and its focused descendant's
         * centre in window coordinates. If either view is missing, the result is plain item
         * centring.
         */
        private int calcFocusedViewOffset(int viewStart, int viewEnd, int boxStart, int boxEnd) {
            /* 获取指定item居中对齐，目标item居中的偏移距离量 */
            int offset = calcCenterOffset(viewStart, viewEnd, boxStart, boxEnd);

            /* 获取当前目标item组件 */
            View child = getFocusedChild();
            if (child != null) {

                /* 获取当前列表中焦点item包裹的获得焦点的view */
                View focusView = child.findFocus();
                if (focusView != null) {
                    /* 获取当前项的中心点偏移量与窗口中获得焦点的view中心点偏移量及其偏移差 */
                    int[] childLocation = new int[2];
                    child.getLocationInWindow(childLocation);
                    int[] focusViewLocation = new int[2];
                    focusView.getLocationInWindow(focusViewLocation);

                    int childCenterLoc;
                    int focusViewCenterLoc;
                    if (getOrientation() == RecyclerView.HORIZONTAL) {
                        childCenterLoc = childLocation[0] + child.getWidth() / 2;
                        focusViewCenterLoc = focusViewLocation[0] + focusView.getWidth() / 2;
                    } else {
                        childCenterLoc = childLocation[1] + child.getHeight() / 2;
                        focusViewCenterLoc = focusViewLocation[1] + focusView.getHeight() / 2;
                    }
                    // For example, an item centre of 800 and an inner centre of 850 turn -300 into
                    // -350, which brings the inner view's centre to 500.
                    offset += (childCenterLoc - focusViewCenterLoc);

                }
            }
            return offset;
        }

        /**
         * Aligns the view's start with the box start (box start 0 and view start 400 give -400),
         * then adds getChildOffset of the focused child if there is one.
         */
        private int calcItemTopOffset(int viewStart, int viewEnd, int boxStart, int boxEnd) {
            int offset = boxStart - viewStart;

            /* 获取当前获得焦点的item组件 */
            View child = getFocusedChild();
            if (child != null) {

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                offset = (boxStart - viewStart) + getChildOffset(child, layoutParams.getViewAdapterPosition());
            }
            return offset;
        }

        /**
         * Aligns the start of the focused inner view, not of the item, with the box start, then
         * adds getChildOffset; without a focused descendant it is plain start alignment.
         */
        private int calcItemCenterOffset(int viewStart, int viewEnd, int boxStart, int boxEnd) {
            int offset = boxStart - viewStart;

            /* 获取当前目标item组件 */
            View child = getFocusedChild();
            if (child != null) {

                /* 获取当前列表中焦点item包裹的获得焦点的view */
                View focusView = child.findFocus();
                if (focusView != null) {
                    /* 获取当前项与其中获得焦点的view在窗口中的位置 */
                    int[] childLocation = new int[2];
                    child.getLocationInWindow(childLocation);
                    int[] focusViewLocation = new int[2];
                    focusView.getLocationInWindow(focusViewLocation);

                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int childOffset = getChildOffset(child, layoutParams.getViewAdapterPosition());

                    if (getOrientation() == RecyclerView.HORIZONTAL) {
                        // childLocation minus focusViewLocation is the inner view's inset,
                        // negated: a view start of 400 and an inner view 60 px in give -400 - 60 =
                        // -460 before childOffset is added.
                        offset = childOffset + (offset + childLocation[0] - focusViewLocation[0]);
                    } else {
                        offset = childOffset + (offset + childLocation[1] - focusViewLocation[1]);
                    }
                }
            }
            return offset;
        }
    }
}
