/*
 * Placeholder view that takes focus just after the page loads and holds it for every D-pad
 * direction. Once focus moves away it becomes non-focusable, until restFocus is called.
 */
package com.torrono.tv.lib.component.common.focusview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torrono.tv.lib.component.common.R;

/**
 * 占位View(且用于接收焦点,防止页面刚启动焦点错乱)
 */

public class FocusInitView extends View {

    public FocusInitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setId(R.id.focus_init_view);
        // Pointing all four directions back at itself keeps directional navigation from moving
        // focus off this view.
        setNextFocusDownId(R.id.focus_init_view);
        setNextFocusUpId(R.id.focus_init_view);
        setNextFocusRightId(R.id.focus_init_view);
        setNextFocusLeftId(R.id.focus_init_view);
        //页面刚加载完这个view自动获取焦点，失去焦点后改为不可获取焦点，避免再次获取焦点
        post(new Runnable() {
            @Override
            public void run() {
                requestFocus();
            }
        });

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if(!gainFocus){
            setFocusable(false);
        }
    }

   /**
    * Focusability must be restored first, because requestFocus fails on a non-focusable view.
    */
   public void restFocus(){
        setFocusable(true);
        requestFocus();
    }
}
