/*
 * Vertical song list for D-pad use that keeps the focused item centred and controls which item
 * takes focus when focus enters from outside. While it has no focus, it offers the focus search a
 * single candidate: the first completely visible item when entering downwards, otherwise the last
 * focused position that requestChildFocus keeps updated. For up and down keys it first moves focus
 * to the next item inside the list and scrolls that item to the vertical centre. If no item is
 * found, it scrolls a third of its height and retries, and when it can scroll no further it hands
 * focus to the next view in the parent. It assumes a LinearLayoutManager.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HotSongRecyclerView extends RecyclerView {
    /**
     * Reused buffer for this list's window location, so no array is allocated for it on each key
     * press.
     */
    private int[] mRvLocation = new int[2];
    /**
     * Adapter position restored when focus enters in any direction other than down. It starts at 1
     * and is never stored below 1, so position 0 is never the restored item.
     */
    private int mLastFocusPosition = 1;


    public HotSongRecyclerView(Context context) {
        super(context);
    }

    public HotSongRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSongRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // 没有焦点时只提供一个可获得焦点的view：向下进入时取第一个完整显示的item，否则取上次获得焦点的item
        if (hasFocus() || getAdapter() == null || getAdapter().getItemCount() == 0) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            // The cast assumes a LinearLayoutManager. The result is NO_POSITION when no item is
            // fully visible.
            int firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            //防止传递错误的index,view为null 导致焦点控制异常!
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                super.addFocusables(views, direction, focusableMode);
            } else {
                // findViewByPosition returns null when that position is not laid out, for example
                // when the remembered item has scrolled away; the default candidates are then
                // used.
                View first = getLayoutManager().findViewByPosition(direction == FOCUS_DOWN ? firstVisibleItemPosition : mLastFocusPosition);
                if (first != null) {
                    views.add(first);
                } else {
                    super.addFocusables(views, direction, focusableMode);
                }
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            super.requestChildFocus(child, focused);
        } else {
            if (child != null) {
                super.requestChildFocus(child, focused);
                // For example, focusing position 0 stores 1, and a NO_POSITION (-1) result also
                // stores 1.
                mLastFocusPosition = Math.max(1, getChildViewHolder(child).getAdapterPosition());
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 上下键：先在列表内找下一个焦点并居中；找不到时能滚动就滚动三分之一高度，否则交给父布局寻找焦点
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // findFocus returns the focused descendant. Null means the list holds no focus, so the
            // key gets normal handling.
            View rcvFocus = findFocus();
            if (rcvFocus == null) {
                return super.dispatchKeyEvent(event);
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // The search uses this list as its root, so it only finds items inside the
                    // list.
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, rcvFocus, FOCUS_DOWN);
                    if (nextFocus != null) {
                        nextFocus.requestFocus();
                        adjustFocusYCoordinate(nextFocus);
                        return true;
                    }
                    if (canScrollVertically(1)) {
                        // After scrolling, the search is repeated from the same focused view. The
                        // key is consumed even when nothing is found, so the list moves while
                        // focus stays put.
                        int offset = offset();
                        scrollBy(0, offset);
                        View next = FocusFinder.getInstance().findNextFocus(this, rcvFocus, FOCUS_DOWN);
                        if (next != null) {
                            next.requestFocus();
                            adjustFocusYCoordinate(next);
                        }
                        return true;
                    }
                    // At the bottom, the search runs among the parent's views starting from this
                    // list, so focus leaves the list. The cast assumes the parent is a ViewGroup.
                    // If nothing is found, the key falls through to default dispatch.
                    nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) getParent(), this, FOCUS_DOWN);
                    if (nextFocus != null) {
                        nextFocus.requestFocus();
                        return true;
                    }
                }
                break;

                case KeyEvent.KEYCODE_DPAD_UP: {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(this, rcvFocus, FOCUS_UP);
                    if (nextFocus != null) {
                        nextFocus.requestFocus();
                        adjustFocusYCoordinate(nextFocus);
                        return true;
                    }
                    if (canScrollVertically(-1)) {
                        int offset = offset();
                        scrollBy(0, -offset);
                        View next = FocusFinder.getInstance().findNextFocus(this, rcvFocus, FOCUS_UP);
                        if (next != null) {
                            next.requestFocus();
                            adjustFocusYCoordinate(next);
                        }
                        return true;
                    }
                    nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) getParent(), this, FOCUS_UP);
                    if (nextFocus != null) {
                        nextFocus.requestFocus();
                        return true;
                    }
                }
                break;
                // Left and right are not intercepted and go to default dispatch.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 调整焦点Y坐标居中
     */
    private void adjustFocusYCoordinate(@NonNull View nextFocus) {
        // recyclerView上方的Y坐标
        getLocationInWindow(mRvLocation);
        // Worked example: list top at y=100 in the window, height 600, no padding, scale 1, gives
        // a middle of 400. An item whose top is at 500 with height 100 has its centre at 550, so
        // the list scrolls by 150 and brings that centre to 400. A negative result scrolls up.
        int[] location = new int[2];
        // nextView上方的Y坐标
        nextFocus.getLocationInWindow(location);
        // RecyclerView缩放后中心点Y值
        float middle = mRvLocation[1] + (((getHeight() - getPaddingTop() - getPaddingBottom()) >> 1) * getScaleY()) + getPaddingTop();
        // 滚动到中心点的距离
        int targetScrollY = (int) (location[1] + (nextFocus.getHeight() >> 1) * nextFocus.getScaleY() - middle);
        scrollBy(0, targetScrollY);
    }

    private int offset() {
        // One third of the current height; for example, a 900 px list moves 300 px per press when
        // no next item is found.
        return this.getHeight() / 3;
    }
}
