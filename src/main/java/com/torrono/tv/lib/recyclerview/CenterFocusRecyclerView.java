/*
 * Lets a RecyclerView be driven by D-pad keys so that the focused item tends to stay near the
 * middle of the visible items instead of reaching the edge. dispatchKeyEvent intercepts each
 * key-down. When focus passes the midpoint of the visible children and more items exist beyond the
 * edge, it scrolls by one item's size and sets a pending-direction flag rather than moving focus
 * itself. onScrolled then reads that flag and moves focus to the next view in that direction. The
 * edge checks (isRecyclerViewTo…) decide when a key is handed back to the framework so focus can
 * leave the list.
 */
package com.torrono.tv.lib.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class CenterFocusRecyclerView extends RecyclerView {

    private static final String TAG = CenterFocusRecyclerView.class.getSimpleName();

    /**
     * Pending focus moves in each direction, set by dispatchKeyEvent before a scroll and consumed
     * by onScrolled once a next view is found; at most one is true, since every key-down clears
     * all four first.
     */
    private boolean needGetDownView;
    private boolean needGetUpView;
    private boolean needGetLeftView;
    private boolean needGetRightView;

    /**
     * When false, DOWN and RIGHT at the end of the list are consumed instead of passed to super,
     * so focus cannot leave the list on those sides; UP and LEFT ignore this flag.
     */
    private boolean isFocusOutAble = true;

    private KeyEventListener mOnKeyListener;

    public CenterFocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CenterFocusRecyclerView(Context context) {
        this(context, null);
    }

    public CenterFocusRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Overloads, rather than overrides, View.setOnKeyListener because the parameter type differs;
     * the listener is only consulted for DPAD_LEFT.
     */
    public void setOnKeyListener(KeyEventListener onKeyListener) {
        mOnKeyListener = onKeyListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled; key-up and repeats of other actions go straight to the
        // framework.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Clears any flag left over from a scroll whose onScrolled never found a next view, so
            // a stale direction cannot move focus later.
            resetValue();

            // With no laid-out child there is no row size to scroll by, so the key is left to
            // default handling.
            if (getChildAt(0) == null) {
                return super.dispatchKeyEvent(event);
            }

            LayoutParams child0Params = (LayoutParams) getChildAt(0).getLayoutParams();
            // One scroll step is the first child's size including margins; vertical steps use top
            // and bottom margins, horizontal steps use left and right margins.
            int child0H = getChildAt(0).getHeight() + child0Params.topMargin + child0Params.bottomMargin;
            int child0W = getChildAt(0).getWidth() + child0Params.leftMargin;
            int child0WithMargin = child0W + child0Params.rightMargin;

            View focusedView = getFocusedChild();
            View nextView;

            // 0 means horizontal and 1 vertical, matching the layout managers' orientation
            // constants; UP and DOWN give up on horizontal lists, LEFT and RIGHT on vertical ones.
            int currentLayoutDirection = getCurrentLayoutDirection();

            if (focusedView != null) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // The search starts from the deepest focused view rather than the direct
                        // child, so items that hold focus in a nested view still resolve to their
                        // neighbours.
                        nextView = FocusFinder.getInstance().findNextFocus(this,
                                getFocusChildView(focusedView), View.FOCUS_UP);
                        // At the top with nothing focusable above, the framework gets the key so
                        // focus can move outside the list.
                        if (currentLayoutDirection == 0 || (nextView == null && isRecyclerViewToTop())) {
                            return super.dispatchKeyEvent(event);
                        }

                        int childPosition = getChildViewHolder(focusedView).getAdapterPosition();
                        int firstChildPosition = getChildViewHolder(getChildAt(0)).getAdapterPosition();
                        int lastChildPosition = getChildViewHolder(getChildAt(getChildCount() - 1))
                                .getAdapterPosition();

                        // Scrolls instead of moving focus when the focused item sits at or above
                        // the middle of the visible range and items exist above it. Example: 7
                        // children showing positions 10–16 gives (7 - 1) / 2 = 3 and threshold 16
                        // - 3 = 13, so focus at 13 scrolls, while focus at 14 just moves up.
                        if (childPosition <= lastChildPosition - (getChildCount() - 1) / 2
                                && firstChildPosition > 0) {
                            needGetUpView = true;
                            // An instant scroll by one row; focus is then moved from onScrolled
                            // using needGetUpView.
                            scrollBy(0, -child0H);
                            return true;
                        }

                        // requestFocusFromTouch takes the window out of touch mode before
                        // focusing; requestFocus then moves focus in the usual way.
                        if (nextView != null) {
                            nextView.requestFocusFromTouch();
                            nextView.requestFocus();
                        } else {
                            // With no visible target above, scroll one row; the flag is set only
                            // if more content remains, so onScrolled can focus the view that
                            // scrolls in.
                            if (!isRecyclerViewToTop()) {
                                needGetUpView = true;
                            }

                            smoothScrollBy(0, -child0H);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        nextView = FocusFinder.getInstance().findNextFocus(this,
                                getFocusChildView(focusedView), View.FOCUS_DOWN);
                        // Only DOWN checks isFocusOutAble here; when it is false, the key falls
                        // through and ends up consumed below.
                        if (currentLayoutDirection == 0 ||
                                (isFocusOutAble && nextView == null && isRecyclerViewToBottom())) {
                            return super.dispatchKeyEvent(event);
                        }
                        childPosition = getChildViewHolder(focusedView).getAdapterPosition();
                        firstChildPosition = getChildViewHolder(getChildAt(0)).getAdapterPosition();
                        lastChildPosition = getChildViewHolder(getChildAt(getChildCount() - 1))
                                .getAdapterPosition();

                        // Mirror of the UP rule. Example: positions 10–16 with 7 children give
                        // threshold 10 + 3 = 13, so focus at 13 or lower-down items scrolls,
                        // provided position 16 is not the adapter's last item.
                        if (childPosition >= firstChildPosition + (getChildCount() - 1) / 2
                                && lastChildPosition < getAdapter().getItemCount() - 1) {
                            needGetDownView = true;
                            scrollBy(0, child0H);
                            return true;
                        }

                        if (nextView != null) {
                            nextView.requestFocusFromTouch();
                            nextView.requestFocus();
                        } else {
                            if (!isRecyclerViewToBottom()) {
                                needGetDownView = true;
                            }
                            // Also reached at the bottom when isFocusOutAble is false;
                            // isRecyclerViewToBottom is then true, so no flag is set and the event
                            // is consumed with focus kept in place.
                            smoothScrollBy(0, child0H);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        nextView = FocusFinder.getInstance().findNextFocus(this,
                                getFocusChildView(focusedView), View.FOCUS_LEFT);
                        // A left key with no focusable target goes to the listener and is
                        // consumed. This runs before the orientation check, so it applies to
                        // vertical lists too.
                        if ((mOnKeyListener != null) && (nextView == null)) {
                            mOnKeyListener.onUnhandledKey(event);
                            return true;
                        }

                        // 1 means vertical, so in vertical lists LEFT goes to the framework unless
                        // the listener above took it.
                        if (currentLayoutDirection == 1 || (nextView == null && isRecyclerViewToLeft())) {
                            return super.dispatchKeyEvent(event);
                        }

                        childPosition = getChildViewHolder(focusedView).getAdapterPosition();
                        firstChildPosition = getChildViewHolder(getChildAt(0)).getAdapterPosition();
                        lastChildPosition = getChildViewHolder(getChildAt(getChildCount() - 1))
                                .getAdapterPosition();

                        // Same midpoint rule as UP, applied to horizontal lists, with a step of
                        // the first child's full width including both margins.
                        if (childPosition <= lastChildPosition - (getChildCount() - 1) / 2
                                && firstChildPosition > 0) {
                            needGetLeftView = true;
                            scrollBy(-child0WithMargin, 0);
                            return true;
                        }

                        if (nextView != null) {
                            nextView.requestFocusFromTouch();
                            nextView.requestFocus();
                        } else {
                            if (!isRecyclerViewToLeft()) {
                                needGetLeftView = true;
                            }
                            smoothScrollBy(-child0WithMargin, 0);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        nextView = FocusFinder.getInstance().findNextFocus(this,
                                getFocusChildView(focusedView), View.FOCUS_RIGHT);
                        // Symmetric with DOWN: focus may leave past the right edge only when
                        // isFocusOutAble is true.
                        if (currentLayoutDirection == 1
                                || (isFocusOutAble && nextView == null && isRecyclerViewToRight())) {
                            return super.dispatchKeyEvent(event);
                        }

                        childPosition = getChildViewHolder(focusedView).getAdapterPosition();
                        firstChildPosition = getChildViewHolder(getChildAt(0)).getAdapterPosition();
                        lastChildPosition = getChildViewHolder(getChildAt(getChildCount() - 1))
                                .getAdapterPosition();
                        // Same midpoint rule as DOWN: scroll right while the last visible child is
                        // not the adapter's last item.
                        if (childPosition >= firstChildPosition + (getChildCount() - 1) / 2
                                && lastChildPosition < getAdapter().getItemCount() - 1) {
                            needGetRightView = true;
                            scrollBy(child0WithMargin, 0);
                            return true;
                        }

                        if (nextView != null) {
                            nextView.requestFocusFromTouch();
                            nextView.requestFocus();
                        } else {
                            if (!isRecyclerViewToRight()) {
                                needGetRightView = true;
                            }
                            // When nothing can be focused on the right, the list still scrolls one
                            // column. If RIGHT was blocked by isFocusOutAble at the end, this is
                            // reached with no flag set, so focus stays put.
                            smoothScrollBy(child0WithMargin, 0);
                        }
                        return true;
                }
            }

            // Keys other than the four D-pad directions, or a list with no focused child, get
            // default handling.
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Called at the start of every key-down so each key press starts with no pending focus move.
     */
    private void resetValue() {
        needGetDownView = false;
        needGetUpView = false;
        needGetLeftView = false;
        needGetRightView = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Resolves the deepest focused view so FocusFinder searches from the actual focused
        // element, as dispatchKeyEvent does.
        View focusedView = getFocusChildView(getFocusedChild());
        View nextView;
        if (focusedView != null) {
            if (needGetRightView) {
                nextView = FocusFinder.getInstance().findNextFocus(this, focusedView, View.FOCUS_RIGHT);
                if (nextView != null) {
                    needGetRightView = false;
                    nextView.requestFocusFromTouch();
                    nextView.requestFocus();
                }
            } else {
                if (needGetLeftView) {
                    nextView = FocusFinder.getInstance().findNextFocus(this, focusedView, View.FOCUS_LEFT);
                    if (nextView != null) {
                        needGetLeftView = false;
                        nextView.requestFocusFromTouch();
                        nextView.requestFocus();
                    }
                } else {
                    if (needGetDownView) {
                        nextView = FocusFinder.getInstance().findNextFocus(this, focusedView, View.FOCUS_DOWN);
                        if (nextView != null) {
                            needGetDownView = false;
                            nextView.requestFocusFromTouch();
                            nextView.requestFocus();
                        }
                    } else {
                        if (needGetUpView) {
                            nextView = FocusFinder.getInstance().findNextFocus(this, focusedView, View.FOCUS_UP);
                            if (nextView != null) {
                                needGetUpView = false;
                                nextView.requestFocusFromTouch();
                                nextView.requestFocus();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        final int focusIndex = indexOfChild(getFocusedChild());
        // When no focused child is found, the natural order is kept.
        if (focusIndex == -1) return i;
        if (focusIndex == i) return childCount - 1;
        if (i == childCount - 1) return focusIndex;
        return i;
    }

    public void setFocusOutAble(boolean focusOutAble) {
        isFocusOutAble = focusOutAble;
    }

    /**
     * Turns on the custom drawing order in getChildDrawingOrder, which draws the focused child
     * last.
     */
    public void setFocusFrontAble(boolean drawingOrderEnabled) {
        setChildrenDrawingOrderEnabled(drawingOrderEnabled);
    }

    private int getCurrentLayoutDirection() {
        // A missing or unsupported layout manager is treated as vertical, so UP and DOWN get the
        // centring logic and LEFT and RIGHT go to the framework.
        if (getLayoutManager() == null) return 1;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).getOrientation();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) getLayoutManager()).getOrientation();
        }

        return 1;
    }

    /**
     * 检测recycleView是否已在顶部
     */
    public boolean isRecyclerViewToTop() {
        // Starts true, so a list with no layout manager or no items counts as being at the top.
        boolean isToTop = true;
        LayoutManager layoutManger = getLayoutManager();
        if (layoutManger != null && layoutManger.getItemCount() != 0) {
            int firstItemTop = 0;
            if (getChildCount() > 0) {
                View topView = getChildAt(0);
                // When the first child is at least as tall as the list, positions cannot show
                // whether it is scrolled, so the answer comes from whether the view can still
                // scroll up.
                if (topView != null && topView.getMeasuredHeight() >= getMeasuredHeight()) {
                    // Below API 14 the scroll-direction check is also combined with the view's own
                    // scroll offset.
                    if (Build.VERSION.SDK_INT < 14) {
                        return !ViewCompat.canScrollVertically(this, -1) &&
                                getScrollY() <= 0;
                    } else {
                        return !ViewCompat.canScrollVertically(this, -1);
                    }
                }

                View firstView = getChildAt(0);
                LayoutParams params = (LayoutParams) firstView
                        .getLayoutParams();
                // Distance of the first child's outer edge from the content start, after removing
                // margin, item-decoration inset and padding; 0 means it sits flush at the top.
                firstItemTop = firstView.getTop() - params.topMargin
                        - getRecyclerViewItemInset(params, 1) - getPaddingTop();
            }

            if (layoutManger instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) layoutManger;
                int firstVisibleItemPosition = layoutManager
                        .findFirstCompletelyVisibleItemPosition();

                // findFirstCompletelyVisibleItemPosition returns 0, or -1 when no item is fully
                // visible, so "< 1" accepts both, but only together with a flush first child.
                isToTop = firstVisibleItemPosition < 1 && firstItemTop == 0;
            } else if (layoutManger instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) layoutManger;
                int[] firstVisibleItemPositions = layoutManager
                        .findFirstCompletelyVisibleItemPositions(null);
                // Only the first span's first fully visible position is checked.
                isToTop = firstVisibleItemPositions[0] < 1 && firstItemTop == 0;
            } else {
                // For other layout managers the list is never reported as at the top.
                isToTop = false;
            }
        }
        return isToTop;
    }

    /**
     * 检测recycleView是否已在底部
     */
    public boolean isRecyclerViewToBottom() {
        // Starts false, so an empty list or an unsupported layout manager is never at the bottom;
        // this is unlike isRecyclerViewToTop, which starts true.
        boolean isToBottom = false;
        LayoutManager layoutManger = getLayoutManager();
        if (layoutManger != null && layoutManger.getItemCount() != 0) {
            if (layoutManger instanceof LinearLayoutManager) {
                View lastView = getChildAt(getChildCount() - 1);
                // The tall-item fallback is checked only for LinearLayoutManager, against the last
                // child, asking whether the view can still scroll down.
                if (lastView != null && lastView.getMeasuredHeight() >= getMeasuredHeight()) {
                    if (Build.VERSION.SDK_INT < 14) {
                        return !ViewCompat.canScrollVertically(this, 1)
                                && getScrollY() >= 0;
                    } else {
                        return !ViewCompat.canScrollVertically(this, 1);
                    }
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) layoutManger;
                int lastVisibleItemPosition = layoutManager
                        .findLastCompletelyVisibleItemPosition();
                // At the bottom when the last fully visible item is the adapter's last item; a
                // partly shown last item does not count.
                isToBottom = lastVisibleItemPosition == layoutManager.getItemCount() - 1;
            } else if (layoutManger instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) layoutManger;
                int[] lastVisibleItemPositions = layoutManager
                        .findLastCompletelyVisibleItemPositions(null);
                int itemCount = layoutManager.getItemCount() - 1;

                // A staggered grid counts as at the bottom when any span's last fully visible item
                // is the final position.
                for (int itemPosition : lastVisibleItemPositions) {
                    if (itemPosition == itemCount) {
                        isToBottom = true;
                        break;
                    }
                }
            }
        }
        return isToBottom;
    }

    /**
     * 检测recycleView是否已在最左侧
     */
    public boolean isRecyclerViewToLeft() {
        // Horizontal counterpart of isRecyclerViewToTop: true when there is no layout manager or
        // no items, and false for other layout managers.
        boolean isToLeft = true;
        LayoutManager layoutManger = getLayoutManager();
        if (layoutManger != null && layoutManger.getItemCount() != 0) {
            int firstItemLeft = 0;
            if (getChildCount() > 0) {
                View leftView = getChildAt(0);
                if (leftView != null && leftView.getMeasuredWidth() >= getMeasuredWidth()) {
                    if (Build.VERSION.SDK_INT < 14) {
                        return !ViewCompat.canScrollHorizontally(this, -1) &&
                                getScrollX() <= 0;
                    } else {
                        return !ViewCompat.canScrollHorizontally(this, -1);
                    }
                }

                View firstView = getChildAt(0);
                LayoutParams params = (LayoutParams) firstView
                        .getLayoutParams();
                // Uses the left margin, the left decoration inset and left padding, so 0 means the
                // first child is flush with the start edge.
                firstItemLeft = firstView.getLeft() - params.leftMargin - getRecyclerViewItemInset(params, 2)
                        - getPaddingLeft();
            }

            if (layoutManger instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) layoutManger;
                int firstVisibleItemPosition = layoutManager
                        .findFirstCompletelyVisibleItemPosition();
                // As with the top check, position 0 or -1 together with a flush first child means
                // the list is at the left edge.
                isToLeft = firstVisibleItemPosition < 1 && firstItemLeft == 0;
            } else if (layoutManger instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) layoutManger;
                int[] firstVisibleItemPositions = layoutManager
                        .findFirstCompletelyVisibleItemPositions(null);
                isToLeft = firstVisibleItemPositions[0] < 1 && firstItemLeft == 0;
            } else {
                isToLeft = false;
            }
        }
        return isToLeft;
    }

    /**
     * 检测recycleView是否已在最右侧
     */
    public boolean isRecyclerViewToRight() {
        // Horizontal counterpart of isRecyclerViewToBottom; it likewise starts false and handles
        // only linear and staggered layout managers.
        boolean isToRight = false;
        LayoutManager layoutManger = getLayoutManager();
        if (layoutManger != null && layoutManger.getItemCount() != 0) {
            if (layoutManger instanceof LinearLayoutManager) {
                View rightView = getChildAt(getChildCount() - 1);
                if (rightView != null && rightView.getMeasuredWidth() >= getMeasuredWidth()) {
                    if (Build.VERSION.SDK_INT < 14) {
                        return !ViewCompat.canScrollHorizontally(this, 1)
                                && getScrollX() >= 0;
                    } else {
                        return !ViewCompat.canScrollHorizontally(this, 1);
                    }
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) layoutManger;
                int lastVisibleItemPosition = layoutManager
                        .findLastCompletelyVisibleItemPosition();
                isToRight = lastVisibleItemPosition == layoutManager.getItemCount() - 1;
            } else if (layoutManger instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) layoutManger;
                int[] lastVisibleItemPositions = layoutManager
                        .findLastCompletelyVisibleItemPositions(null);
                int itemCount = layoutManager.getItemCount() - 1;

                // Any span whose last fully visible item is the final position counts as at the
                // right edge.
                for (int itemPosition : lastVisibleItemPositions) {
                    if (itemPosition == itemCount) {
                        isToRight = true;
                        break;
                    }
                }
            }
        }
        return isToRight;
    }

    /**
     * Reads RecyclerView.LayoutParams' private mDecorInsets field by reflection to get the offsets
     * that item decorations add around the child. Direction 1 returns the top inset and 2 the left
     * inset; any other value, or any failure in the reflective access, gives 0 after printing the
     * stack trace.
     */
    private int getRecyclerViewItemInset(LayoutParams params,  int direction) {
        int result = 0;

        try {
            Field field = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            field.setAccessible(true);
            Rect rect = (Rect) field.get(params);

            switch (direction) {
                case 1: //垂直方向
                    result = rect.top;
                    break;
                case 2: //水平方向
                    result = rect.left;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Follows getFocusedChild down through nested ViewGroups to the innermost focused view.
     * Returns null for null input, and returns the view itself when it is not a ViewGroup or
     * nothing inside it has focus.
     */
    public View getFocusChildView(View view) {
        View childView = view;
        if (view == null) {
            return null;
        }
        if (view instanceof ViewGroup) {
            View tempChildView = ((ViewGroup) view).getFocusedChild();
            if (tempChildView != null) {
                if (tempChildView instanceof ViewGroup) {
                    childView = getFocusChildView(tempChildView);
                } else {
                    childView = tempChildView;
                }
            }
        }
        return childView;
    }

    /**
     * Callback used by dispatchKeyEvent when DPAD_LEFT finds no focusable view to the left; the
     * event is consumed after the call.
     */
    public interface KeyEventListener {
        void onUnhandledKey(KeyEvent event);
    }
}
