/*
 * Draws concentric rings that grow outward from a central radius by one pixel per frame and fade
 * as they widen. Each ring is the entry at the same index in mAlphas and mRadius. onDraw draws
 * every ring, advances or retires it, and spawns a new ring once the newest has grown mWidth
 * pixels. It requests the next frame only while isWave is set; start sets that flag, and stop
 * resets to a single ring at full opacity.
 */
package com.torrono.kalaok2.biz.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    private Paint mPaint;
    private int mColor = ResourceUtils.getColor(R.color.yellow_FFDB15);
    /**
     * Growth, in pixels, that the newest ring needs before another ring is spawned; this sets the
     * spacing between rings.
     */
    private float mWidth = 3;
    private float mImageRadius = 50;
    /**
     * Total radius at which a ring's alpha reaches zero and it stops growing.
     */
    private float mMaxRadius = 300;
    //是否开启扩散
    private boolean isWave = false;
    //透明度
    private List<Integer> mAlphas = new ArrayList<>();
    //扩散圆
    private List<Integer> mRadius = new ArrayList<>();
    //是否填充
    private boolean isFill = true;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

        // Indices 0 to 3 of the WaveView styleable supply color, image radius, max radius and
        // spacing. Attributes that are absent keep the field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView, defStyleAttr, 0);
        mColor = a.getColor(0, mColor);
        mWidth = a.getDimension(3, mWidth);
        mImageRadius = a.getDimension(1, mImageRadius);
        mMaxRadius = a.getDimension(2, mMaxRadius);
        a.recycle();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Both lists start with one ring, so onDraw's lookup of the last ring always finds an
        // entry.
        mAlphas.add(255);
        mRadius.add(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mPaint.setColor(mColor);
        for (int i = 0; i < mAlphas.size(); i++) {
            Integer alpha = mAlphas.get(i);
            mPaint.setAlpha(alpha);//颜色透明度
            Integer radius = mRadius.get(i);
            if (isFill) {
                mPaint.setStyle(Paint.Style.FILL);//分3种 FILL  STROKE  FILL_AND_STROKE
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, mImageRadius + radius, mPaint);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(5f);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, mImageRadius + radius, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(5f);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, mImageRadius + radius, mPaint);
            }
            // Alpha is derived from how far the ring has travelled toward mMaxRadius. With
            // mImageRadius 50, mMaxRadius 300 and radius 100: alpha = 255 × (1 − 150/300) = 127,
            // and radius becomes 101.
            if (alpha > 0 && (mImageRadius + radius) < mMaxRadius) {
                alpha = (int) (255 * (1.0f - (mImageRadius + radius) * 1.0f / mMaxRadius));
                mAlphas.set(i, alpha);
                mRadius.set(i, ++radius);
            } else if (mRadius.size() > 1) {
                mRadius.remove(i);
                mAlphas.remove(i);
                i--;
            }
        }
        // The Integer radius is unboxed and compared with the float mWidth. With mWidth 3, a new
        // ring appears after the newest ring has grown for three frames.
        if (mRadius.get(mRadius.size() - 1) == mWidth) {//添加扩散
            addWave();
        }
        // A draw while isWave is false still advances each ring one step but schedules no further
        // frame.
        if (isWave) {
            invalidate();
        }
    }

    /**
     * 开始
     */
    public void start() {
        isWave = true;
        invalidate();
    }

    /**
     * 停止
     */
    public void stop() {
        isWave = false;
        // Clearing and re-adding one ring restores the same state that init creates.
        mRadius.clear();
        mAlphas.clear();

        mAlphas.add(255);
        mRadius.add(0);

        invalidate();
    }

    public boolean isWave() {
        return isWave;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    /**
     * The setters do not invalidate; new values show on the next draw.
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setMaxRadius(int maxRadius) {
        this.mMaxRadius = maxRadius;
    }

    public void setImageRadius(int imageRadius) {
        this.mImageRadius = imageRadius;
    }

    public boolean isFill() {
        return isFill;
    }

    public void setFill(boolean fill) {
        isFill = fill;
    }

    public void addWave() {
        mAlphas.add(255);
        mRadius.add(0);
    }

}
