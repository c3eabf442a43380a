package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Draws a TextView's text and its left or right compound drawable as one centred block. Before
 * drawing, it measures the text plus the drawable and its padding, sets the gravity to that
 * drawable's side, and shifts the canvas by half the spare width. In the layout editor it draws as
 * a plain TextView.
 */
public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            Drawable leftDrawable = null;
            Drawable rightDrawable = null;
            Drawable[] drawables = this.getCompoundDrawables();
            leftDrawable = drawables[0];
            rightDrawable = drawables[2];
            TextPaint paint = this.getPaint();
            float textWidth = paint.measureText(this.getText().toString());
            float bodyWidth = textWidth;
            if (leftDrawable != null) {
                // Gravity is set to start so the block begins at the left, and the shift then
                // moves it toward the middle. For example, with width 300, text 100, drawable 40,
                // drawable padding 10 and no view padding, the shift is (300 - 150) / 2 = 75.
                this.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                bodyWidth = textWidth + this.getCompoundDrawablePadding() + leftDrawable.getIntrinsicWidth();
                if (this.getWidth() - bodyWidth > 0) {
                    float translateLen = (this.getWidth() - bodyWidth - this.getPaddingRight() - this.getPaddingLeft()) / 2;
                    canvas.translate(translateLen, 0);
                }
            }
            if (rightDrawable != null) {
                this.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                bodyWidth = textWidth + this.getCompoundDrawablePadding() + rightDrawable.getIntrinsicWidth();
                if (this.getWidth() - bodyWidth > 0) {
                    // The right-drawable case sets end gravity and shifts the canvas left by the
                    // same half of the spare width.
                    float translateLen = -(this.getWidth() - bodyWidth - this.getPaddingRight() - this.getPaddingLeft()) / 2;
                    canvas.translate(translateLen, 0);
                }
            }
            // With no left or right drawable, plain centre gravity is enough and the canvas is not
            // shifted.
            if (rightDrawable == null && leftDrawable == null) {
                this.setGravity(Gravity.CENTER);
            }
        }
        super.onDraw(canvas);
    }
}
