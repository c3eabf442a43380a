/*
 * Draws a circular progress ring: a thick background band, thin outline circles at its outer and
 * inner edges, and an arc whose sweep is the stored percentage of 360 degrees. onMeasure derives
 * the radius, the two edge radii and the arc bounds from the smaller measured side. onDraw reuses
 * one Paint and switches its width and colour between passes. setProgress clamps the value to
 * 0..100 and triggers a redraw.
 */
package com.torrono.kalaok2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class PercentRingView extends View {

    private Paint circlePaint = new Paint();
    /**
     * Colour of the background band; 0 is fully transparent in ARGB, so the band shows nothing
     * while this stays 0.
     */
    private int textBgColor = 0;
    private int textFgColor = Color.parseColor("#FF4C4C");
    private float viewRadius = 0;
    /**
     * Width of the ring band; the inner outline circle sits this far inside the view's radius.
     */
    private float circleSize = ResourceUtils.getDimensionPixelSize2(R.dimen.px6);
    private float minRadius = 0, maxRadius = 0;
    /**
     * Width of the thin outline strokes, 0.2dp scaled by the display density; half of it also
     * shifts the circle centres.
     */
    private float strokeWidth = dip2px(0.2f);
    private int percent = 0;
    private RectF rectF = null;
    private Rect textRect = new Rect();

    public PercentRingView(Context context) {
        this(context, null);
    }

    public PercentRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * onDraw sets the style, stroke width and colour itself before each shape, so from this setup
     * the drawing relies mainly on anti-aliasing.
     */
    private void init() {
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(textFgColor);
        circlePaint.setTextSize(sp2px(20));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setFakeBoldText(false);
        circlePaint.getTextBounds("8", 0, 1, textRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Using the smaller side keeps the ring circular in a non-square view. For example, a
        // 100x80 view gives viewRadius 40; with circleSize 6 the inner outline radius is 34, and
        // the outer one is 40 minus the thin stroke width.
        viewRadius = Math.min(getMeasuredWidth(), getMeasuredHeight()) * 1.0f / 2;
        maxRadius = viewRadius - strokeWidth;
        minRadius = viewRadius - circleSize;
        // The arc bounds are inset by half the band width so the arc stroke lies on the band. With
        // viewRadius 40 and circleSize 6, left and top are 3 and right and bottom are 77 minus
        // strokeWidth.
        rectF = new RectF(circleSize / 2, circleSize / 2, viewRadius * 2 - circleSize / 2 - strokeWidth, viewRadius * 2 - circleSize / 2 - strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleSize);
        circlePaint.setColor(textBgColor);
        // The band is drawn first at full circleSize width, centred at maxRadius - circleSize / 2,
        // so it fills the space between the two outlines.
        canvas.drawCircle(viewRadius + strokeWidth / 2, viewRadius + strokeWidth / 2, maxRadius - circleSize / 2, circlePaint);
        circlePaint.setColor(textFgColor);
        circlePaint.setStrokeWidth(this.strokeWidth);
        canvas.drawCircle(viewRadius + strokeWidth / 2, viewRadius + strokeWidth / 2, maxRadius, circlePaint);
        canvas.drawCircle(viewRadius + strokeWidth / 2, viewRadius + strokeWidth / 2, minRadius, circlePaint);
        circlePaint.setStrokeWidth(circleSize - strokeWidth);
        // The sweep starts at -92 degrees, just short of the top, and positive sweeps run
        // clockwise; percent 25 gives 90 degrees. The arc is drawn last so it covers the band.
        canvas.drawArc(rectF, -92, percent * 1.0f / 100 * 360, false, circlePaint);
    }

    //dp转像素
    private float dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    //sp转像素
    private int sp2px(float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getContext().getResources().getDisplayMetrics()));
    }

    /**
     * Values out of range are clamped: -5 draws no arc and 150 draws a full circle. invalidate
     * schedules onDraw with the new sweep.
     */
    public void setProgress(int mPercentage) {
        this.percent = mPercentage;
        if (this.percent < 0) {
            this.percent = 0;
        }
        if(this.percent>100){
            this.percent = 100;
        }
        invalidate();
    }
}
