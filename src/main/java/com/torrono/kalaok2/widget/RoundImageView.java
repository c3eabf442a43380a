/*
 * Clips the drawn image to a rounded rectangle the size of the view, rebuilt on every draw so a
 * size change needs no extra handling.
 */
package com.torrono.kalaok2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;

/**
 * A focusable tile image with rounded corners (app:cornerRadius) that carries the focus cursor.
 */
public class RoundImageView extends CursorImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Without the attribute, the radius is the px10 dimension resource.
        cornerRadius = ta.getDimension(R.styleable.RoundImageView_cornerRadius,
                getResources().getDimension(R.dimen.px10));
        ta.recycle();
        setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds and path are reused fields, reset each frame so drawing allocates nothing.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Save and restore confine the clip to the image, so whatever is drawn after this call is
        // not rounded.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
