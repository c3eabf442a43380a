/*
 * Helpers for RecyclerView on a key-driven UI: detecting whether a list is scrolled to its very
 * top, moving focus to an item or to a child layout inside it, and finding the innermost focused
 * view. Each focus helper registers a global layout listener that removes itself on its first
 * call. The lookup therefore runs once, after the next layout pass, when item views for new data
 * or a new scroll position are attached. isAtTop relies on getDecorInset to subtract item
 * decoration space, which is read by reflection.
 */
package com.torrono.kalaok2.util;

import android.graphics.Rect;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

/**
 * RecyclerView 常用工具方法
 */
public class RecyclerViewUtils {
    /**
     * Returns true for a list with no layout manager or no items. Otherwise it combines the first
     * fully visible adapter position with the pixel offset of the first attached child. A list
     * whose first item is visible but offset from the top therefore still counts as not at top.
     * Layout managers other than linear or staggered grid always yield false.
     */
    public static boolean isAtTop(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null || layoutManager.getItemCount() == 0) {
            return true;
        }

        int distanceToTop = 0;
        if (recyclerView.getChildCount() > 0) {
            View firstChild = recyclerView.getChildAt(0);
            // A first child at least as tall as the list can never be completely visible, so the
            // position check would fail; whether the list can still scroll upward decides instead.
            if (firstChild != null && firstChild.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
                return !ViewCompat.canScrollVertically(recyclerView, -1);
            }
            View child = recyclerView.getChildAt(0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Offset of the child's outer top edge from the padded content top. Example: top 30,
            // margin 8, decoration inset 12 and padding 10 give 0, meaning flush.
            distanceToTop = child.getTop() - params.topMargin - getDecorInset(params, 1) - recyclerView.getPaddingTop();
        }

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // This is 0 at the top, or NO_POSITION (-1) when no item is fully visible; both pass
            // the below-1 test.
            int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            // 第一个完全可见的 item 为首项，且首个子 View 顶部无偏移
            return firstVisibleItemPosition < 1 && distanceToTop == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            // Only the first span's result is checked.
            return firstVisibleItemPositions[0] < 1 && distanceToTop == 0;
        }
        return false;
    }

    /**
     * Reads the private mDecorInsets rectangle of the item's layout params by reflection on every
     * call. Direction 1 yields the top inset, 2 the left inset, and any other value 0. Any
     * reflection failure prints the stack trace and also yields 0, so isAtTop then measures
     * without decoration space.
     */
    private static int getDecorInset(RecyclerView.LayoutParams layoutParams, int direction){
        Rect mDecorInsets = null;
        try {
            Field mDecorInsetsField = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            // 允许访问私有字段
            mDecorInsetsField.setAccessible(true);
            // 获取值
            mDecorInsets = (Rect) mDecorInsetsField.get(layoutParams);
            if (direction == 1) {
                return mDecorInsets.top;
            } else if (direction == 2) {
                return mDecorInsets.left;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** 滚至顶部并聚焦第一个完全可见item */
    public static void scrollToTopAndFocus(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Jump to position 0 first; the listener below runs after the layout this triggers,
            // when the first items are attached.
            recyclerView.scrollToPosition(0);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (recyclerView != null) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            // The layout manager must be a LinearLayoutManager or a subclass; any
                            // other type fails this cast.
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            // If the lookup finds no view, focus stays where it is.
                            View view = linearLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
                            if (view != null) {
                                view.clearFocus();
                                view.requestFocus();
                            }
                        }
                    }

                }
            });
        }
    }

    /** 聚焦最后一个item且若有指定该item内部聚焦布局id，让该布局visible且聚焦 */
    public static void focusLastItemChild(RecyclerView recyclerView, @IdRes int focusLayoutId) {
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (recyclerView != null) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter == null) {
                                return;
                            }
                            View view = layoutManager.findViewByPosition(adapter.getItemCount() - 1);
                            if (view != null) {
                                View focusLayout = view.findViewById(focusLayoutId);
                                if (focusLayout != null) {
                                    // The layout is made visible before requestFocus because a
                                    // view that is not visible cannot take focus.
                                    focusLayout.setVisibility(View.VISIBLE);
                                    focusLayout.requestFocus();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /** 聚焦指定item的某个子布局，方便处理item内部没有及时布局填充的情况且若有指定该item内部聚焦布局id，让该布局visible且聚焦 */
    public static void focusItemChildAt(RecyclerView recyclerView, int position, @IdRes int focusLayoutId) {
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (recyclerView != null) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter == null) {
                                return;
                            }
                            View view = layoutManager.findViewByPosition(position - 1);
                            if (view != null) {
                                View focusLayout = view.findViewById(focusLayoutId);
                                if (focusLayout != null) {
                                    focusLayout.setVisibility(View.VISIBLE);
                                    focusLayout.requestFocus();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /** 聚焦指定item且若有指定该item内部聚焦布局id，让该布局visible且聚焦 */
    public static void focusItemChildOrView(RecyclerView recyclerView, int position, @IdRes int focusLayoutId) {
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (recyclerView != null) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null && recyclerView.getAdapter() != null) {
                            View view = layoutManager.findViewByPosition(position);
                            if (view != null) {
                                View focusLayout = view.findViewById(focusLayoutId);
                                if (focusLayout != null) {
                                    focusLayout.setVisibility(View.VISIBLE);
                                    focusLayout.requestFocus();
                                } else {
                                    view.requestFocus();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /** 递归查找View树上焦点View */
    public static View findDeepestFocused(View root) {
        if (root == null) {
            return null;
        }
        View deepest = root;
        if (root instanceof ViewGroup) {
            View viewP = ((ViewGroup) root).getFocusedChild();
            if (viewP != null) {
                deepest = viewP instanceof ViewGroup
                        ? findDeepestFocused(viewP)
                        : viewP;
            }
        }
        return deepest;
    }
}
