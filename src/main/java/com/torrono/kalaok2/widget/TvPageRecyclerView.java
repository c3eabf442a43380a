/*
 * A RecyclerView for D-pad paging: it throttles repeated key presses and takes over up/down moves
 * when the focus search finds no view in that direction. In that case it scrolls by one item
 * height, or by a full page when focus is on the last item of a page going down or the first going
 * up, and records what it did in shared flags. onScrolled reads those flags, moves focus to the
 * view that should hold it after the scroll, and clears them. After a page scroll, a delayed
 * callback reports the current page, page count and direction. setItemHeight and setPageItemCount
 * must match the real layout for the distances and page numbers to be right.
 */
package com.torrono.kalaok2.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrono.tv.lib.utils.log.LogUtil;

/**
 * 翻页的TvRecyclerView
 */
public class TvPageRecyclerView extends RecyclerView {

    private final String TAG = getClass().getSimpleName();

    // 默认调用滚动方法的时候，每页显示的item数量
    private int mPageItemCount = 6;


    /**
     * Set when this view scrolled by itself and onScrolled still has to move focus; mIsPageDown,
     * mIsPageUp and mOldFocusId tell it which kind of scroll happened and which view id had focus.
     */
    private boolean mNeedFixFocus = false;
    private boolean mIsPageDown = false; // 翻页向下
    private boolean mIsPageUp = false; // 翻页向上
    private int mOldFocusId = View.NO_ID;

    /**
     * Compared with the current time to drop presses that arrive within MIN_KEY_DOWN_INTERVAL_TIME
     * of the last accepted one.
     */
    private long mLastKeyDownTime;// dispatchKeyEvent的上次按下时间
    private int mFocusDirection; // 焦点方向，只处理上下
    /**
     * Scroll distance for a single-item step; it is 0 until setItemHeight is called, and such a
     * step then does not move the list.
     */
    private int mItemHeight; // Item高度，用于计算分页滚动的距离

    private static final int MIN_KEY_DOWN_INTERVAL_TIME = 120;

    public TvPageRecyclerView(Context context) {
        this(context, null);
    }

    public TvPageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvPageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // Key-up events, and any event while the list has no children, go straight to the default
        // handling; only key-down events on a non-empty list are filtered.
        if (event.getAction() != KeyEvent.ACTION_DOWN || getChildCount() == 0) {
            result = super.dispatchKeyEvent(event);
        } else {
            // 屏蔽快速按键
            long currentTime = System.currentTimeMillis();
            // Presses during a layout pass, or within 120 ms of the last accepted press, are
            // consumed. For example, presses at 1000 ms and 1100 ms: the second is swallowed. A
            // third at 1130 ms is accepted, because only accepted presses update the timestamp.
            if (isComputingLayout() || (currentTime - mLastKeyDownTime) <= MIN_KEY_DOWN_INTERVAL_TIME) {
                result = true;
            } else {
                mLastKeyDownTime = currentTime;
                // Clears flags left by an earlier step whose focus fix never ran, so each accepted
                // press starts clean.
                resetVar();
                // 需要自己控制焦点的按键
                int keyCode = event.getKeyCode();
                boolean isKeyDown = keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
                boolean isKeyUp = keyCode == KeyEvent.KEYCODE_DPAD_UP;
                if (isKeyDown || isKeyUp) {
                    View focusView = findFocus();
                    if (focusView != null) {
                        RecyclerView.ViewHolder viewHolder = findContainingViewHolder(focusView);
                        // -1 when the focused view is not inside an item; it never matches 0, the
                        // last position or the page checks, so such a press gets a single-item
                        // scroll.
                        int focusIndex = viewHolder == null ? -1 : viewHolder.getAdapterPosition();
                        int lastPosition = getLayoutManager().getItemCount() - 1;
                        // 自己查找是否能获取到该方向上的焦点
                        mFocusDirection = isKeyDown ? View.FOCUS_DOWN : View.FOCUS_UP;
                        // The search covers only this view's laid-out children, so null means no
                        // focusable child lies in that direction right now.
                        View nextFocusView = FocusFinder.getInstance().findNextFocus(this, focusView, mFocusDirection);
                        // 当前最后一个item有焦点，以及列表第一个item有焦点时，框架搜索不到焦点，则不处理焦点
                        if (nextFocusView == null) {
                            // At the first or last adapter position the key goes to the default
                            // handling, which may move focus out of the list.
                            if (isKeyDown && focusIndex == lastPosition) {
                                // 已经滚动到最后一个item,不处理焦点
                                result = super.dispatchKeyEvent(event);
                            } else if (isKeyUp && focusIndex == 0) {
                                // 已经滚动到第一个item,不处理焦点
                                result = super.dispatchKeyEvent(event);
                            } else {
                                mNeedFixFocus = true;
                                int scrollBy = mItemHeight;
                                boolean isNeedPageScroll = false;

                                // 自己控制翻页滚动的距离
                                if (isKeyDown && isPageLastItem(focusIndex)) {
                                    mIsPageDown = true;
                                    mOldFocusId = focusView.getId();
                                    // A page step is the content height, e.g. a height of 720 with
                                    // 30 px top and bottom padding scrolls 660 px.
                                    scrollBy = getHeight() - getPaddingTop() - getPaddingBottom();
                                    isNeedPageScroll = true;
                                }
                                // With 6 items per page and focus at index 6, isPageFirstItem
                                // holds and going up scrolls a full page; at index 7 it scrolls
                                // one item height.
                                if (isKeyUp && isPageFirstItem(focusIndex)) {
                                    mIsPageUp = true;
                                    mOldFocusId = focusView.getId();
                                    // 当前控件总高度 - 上下padding
                                    scrollBy = getHeight() - getPaddingTop() - getPaddingBottom();
                                    isNeedPageScroll = true;
                                }
                                // 跳过父类直接调用滚动方法
                                scrollBy(0, isKeyDown ? scrollBy : -scrollBy);

                                final boolean isDown = isKeyDown;
                                // 滚动完成耗时，回调时延后执行
                                if (isNeedPageScroll && mOnPageScrollListener != null) {
                                    // Posted 200 ms later so the callback runs after this key
                                    // event and reads whichever item holds focus then.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            afterPageScrollCallback(isDown);
                                        }
                                    }, 200);
                                }

                                // The key is consumed in every case handled here, whether or not
                                // focus is fixed afterwards.
                                result = true;
                            }
                        } else {
                            // 正常情况让父类处理
                            result = super.dispatchKeyEvent(event);
                        }

                    } else {
                        result = super.dispatchKeyEvent(event);
                    }
                } else {
                    result = super.dispatchKeyEvent(event);
                }
            }

        }

        return result;
    }

    /**
     * 页面滚动后回调当前焦点所在的页码、总页数和滚动方向
     */
    private void afterPageScrollCallback(boolean isDown) {
        if (mOnPageScrollListener != null) {
            View focusView = findFocus();
            if (focusView != null) {
                RecyclerView.ViewHolder viewHolder = findContainingViewHolder(focusView);
                if (viewHolder != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    int itemCount = getLayoutManager().getItemCount();
                    // Pages count from 1 and the total is rounded up: with 6 per page, focus at
                    // position 13 and 20 items, this reports page 3 of 4.
                    int currentPage = adapterPosition / mPageItemCount + 1;
                    int pageCount = itemCount % mPageItemCount == 0 ? (itemCount / mPageItemCount) : (itemCount / mPageItemCount + 1);
                    mOnPageScrollListener.onPageScrolled(currentPage, pageCount, isDown);
                    LogUtil.logError(TAG,String.format("pageCount = %s, currentPage = %s", pageCount, currentPage));
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // onScrolled fires for every scroll, including ones the default handling starts; the focus
        // fix below acts only after a press handled here has set mNeedFixFocus.
        LogUtil.logError(TAG,"onScrolled, dy = " + dy);
        super.onScrolled(dx, dy);
        if (mNeedFixFocus) {
            // 翻页时
            if (mIsPageDown || mIsPageUp) {
                // Chooses the child that should take the old focus position on the new page: child
                // 0 after paging down, child mPageItemCount - 1 after paging up. getChildAt counts
                // laid-out children, not adapter positions.
                View firstOrLastView = getChildAt(mIsPageUp ? mPageItemCount - 1 : 0);
                if (firstOrLastView != null) {
                    // firstOrLastView自身的ID可能就是旧焦点的ID，先判断自身再查找子View
                    View oldFocusView = firstOrLastView.getId() != View.NO_ID && firstOrLastView.getId() == mOldFocusId ? firstOrLastView : firstOrLastView.findViewById(mOldFocusId);
                    if (oldFocusView != null) {
                        // If the matching view is gone, focus goes to the item's first child
                        // instead.
                        if (oldFocusView.getVisibility() == View.GONE && firstOrLastView instanceof ViewGroup) {
                            oldFocusView = ((ViewGroup) firstOrLastView).getChildAt(0);
                        }
                        // The flags are cleared only once focus is requested; otherwise they stay
                        // set, and later scrolls try again until the next accepted press resets
                        // them.
                        oldFocusView.requestFocus();
                        resetVar();
                    }
                }
            }
            // 其他情况父类正常处理，也需要处理焦点
            else {
                // For single-item steps, focus continues in the recorded direction from where it
                // was, now that the scroll has brought new children in.
                View focusView = findFocus();
                View nextView = FocusFinder.getInstance().findNextFocus(this, focusView, mFocusDirection);
                if (nextView != null) {
                    nextView.requestFocus();
                    resetVar();
                }
            }
        }
    }

    private void resetVar() {
        mNeedFixFocus = false;
        mIsPageDown = false;
        mIsPageUp = false;
        mOldFocusId = View.NO_ID;
    }

    /**
     * With 6 per page, this matches indexes 0, 6, 12 …, and isPageLastItem matches 5, 11, 17 ….
     */
    private boolean isPageFirstItem(int index) {
        return index % mPageItemCount == 0;
    }

    private boolean isPageLastItem(int index) {
        return index % mPageItemCount == mPageItemCount - 1;
    }

    /**
     * Also the divisor for page checks and page numbers, so it must not be 0, or the modulo and
     * division throw.
     */
    public void setPageItemCount(int pageItemCount) {
        mPageItemCount = pageItemCount;
    }

    public void setItemHeight(int height) {
        mItemHeight = height;
    }

    private OnPageScrollListener mOnPageScrollListener;

    public void setOnPageScrollListener(OnPageScrollListener onPageScrollListener) {
        mOnPageScrollListener = onPageScrollListener;
    }

    public interface OnPageScrollListener {
        /**
         * 页面滚动回调
         *
         * @param currentPage 当前页码
         * @param pageCount   总页数
         * @param isDown      是否向下翻页
         */
        void onPageScrolled(int currentPage, int pageCount, boolean isDown);
    }
}
