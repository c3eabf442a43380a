/*
 * ScrollView that handles D-pad up/down focus itself and scrolls so that the newly focused child
 * is centred vertically. On key-down for up or down, it looks for the next focusable view inside;
 * if one exists, it takes focus and the content scrolls by the gap between its centre and this
 * view's centre. If none exists and the content cannot scroll further that way, focus moves to a
 * neighbour within the parent. The window position used for centring is captured once after the
 * first layout, and scroll changes go to an optional listener.
 */
package com.torrono.kalaok2.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class VerticalCenterScrollView extends ScrollView {


    public VerticalCenterScrollView(Context context) {
        this(context, null);
    }

    public VerticalCenterScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCenterScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Window coordinates of this view, filled once on the first global layout; it holds {0, 0}
     * before then and is not refreshed if the view later moves.
     */
    private int[] mRvLocation = new int[2];
    private void init() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before reading the position makes this run only once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getLocationInWindow(mRvLocation);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // With no focused descendant there is nothing to move from, so the default handling
        // applies.
        View focusView = findFocus();
        if (focusView == null) {
            return super.dispatchKeyEvent(event);
        }
        View nextFocusView;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                nextFocusView = FocusFinder.getInstance().findNextFocus(this, focusView, FOCUS_UP);
                if (nextFocusView != null) {
                    // Focus is moved first, and the centring then uses the child's current window
                    // position.
                    nextFocusView.requestFocus();
                    adjustFocusYCoordinate(nextFocusView);
                    return true;
                } else {
                    // Focus leaves this view only at the top edge; otherwise the default handling
                    // scrolls the content to reveal more.
                    if (!canScrollVertically(-1)) {
                        // The parent is cast to ViewGroup, so this view must sit directly inside
                        // one.
                        ViewGroup parent = (ViewGroup) getParent();
                        nextFocusView = FocusFinder.getInstance().findNextFocus(parent, this, FOCUS_UP);
                        if (nextFocusView != null) {
                            nextFocusView.requestFocus();
                            return true;
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextFocusView = FocusFinder.getInstance().findNextFocus(this, focusView, FOCUS_DOWN);
                if (nextFocusView != null) {
                    nextFocusView.requestFocus();
                    adjustFocusYCoordinate(nextFocusView);
                    return true;
                } else {
                    // Mirror of the up case, at the bottom edge.
                    if (!canScrollVertically(1)) {
                        ViewGroup parent = (ViewGroup) getParent();
                        nextFocusView = FocusFinder.getInstance().findNextFocus(parent, this, FOCUS_DOWN);
                        if (nextFocusView != null) {
                            nextFocusView.requestFocus();
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    private void adjustFocusYCoordinate(@NonNull View focusView) {
        int[] location = new int[2];
        focusView.getLocationInWindow(location);
        // Centre of the content area in window coordinates, e.g. top 100, height 600, padding 20
        // and 20 and scale 1 give 100 + 280 + 20 = 400.
        float rvCurrentCenterY = mRvLocation[1] + ((getHeight() - getPaddingTop() - getPaddingBottom()) >> 1) * getScaleY() + getPaddingTop();
        // Centre of the focused view, scaled: an item at window y 550 that is 100 high gives 600,
        // so the content scrolls by 200 to bring it to 400.
        float itemCurrentCenterY = location[1] + ((focusView.getHeight() >> 1) * focusView.getScaleY());
        smoothScrollBy(0, (int) (itemCurrentCenterY - rvCurrentCenterY));
    }

	private OnScrollListener listener;

    public interface OnScrollListener{
		void onScrollPositionChanged(int scrollY, int oldScrollY);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	/**
	 * t and oldt are the new and previous vertical scroll offsets; the horizontal ones are not
	 * passed on.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollPositionChanged(t,oldt);
		}
	}
}
