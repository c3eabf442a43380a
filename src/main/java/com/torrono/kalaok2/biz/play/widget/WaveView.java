package com.torrono.kalaok2.biz.play.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water inside a circle, for the grade panel: two sine waves (behind and front) over a water level.
 * The amplitude follows the singer's volume; WaveAnimator moves the wave along by its shift ratio.
 */
public class WaveView extends View {

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path circle = new Path();

    private boolean showWave;
    private float amplitudeRatio = 0.05f;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindPaint.setColor(0x28FFFFFF);
        frontPaint.setColor(0x3CFFFFFF);
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    /**
     * Wave height as a share of the view's height; kept within 0..0.5.
     */
    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = Math.max(0f, Math.min(0.5f, amplitudeRatio));
        invalidate();
    }

    /**
     * Height of the water as a share of the view's height (0 empty, 1 full).
     */
    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    /**
     * Horizontal shift of the wave as a share of one wavelength (the view's width).
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!showWave || width <= 0 || height <= 0) {
            return;
        }
        canvas.save();
        circle.reset();
        circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        // The behind wave runs a quarter wavelength ahead of the front one.
        drawWave(canvas, behindPaint, waveShiftRatio + 0.25f, width, height);
        drawWave(canvas, frontPaint, waveShiftRatio, width, height);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, Paint paint, float shift, int width, int height) {
        float level = height * (1 - waterLevelRatio);
        float amplitude = height * amplitudeRatio;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 2) {
            double angle = 2 * Math.PI * ((double) x / width + shift);
            path.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
