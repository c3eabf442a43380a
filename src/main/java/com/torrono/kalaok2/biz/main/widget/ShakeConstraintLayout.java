/*
 * A ConstraintLayout that stops d-pad focus from leaving chosen views at its edges and shakes the
 * view instead. Callers register, for each direction, the ids of views that sit on that edge. On
 * each key-down, dispatchKeyEvent finds the deepest focused descendant and checks its id against
 * the list for the key's direction. A match for right, left or down starts a shake and consumes
 * the key. A match for up is offered to TopEdgeListener instead.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ShakeAnimator;
import com.torrono.tv.lib.component.cursor.ShakeDirection;
import com.torrono.tv.lib.component.cursor.ShakeListener;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ShakeConstraintLayout extends ConstraintLayout {

    /**
     * Ids of views that sit on each edge. They are filled only through the update methods and
     * start out empty, so nothing shakes until those methods are called.
     */
    private ArrayList<Integer> mRightViewIds;
    private ArrayList<Integer> mLeftViewIds;
    private ArrayList<Integer> mBottomViewIds;
    private ArrayList<Integer> mTopViewIds;

    private TopEdgeListener mOnTopEdgeListener;

    public ShakeConstraintLayout(Context context) {
        super(context);

        mRightViewIds = new ArrayList<>();
        mLeftViewIds = new ArrayList<>();
        mBottomViewIds = new ArrayList<>();
        mTopViewIds = new ArrayList<>();
    }

    public ShakeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRightViewIds = new ArrayList<>();
        mLeftViewIds = new ArrayList<>();
        mBottomViewIds = new ArrayList<>();
        mTopViewIds = new ArrayList<>();
    }

    public ShakeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mRightViewIds = new ArrayList<>();
        mLeftViewIds = new ArrayList<>();
        mBottomViewIds = new ArrayList<>();
        mTopViewIds = new ArrayList<>();
    }

    /**
     * Replaces the whole set rather than adding to it. The list is copied, so later changes to the
     * argument have no effect here.
     */
    public void updateRightViewIds(List<Integer> rightViewIds) {
        mRightViewIds.clear();
        mRightViewIds.addAll(rightViewIds);
    }

    public void updateLeftViewIds(List<Integer> leftViewIds) {
        mLeftViewIds.clear();
        mLeftViewIds.addAll(leftViewIds);
    }

    public void updateBottomViewIds(List<Integer> bottomViewIds) {
        mBottomViewIds.clear();
        mBottomViewIds.addAll(bottomViewIds);
    }

    public void updateTopViewIds(List<Integer> topViewIds) {
        mTopViewIds.clear();
        mTopViewIds.addAll(topViewIds);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // Key-up and other actions always pass through unchanged, so only the press is
        // intercepted.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            handled = super.dispatchKeyEvent(event);
        } else {
            ShakeDirection shakeDirection = null;
            //找到当前获取焦点的view
            View focusedChild = RecyclerViewUtils.findDeepestFocused(getFocusedChild());
            if (focusedChild == null) {
                handled = super.dispatchKeyEvent(event);
            } else {
                int viewId = focusedChild.getId();
                // Each key code matches at most one branch. A key whose list does not contain the
                // focused id leaves shakeDirection null and is dispatched normally.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && mRightViewIds.contains(viewId)) {
                    shakeDirection = ShakeDirection.RIGHT;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && mLeftViewIds.contains(viewId)) {
                    shakeDirection = ShakeDirection.LEFT;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && mBottomViewIds.contains(viewId)) {
                    shakeDirection = ShakeDirection.BOTTOM;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && mTopViewIds.contains(viewId)) {
                    // Up never shakes. The listener may take the key by returning true; otherwise,
                    // or when no listener is set, normal dispatch moves focus.
                    if (mOnTopEdgeListener == null) {
                        handled = super.dispatchKeyEvent(event);
                    } else {
                        handled = mOnTopEdgeListener.handleTopEdge() || super.dispatchKeyEvent(event);
                    }
                    return handled;
                }

                if (shakeDirection == null) {
                    handled = super.dispatchKeyEvent(event);
                } else {
                    // A view whose focus listener is also a ShakeListener runs its own shake with
                    // the px15 amplitude. Any other view gets the generic ShakeAnimator with px10.
                    OnFocusChangeListener onFocusChangeListener = focusedChild.getOnFocusChangeListener();
                    if (onFocusChangeListener instanceof ShakeListener) {
                        ShakeListener shakeListener = (ShakeListener) onFocusChangeListener;
                        shakeListener.shake(focusedChild, ResourceUtils.getDimensionPixelSize2(R.dimen.px15), shakeDirection);
                    } else {
                        ShakeAnimator.shake(focusedChild, ResourceUtils.getDimensionPixelSize2(R.dimen.px10), shakeDirection);
                    }
                    // Consuming the key stops the framework from searching for the next focus
                    // target, so focus stays on the edge view.
                    handled = true;
                }
            }
        }
        return handled;
    }

    public void setOnTopEdgeListener(TopEdgeListener onTopEdgeListener) {
        this.mOnTopEdgeListener = onTopEdgeListener;
    }

    /**
     * Returning true means the up key has been fully handled at the top edge.
     */
    public interface TopEdgeListener {
        boolean handleTopEdge();
    }
}
