/*
 * Linear layout manager that keeps the focused item aligned: every child focus request triggers a
 * smooth scroll to that item, and smoothScrollToPosition takes the same path. smoothScrollTo
 * drives a single LinearAlignScroller, whose calculateDtToFit chooses among four alignment
 * formulas named by alignMode and otherwise defers to LinearSmoothScroller. The formulas measure
 * the currently focused child and its focused descendant in window coordinates. Subclasses adjust
 * results through getChildOffset and learn of focus moves through onFocusPositionChanged.
 */
package com.torrono.tv.lib.recyclerview.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class TvLinearLayoutManager extends LinearLayoutManager {

    protected final String logTag;
    protected Context context;
    /**
     * Guards onRequestChildFocus: it is set only while smoothScrollTo runs, so a focus request
     * raised inside that call does not recurse into it.
     */
    protected boolean smoothScrolling;
    /**
     * Compared against four literal strings each time a distance is calculated; when unset, the
     * default LinearSmoothScroller fitting applies.
     */
    protected String alignMode;
    protected RecyclerView.SmoothScroller smoothScroller;

    public TvLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
        logTag = getClass().getSimpleName();
    }

    public TvLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
        logTag = getClass().getSimpleName();
    }

    public TvLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        logTag = getClass().getSimpleName();
    }

    /**
     * Delegates unchanged, so focus search behaves as in a plain LinearLayoutManager.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        return super.onInterceptFocusSearch(focused, direction);
    }

    public void setAlignMode(String alignMode) {
        this.alignMode = alignMode;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The recyclerView and state arguments are unused; the call takes the same
        // aligned-scroller path as focus changes.
        smoothScrollTo(position);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // Skipped for a null child and while smoothScrollTo is already on the call stack.
        if (!smoothScrolling && child != null) {
            int position = getPosition(child);
            onFocusPositionChanged(position);
            smoothScrollTo(position);
        }
        return super.onRequestChildFocus(parent, state, child, focused);
    }

    protected void smoothScrollTo(int position) {
        smoothScrolling = true;
        // Created lazily and reused while idle; a running one is replaced so startSmoothScroll stops it.
        if (smoothScroller == null || smoothScroller.isRunning()) {
            smoothScroller = new LinearAlignScroller(context);
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        smoothScrolling = false;
    }

    /**
     * Subclass hook given the focused child's layout position before its scroll starts; it does
     * nothing here.
     */
    public void onFocusPositionChanged(int position) {

    }

    /**
     * Per-child pixel adjustment used only by the item_top and item_center modes; returning 0
     * leaves their base result unchanged.
     */
    public int getChildOffset(View child, int adapterPosition) {
        return 0;
    }

    private class LinearAlignScroller extends LinearSmoothScroller {

        LinearAlignScroller(Context context) {
            super(context);
        }

        /**
         * Passes straight to the base class, which works out the distance through calculateDtToFit
         * below.
         */
        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            super.onTargetFound(targetView, state, action);
        }

        /**
         * The four modes are tested in order with exact, case-sensitive matches; snapPreference
         * matters only on the default path.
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
         * Centre-on-centre distance: box 0..1080 and view 900..1100 give 540 - 1000 = -460, which
         * moves the view toward the start.
         */
        private int calcCenterOffset(int viewStart, int viewEnd, int boxStart, int boxEnd) {
            /* 指定item居中对齐，目标item居中的偏移距离量 */
            int offset = (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
            return offset;
        }

        /**
         * Refines centring to the focused descendant inside the focused child: the difference
         * between their centres in window space is added, so the inner view, not the whole item,
         * lands in the middle of the box.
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
                    // Horizontal lists compare x coordinates and widths; vertical lists compare y
                    // coordinates and heights.
                    if (getOrientation() == RecyclerView.HORIZONTAL) {
                        childCenterLoc = childLocation[0] + child.getWidth() / 2;
                        focusViewCenterLoc = focusViewLocation[0] + focusView.getWidth() / 2;
                    } else {
                        childCenterLoc = childLocation[1] + child.getHeight() / 2;
                        focusViewCenterLoc = focusViewLocation[1] + focusView.getHeight() / 2;
                    }
                    // Example: centring gives -460, and an item centre of 1000 with an inner
                    // centre of 960 adds 40, giving -420, so the inner centre lands at 540.
                    offset += (childCenterLoc - focusViewCenterLoc);

                }
            }
            return offset;
        }

        /**
         * Snaps the view's start to the box start and, when some child holds focus, adds that
         * child's getChildOffset; with box start 0 and view start 250 the base is -250.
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
         * Like item_top, but it aligns the start of the focused descendant, so that view's inset
         * inside the focused child is subtracted as well.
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
                        // With view start 250 and an inner view 30 px past the item start, -250 +
                        // (0 - 30) = -280, and then childOffset is added.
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
