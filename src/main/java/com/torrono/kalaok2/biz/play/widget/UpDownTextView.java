package com.torrono.kalaok2.biz.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One digit of the score: each text of the list scrolls in from below, pushing the shown one up.
 */
public class UpDownTextView extends TextSwitcher {

    private static final long SCROLL_MS = 300;

    private final List<String> texts = new ArrayList<>();
    private int textColor = 0xFFFFFFFF;
    private float textSize = 50;
    private int next;

    public UpDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            return view;
        });
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(SCROLL_MS);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(SCROLL_MS);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTextList(List<String> list) {
        synchronized (texts) {
            texts.clear();
            texts.addAll(list);
            next = 0;
        }
    }

    /**
     * Scrolls through the list, one text every scroll time, and stays on the last one. Safe from
     * any thread: the scrolling runs on the UI thread.
     */
    public void startAutoScroll() {
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            String text;
            synchronized (texts) {
                if (next >= texts.size()) {
                    return;
                }
                text = texts.get(next++);
            }
            CharSequence shown = ((TextView) getCurrentView()).getText();
            if (!text.contentEquals(shown)) {
                // The view after the shown one, by the displayed index (what showNext moves on).
                ((TextView) getChildAt(1 - getDisplayedChild())).setText(text);
                showNext();
            }
            postDelayed(this, SCROLL_MS);
        }
    };
}
