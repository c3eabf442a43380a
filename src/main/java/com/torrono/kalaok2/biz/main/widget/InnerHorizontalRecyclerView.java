/*
 * Horizontal list that returns focus to the item last focused when focus comes back from outside.
 * requestChildFocus records the adapter position of each child that gains focus. While the list
 * has no focus, addFocusables offers only that item to the focus search, falling back to the
 * default candidates when the item is not laid out.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torrono.kalaok2.widget.CursorRecyclerView;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;

/**
 * 内部水平滑动的RV：没有焦点时只提供上次获得焦点的item，焦点进入时回到该位置
 */
public class InnerHorizontalRecyclerView extends CursorRecyclerView {
    /**
     * Starts at 0, so the first entry targets the first item if it is laid out.
     */
    private int mLastFocusPosition = 0;

    public InnerHorizontalRecyclerView(Context context) {
        super(context);
    }

    public InnerHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (hasFocus()) {
            super.addFocusables(views, direction, focusableMode);
        } else {
            LogUtil.logDebugChunked(TAG, "views.add(lastFocusView)" + mLastFocusPosition);
            View lastFocusView = getLayoutManager().findViewByPosition(mLastFocusPosition);
            if (lastFocusView != null) {
                views.add(lastFocusView);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // A null child is ignored entirely, including the super call, and leaves the remembered
        // position unchanged.
        if (child != null) {
            super.requestChildFocus(child, focused);
            mLastFocusPosition = getChildViewHolder(child).getAdapterPosition();
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // Delegates unchanged to the base class.
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }


}
