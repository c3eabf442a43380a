/*
 * Makes the support ViewPager page vertically. Each touch event's X and Y are swapped, scaled to
 * the view's size, before the base pager sees it, so an up-down drag is read as a sideways swipe.
 * The page transformer set in the constructor cancels the sideways slide and moves pages along Y
 * instead. Key events are swallowed while the intercept flag is true, which it is by default.
 */
package com.torrono.kalaok2.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 垂直ViewPager
 * setIsInterceptTouchEvent(true)时拦截所有按键事件
 */
public class VerticalViewPager extends ViewPager {

    /**
     * Controls only dispatchKeyEvent; touch handling never reads it.
     */
    private boolean mIsInterceptTouchEvent = true;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new SlidePageTransformer());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // swapEvent edits the event in place, so the same object is swapped for the base class and
        // then swapped back afterwards.
        boolean intercept = super.onInterceptTouchEvent(swapEvent(ev));
        swapEvent(ev); // return touch coordinates to original reference frame for any child views
        return intercept;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true marks the key as handled, so neither the pager nor its children receive
        // it.
        return mIsInterceptTouchEvent ? true : super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here the event is not swapped back, so after this call it keeps the transposed
        // coordinates.
        return super.onTouchEvent(swapEvent(event));
    }

    /**
     * Maps the Y fraction onto the width and the X fraction onto the height. On a 1920x1080 view,
     * (960, 270) becomes (480, 540), and a second call restores (960, 270).
     */
    private MotionEvent swapEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;
        event.setLocation(swappedX, swappedY);
        return event;
    }

    public void setIsInterceptTouchEvent(boolean mIsInterceptTouchEvent) {
        this.mIsInterceptTouchEvent = mIsInterceptTouchEvent;
    }

    public class SlidePageTransformer implements PageTransformer {
        /**
         * position属性说明
         * 如果当前页正在页首，则这个值为 0，如果正在页尾则 1
         * position = 0 的时候，这一页正好完全显示，position=0.5的时候正好一半显示
         * 如果是第一页被选中，那么第二页的position=1，第三页的position=2，而第一页的position=0
         * 如果是非第一页被选中，假设第二页是选中状态，那么第一页的position=-1，第二页的position=0，第三页的position=1，后面的以此类推
         * 也就是说前一个界面的position会是负数，而后面一个界面的position会是页面个数减1
         * 因此我们可以根据position属性对一个界面做出不同的效果，position = 0的时候我们可以让他最大，其他亮度都是由position决定
         */
        @Override
        public void transformPage(View view, float position) {
            float alpha;
            // Alpha falls linearly with distance from the centred page and is 0 once a page is a
            // full page or more away.
            if (0 <= position && position <= 1) {
                alpha = 1 - position;
            } else if (-1 < position && position < 0) {
                alpha = position + 1;
            } else {
                alpha = 0;
            }
            view.setAlpha(alpha);
            // Width times minus position undoes the pager's own sideways offset, and height times
            // position places the page above or below. At position 0.5 alpha is 0.5 and a
            // 1080-high page sits 540 lower.
            float xPosition = view.getWidth() * -position;
            view.setTranslationX(xPosition);
            float yPosition = view.getHeight() * position;
            view.setTranslationY(yPosition);
        }
    }
}
