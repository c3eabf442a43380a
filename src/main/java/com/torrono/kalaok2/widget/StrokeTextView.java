/*
 * Draws outlined text with two text views: an inner TextView whose paint strokes the glyphs in
 * white is drawn first, and this view's normal fill is drawn on top. The inner view is never added
 * to the hierarchy. This view therefore forwards layout params, measure, layout and draw to it,
 * and copies its own text into it during onMeasure. Because the copy happens after the setText
 * override, the outline receives the padded text.
 */
package com.torrono.kalaok2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ResourceUtils;

/**
 * StrokeTextView 自定义TextView支持文字描边
 * StrokeTextView由两个TextView组成，分别为前景和后景
 */
public class StrokeTextView extends AppCompatTextView {
    private TextView outlineTextView = null;

    public StrokeTextView(Context context) {
        super(context);
        // The outline copy is created with the same context, attributes and style so that it lays
        // out text the same way as the fill.
        outlineTextView = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(context, attrs, defStyle);
        init();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Six spaces are added on each side of every non-null text. getText() therefore never equals the
        // string the caller passed.
        super.setText(text == null ? null : "      " + text + "      ", type);
    }

    public void init() {
        TextPaint paint = outlineTextView.getPaint();
        paint.setStrokeWidth(ResourceUtils.getDimensionPixelSize2(R.dimen.px5));//描边宽度
        paint.setStyle(Paint.Style.STROKE);//对文字只描边
        outlineTextView.setTextColor(ResourceUtils.getColor(R.color.white));//设置描边颜色为白色
        // Gravity is copied only here; later setGravity calls on this view do not reach the
        // outline.
        outlineTextView.setGravity(this.getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence outlineText = outlineTextView.getText();
        // setText is not forwarded, so the text is synced during measure. Comparing first avoids
        // resetting the outline and posting a redraw on every measure pass.
        if (outlineText == null || !outlineText.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        // Measured with the same specs as this view so that its line breaks match the fill.
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the white stroke is drawn first and the normal fill paints over its inner
        // half, leaving the outer half visible as an outline.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
