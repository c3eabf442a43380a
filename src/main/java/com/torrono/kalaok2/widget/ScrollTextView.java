/*
 * Single-line text view that ellipsizes at the end by default and switches to an endlessly
 * repeating marquee when startScroll(true) is called. isFocused always returns true, because
 * TextView only runs a marquee on a view it considers focused or selected, so scrolling works
 * without real focus.
 */
package com.torrono.kalaok2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class ScrollTextView extends TextView{
	
	
	public ScrollTextView(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setMarqueeRepeatLimit(-1);
		setEllipsize(TextUtils.TruncateAt.END);
	}  
    
    @Override
    public boolean isFocused() {
        return true;
    }
    
    public void startScroll(boolean isScroll) {
    	setEllipsize(isScroll ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
    }
}
