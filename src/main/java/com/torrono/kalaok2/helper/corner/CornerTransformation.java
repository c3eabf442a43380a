/*
 * Glide bitmap transformation that crops the center of the source to the output aspect ratio and
 * paints it with rounded corners, optionally leaving any corner square. Each call computes the
 * crop size and a radius scaled to that crop. The pixels are drawn through a clamped BitmapShader,
 * offset by the crop origin, onto a pooled ARGB_8888 bitmap. The result is wrapped in a resource
 * tied to the same pool. Corner flags set through setSquareCorners apply to every later transform
 * call.
 */
package com.torrono.kalaok2.helper.corner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * 圆角的效果（通过传入radius控制）
 */
public class CornerTransformation implements Transformation<Bitmap> {
    /**
     * Taken from Glide at construction and used both to obtain the target bitmap and to wrap the
     * returned resource.
     */
    private BitmapPool bitmapPool;
    /**
     * Given in output pixels and rescaled to crop pixels in transform.
     */
    private float radius;//圆角半径

    private boolean squareTopLeft = false;
    private boolean squareTopRight = false;
    private boolean squareBottomLeft = false;
    private boolean squareBottomRight = false;

    /**
     * 设置四个角是矩形角
     *
     * @param tl 左上
     * @param tr 右上
     * @param bl 左下
     * @param br 右下
     */
    public void setSquareCorners(boolean tl, boolean tr, boolean bl, boolean br) {
        this.squareTopLeft = tl;
        this.squareTopRight = tr;
        this.squareBottomLeft = bl;
        this.squareBottomRight = br;
    }

    public CornerTransformation(Context context, float radius) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    @NonNull
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // 按输出宽高比从原图中间裁剪
        int width;
        int height;
        // Example: with a 1000x800 source and 400x200 output, width is 1000 and height is
        // 200/400*1000 = 500, giving a 1000x500 crop. With a 1000x200 source, height would be 250
        // > 200, so it becomes 200 and width becomes 2*200 = 400.
        if (outWidth > outHeight) {
            width = source.getWidth();
            height = (int) ((float) outHeight / outWidth * source.getWidth());
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) ((float) outWidth / outHeight * source.getHeight());
            }
        } else if (outWidth < outHeight) {
            height = source.getHeight();
            width = (int) ((float) outWidth / outHeight * source.getHeight());
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) ((float) outHeight / outWidth * source.getWidth());
            }
        } else {
            // Square output uses the shorter source side for both sides.
            width = height = Math.min(source.getWidth(), source.getHeight());
        }
        // Example: radius 10, output height 200 and crop height 500 give 10*500/200 = 25 crop
        // pixels, so the corner keeps its requested size once the crop is shown at the output
        // height.
        float radius = this.radius * height / outHeight;

        // Reuses a pooled bitmap of the crop size when there is one, and falls back to a new
        // bitmap when the pool returns null.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // This is the top-left of the centered crop. Example: a 1000x500 crop of a 1000x800 source
        // gives x=0 and y=150, so the shader is shifted up 150 rows and source row 150 lands on
        // canvas row 0.
        int x = (source.getWidth() - width) / 2;
        int y = (source.getHeight() - height) / 2;
        // When the crop starts at the source origin, no matrix is needed.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius, radius, paint);
        // A square corner is redrawn as a radius-by-radius box with the same shader, which fills
        // the area the rounded rectangle cut off with matching pixels.
        if (squareTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(bitmap, bitmapPool);
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
