/*
 * Extends RecyclerView for D-pad focus navigation on TV. dispatchKeyEvent predicts where focus
 * will go on each key press. When no neighbouring view is laid out yet, it smooth-scrolls one row
 * and stores the direction in mNextFocusDirection, and onScrolled moves focus as soon as a view in
 * that direction appears. At the list edges an optional FocusInterceptor gets the key.
 * smoothScrollToPositionAndRequestFocus stores mSmoothScrollTargetPosition, and focusSearch and
 * the idle-state handler use it to land focus on the target unless a direction key arrives
 * mid-scroll; the orientation and span count used throughout come from setLayoutManager.
 */
package com.torrono.tv.lib.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrono.tv.lib.recyclerview.focus.FocusInterceptor;

public class TvRecyclerView extends RecyclerView {

    /**
     * Results of getMovementByDirection: ITEM moves run along the scroll axis and ROW moves run
     * across it. FOCUS_NONE marks that no direction is pending.
     */
    public static final int PREV_ITEM = 0;
    public static final int NEXT_ITEM = 1;
    public static final int PREV_ROW = 2;
    public static final int NEXT_ROW = 3;
    public static final int FOCUS_NONE = -1;

    /**
     * A View.FOCUS_* direction to focus in once scrolling brings a view into range. It is set when
     * a key press starts a scroll, and cleared in onScrolled once a target is found, by a
     * non-D-pad key, or by a key in another direction.
     */
    protected int mNextFocusDirection = FOCUS_NONE;
    /**
     * Counts ACTION_DOWN events since the last ACTION_UP, including key repeats and non-D-pad
     * keys; isLongPress reports true once it passes 1.
     */
    public int longPressTimes = 0;
    protected FocusInterceptor mOnEdgeHandleListener;
    /**
     * Copied from the layout manager in setLayoutManager; it starts at 0, which equals
     * LinearLayoutManager.HORIZONTAL.
     */
    protected int mOrientation;
    /**
     * Number of items per row (per column when horizontal); it is 1 for a plain
     * LinearLayoutManager and is used as the step when scrolling one row.
     */
    protected int mSpanCount;
    /**
     * Adapter position requested by smoothScrollToPositionAndRequestFocus; it is NO_POSITION when
     * no such scroll is pending, and every idle-state branch resets it.
     */
    protected int mSmoothScrollTargetPosition = RecyclerView.NO_POSITION;
    /**
     * Set when a direction key arrives while a target scroll is pending, so the idle handler drops
     * the target instead of focusing it; reset only when a new target scroll starts.
     */
    protected boolean mIsInterruptFocusSmoothScrollToPosition = false;

    protected OnScrollToPositionFinishListener mScrollToPositionFinishListener;

    protected final String TAG = this.getClass().getSimpleName();

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While a target scroll is pending, replaces the normal search result with the target view if
     * it is in the visible range, or else with the first attached child. Super's result is kept
     * only when neither exists or nothing is pending.
     */
    @Override
    public View focusSearch(int direction) {
        View next = super.focusSearch(direction);
        if (mSmoothScrollTargetPosition == RecyclerView.NO_POSITION) {
            return next;
        }

        RecyclerView.LayoutManager lm = this.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            // DIFF: 只处理LinearLayoutManager, GridLayoutManager也属于它!
            mSmoothScrollTargetPosition = RecyclerView.NO_POSITION;
            return next;
        }

        LinearLayoutManager llm = (LinearLayoutManager) lm;
        View v = null;
        // If the layout manager reports no visible positions (NO_POSITION on both ends), this
        // range check fails for any real target.
        if (mSmoothScrollTargetPosition >= getFirstVisiblePosition() && mSmoothScrollTargetPosition <= getLastVisiblePosition()) {
            v = llm.findViewByPosition(mSmoothScrollTargetPosition);
        }
        if (v == null) {
            // If the view not in the visible ranges, we just focus the first item as a fake target.
            v = llm.getChildAt(0);
        }

        return v == null ? next : v;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            mOrientation = ((GridLayoutManager) layout).getOrientation();
            mSpanCount = ((GridLayoutManager) layout).getSpanCount();
        } else if (layout instanceof LinearLayoutManager) {
            mOrientation = ((LinearLayoutManager) layout).getOrientation();
            mSpanCount = 1;
        }
        super.setLayoutManager(layout);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandled = false;
        int action = event.getAction();
        switch (action) {
            case KeyEvent.ACTION_DOWN: {
                longPressTimes++;

                View focusedItemView = findFocus();
                // Without a focused descendant there is nothing to predict from, so the framework
                // handles the key as usual.
                if (focusedItemView == null) {
                    isHandled = super.dispatchKeyEvent(event);
                    break;
                }

                int direction = View.FOCUS_DOWN;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        direction = View.FOCUS_UP;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        direction = View.FOCUS_DOWN;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        direction = View.FOCUS_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        direction = View.FOCUS_RIGHT;
                        break;
                    default:
                        mNextFocusDirection = FOCUS_NONE;
                        return super.dispatchKeyEvent(event);
                }

                if (mNextFocusDirection != FOCUS_NONE && mNextFocusDirection != direction) {
                    // 这里可能需要根据按键的方向、以及当前的焦点位置来判断如果不对的话则应该恢复为FOCUS_NONE.
                    // 目前的处理方式是：如果前后两次截获的方向时，按键方向不相同，则恢复为FOCUS_NONE.
                    mNextFocusDirection = FOCUS_NONE;
                }

                if (mSmoothScrollTargetPosition != RecyclerView.NO_POSITION) {
                    // 如果发现已经设置过了mSmoothScrollTargetPosition, 即我们正在滚动过程中，此时用户按方向按键。
                    // 则中断当前的滚动。
                    // 特别注意，必须在super.dispatchKeyEvent(event);之前进行中断标记设置。否则视焦点的查找情况，无法中断。
                    mIsInterruptFocusSmoothScrollToPosition = true;
                    isHandled = super.dispatchKeyEvent(event);
                    break;
                }

                // Predict the next focus target to request focus.
                View focusSearchView = FocusFinder.getInstance().findNextFocus(this, focusedItemView, direction);
                // Translates the screen direction into a movement relative to the orientation; for
                // example, FOCUS_DOWN in a vertical grid gives NEXT_ITEM.
                int focusDir = this.getMovementByDirection(direction);
                // No focusable view lies in that direction among the attached children: either the
                // neighbour has not been created yet or focus is at a real edge.
                if (focusSearchView == null) {
                    // The adapter position of the direct child holding focus, which is the base
                    // for the one-row scroll target below.
                    int currentFocusItemPosition = this.getChildAdapterPosition(this.getFocusedChild());

                    if (focusDir == PREV_ITEM) {
                        // Position 0 is laid out, so a missing neighbour means focus is at the
                        // start. For example, with span 4, position 2 is in the first row and goes
                        // to the edge handler, while position 5 goes to super.
                        if (this.hasCreatedFirstItem()) {
                            int rvPosition = this.getChildAdapterPosition(this.findContainingItemView(focusedItemView));
                            if (rvPosition < mSpanCount) { // 如果当前处于第一行（横向情况，第一列），可以配置FocusInterceptor来处理边缘事件。
                                isHandled = onHandleEdgeEvent(focusedItemView, direction) || super.dispatchKeyEvent(event);
                            } else { // 当前不在第一行（横向情况，非第一列）
                                this.onHandlePauseImageLoad();
                                isHandled = super.dispatchKeyEvent(event);
                            }
                        } else {
                            this.onHandlePauseImageLoad();
                            mNextFocusDirection = direction;
                            // Scrolls back one row so the neighbour gets created, for example from
                            // position 9 with span 4 to 5; Math.max clamps it at 0. Returning true
                            // stops super from moving focus, and onScrolled finishes the move.
                            this.smoothScrollToPosition(Math.max(0, currentFocusItemPosition - mSpanCount));
                            isHandled = true;
                        }
                    } else if (focusDir == NEXT_ITEM) {
                        Adapter adapter = this.getAdapter();
                        int itemCount = adapter.getItemCount();

                        if (this.hasCreatedLastItem()) {
                            // 计算最后一行的条目个数.
                            int lastLineItemNum = itemCount % mSpanCount;
                            if (lastLineItemNum == 0) {
                                lastLineItemNum = mSpanCount;
                            }

                            int rvPosition = this.getChildAdapterPosition(this.findContainingItemView(focusedItemView));
                            // With 10 items and span 4, positions 8 and above are in the last row
                            // and go to the edge handler.
                            if (rvPosition >= (itemCount - lastLineItemNum)) { // 如果当前处于最后一行
                                isHandled = onHandleEdgeEvent(focusedItemView, direction) || super.dispatchKeyEvent(event);
                            } else {
                                this.onHandlePauseImageLoad();
                                isHandled = super.dispatchKeyEvent(event);
                            }
                        } else {
                            this.onHandlePauseImageLoad();
                            // The last item view is NULL, should to create it.
                            mNextFocusDirection = direction;
                            // Scrolls ahead one row, clamped to the last position: with span 4 and
                            // 10 items, focus at 5 targets 9, and focus at 8 targets min(9, 12) =
                            // 9.
                            this.smoothScrollToPosition(Math.min(itemCount - 1, currentFocusItemPosition + mSpanCount));
                            isHandled = true;
                        }
                    } else if (focusDir == PREV_ROW) {
                        // Moves across the scroll axis let the framework try first; the
                        // interceptor is asked only if super did not handle the key.
                        isHandled = super.dispatchKeyEvent(event) || onHandleEdgeEvent(focusedItemView, direction);
                    } else if (focusDir == NEXT_ROW) {
                        isHandled = super.dispatchKeyEvent(event) || onHandleEdgeEvent(focusedItemView, direction);
                    }

                } else {
                    // The search found a different view, so focus would actually change.
                    if (focusedItemView != focusSearchView) { // 寻找到焦点有变化.
                        // 下一个焦点是否位于本列表的某个条目内
                        View itemView = this.findContainingItemView(focusSearchView);
                        // The new target is inside one of this list's items, so this is an
                        // ordinary move. Otherwise the target lies outside the list, and the
                        // interceptor gets the key if super does not consume it.
                        if (itemView != null) {
                            this.onHandlePauseImageLoad();
                            isHandled = super.dispatchKeyEvent(event);
                        } else {
                            isHandled = super.dispatchKeyEvent(event) || onHandleEdgeEvent(focusedItemView, direction);
                        }
                    } else {
                        isHandled = super.dispatchKeyEvent(event) || onHandleEdgeEvent(focusedItemView, direction);
                    }
                }

                break;
            }
            case KeyEvent.ACTION_UP: {
                // Releasing the key ends any long press, so the next press counts from 1 again.
                longPressTimes = 0;
                this.onHandleResumeImageLoad();
                isHandled = super.dispatchKeyEvent(event);
                break;
            }
            default: {
                isHandled = super.dispatchKeyEvent(event);
                break;
            }
        }
        return isHandled;
    }

    /**
     * Empty hooks for subclasses: pause is called before focus moves or scrolls inside the list;
     * resume is called on key up and at every edge event.
     */
    protected void onHandlePauseImageLoad() {

    }

    protected void onHandleResumeImageLoad() {

    }

    /**
     * @return true-handled, otherwise false.
     */
    protected boolean onHandleEdgeEvent(View focused, int direction) {
        onHandleResumeImageLoad();

        if (mOnEdgeHandleListener == null) {
            return false;
        }

        boolean isHandled;

        switch (direction) {
            case View.FOCUS_UP:
                isHandled = mOnEdgeHandleListener.onFocusUp(this, focused, isLongPress());
                break;
            case View.FOCUS_DOWN:
                isHandled = mOnEdgeHandleListener.onFocusDown(this, focused, isLongPress());
                break;
            case View.FOCUS_LEFT:
                isHandled = mOnEdgeHandleListener.onFocusLeft(this, focused, isLongPress());
                break;
            case View.FOCUS_RIGHT:
            default:
                isHandled = mOnEdgeHandleListener.onFocusRight(this, focused, isLongPress());
                break;
        }

        return isHandled;
    }


    /**
     * When HORIZONTAL, left/right are item moves and up/down are row moves; any other orientation
     * swaps the axes. Directions not named in a switch fall to its default case, so FOCUS_DOWN
     * maps to NEXT_ROW when horizontal and to NEXT_ITEM otherwise.
     */
    public int getMovementByDirection(int direction) {
        int movement = PREV_ITEM;
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            switch (direction) {
                case View.FOCUS_LEFT:
                    movement = PREV_ITEM;
                    break;
                case View.FOCUS_RIGHT:
                    movement = NEXT_ITEM;
                    break;
                case View.FOCUS_UP:
                    movement = PREV_ROW;
                    break;
                default:
                    movement = NEXT_ROW;
                    break;
            }
        } else {
            switch (direction) {
                case View.FOCUS_LEFT:
                    movement = PREV_ROW;
                    break;
                case View.FOCUS_RIGHT:
                    movement = NEXT_ROW;
                    break;
                case View.FOCUS_UP:
                    movement = PREV_ITEM;
                    break;
                default:
                    movement = NEXT_ITEM;
                    break;
            }
        }

        return movement;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        if (mNextFocusDirection != FOCUS_NONE) {
            // 滚动过程监听，如果设置了目标方向的焦点，滚动过程中重新再次定位一下，避开某些情况下滚动停止时找不到焦点视图的问题。
            View focusedView = this.findFocus();
            View focusView = FocusFinder.getInstance().findNextFocus(this, focusedView, mNextFocusDirection);
            if (focusView != null) {
                focusView.requestFocus();
                mNextFocusDirection = FOCUS_NONE;
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        requestFocusAfterSmoothScrollToPosition(state);
    }

    /**
     * Acts only on idle with a target pending. If interrupted, it drops the target. Otherwise an
     * attached target view gets focus unless the finish listener claims it. When the target is not
     * attached but the RecyclerView itself holds focus, the first child gets focus instead.
     */
    protected void requestFocusAfterSmoothScrollToPosition(int state) {
        if (state == SCROLL_STATE_IDLE && mSmoothScrollTargetPosition != RecyclerView.NO_POSITION) {
            if (mIsInterruptFocusSmoothScrollToPosition) {
                // 如果此项检查为true，说明我们的滚动过程中，被用户触发了按键事件。
                // 滚动中断，不需要再请求到目标的索引位置上了。此时只需要不执行后面的逻辑而已。
                mSmoothScrollTargetPosition = RecyclerView.NO_POSITION;
                return;
            }

            RecyclerView.LayoutManager lm = this.getLayoutManager();
            if (!(lm instanceof LinearLayoutManager)) {
                // DIFF: 只支持LinearLayoutManager, GridLayoutManager也属于它!
                mSmoothScrollTargetPosition = RecyclerView.NO_POSITION;
                return;
            }

            LinearLayoutManager llm = (LinearLayoutManager) lm;
            View targetView = llm.findViewByPosition(mSmoothScrollTargetPosition);
            if (targetView != null) {
                // A listener returning true has handled focus itself; with no listener, or on
                // false, the target takes focus.
                if (mScrollToPositionFinishListener == null || !onScrollToPositionFinish()) {
                    targetView.requestFocus();
                }
                mSmoothScrollTargetPosition = RecyclerView.NO_POSITION;
            } else {
                // findFocus() returning this means the RecyclerView itself, not a child, holds
                // focus, as left by smoothScrollToPositionAndRequestFocus.
                boolean isFocusedView = this.findFocus() == this;
                if (isFocusedView) {
                    targetView = llm.getChildAt(0);
                }

                if (targetView != null) {
                    targetView.requestFocus();
                }

                mSmoothScrollTargetPosition = RecyclerView.NO_POSITION;
            }
        }
    }

    /**
     * Reads mSmoothScrollTargetPosition, so it must run before the idle handler clears it.
     */
    protected boolean onScrollToPositionFinish() {

        return mScrollToPositionFinishListener != null ? mScrollToPositionFinishListener.onFinish(mSmoothScrollTargetPosition) : false;
    }

    /**
     * If the position already has a view, focuses it without scrolling. Otherwise it records the
     * target, clears the interrupt flag, moves focus onto the RecyclerView itself, then scrolls;
     * focusSearch and the idle handler complete the move. It does nothing when no layout manager
     * is set.
     */
    public void smoothScrollToPositionAndRequestFocus(int position) {
        mNextFocusDirection = FOCUS_NONE;

        RecyclerView.LayoutManager lm = this.getLayoutManager();
        if (lm != null) {
            View v = lm.findViewByPosition(position);
            if (v != null) {
                v.requestFocus();
            } else {
                mIsInterruptFocusSmoothScrollToPosition = false;
                mSmoothScrollTargetPosition = position;

                // 先抢占焦点。
                int oldDescendantFocusability = this.getDescendantFocusability();
                // FOCUS_BEFORE_DESCENDANTS lets requestFocus land on the RecyclerView before any
                // child; the previous focusability is restored right after.
                this.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                this.requestFocus();
                this.setDescendantFocusability(oldDescendantFocusability);

                this.smoothScrollToPosition(position);
            }
        }
    }

    public boolean isLongPress() {
        // True from the second consecutive key-down onward, that is, once key repeat has started.
        return longPressTimes > 1;
    }

    /**
     * True when the last adapter position has a view holder; an empty list also counts as created.
     * Both of these checks need a layout manager.
     */
    public boolean hasCreatedLastItem() {
        int itemCount = this.getLayoutManager().getItemCount();
        if (itemCount != 0) {
            RecyclerView.ViewHolder holder = this.findViewHolderForAdapterPosition(itemCount - 1);
            return holder != null;
        }
        return true;
    }

    public boolean hasCreatedFirstItem() {
        int itemCount = this.getLayoutManager().getItemCount();
        if (itemCount != 0) {
            RecyclerView.ViewHolder holder = this.findViewHolderForAdapterPosition(0);
            return holder != null;
        }
        return true;
    }

    /**
     * Returns NO_POSITION for layout managers that are not linear.
     */
    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager lm = this.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        return NO_POSITION;
    }

    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager lm = this.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        return NO_POSITION;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOnEdgeHandleListener(FocusInterceptor onEdgeHandleListener) {
        this.mOnEdgeHandleListener = onEdgeHandleListener;
    }

    public void setScrollToPositionFinishListener(OnScrollToPositionFinishListener scrollToPositionFinishListener) {
        this.mScrollToPositionFinishListener = scrollToPositionFinishListener;
    }

    public interface OnScrollToPositionFinishListener {

        /**
         * 滚动停止时回调.
         *
         * @param position Position to which we will scroll.
         * @return true-需要我们自己处理。表示没有执行focus操作. false-交由框架处理。
         */
        boolean onFinish(int position);
    }
}
