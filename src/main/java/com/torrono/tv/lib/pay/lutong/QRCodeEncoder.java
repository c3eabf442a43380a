/*
 * Turns a string into a black-on-white QR code bitmap with ZXing, then trims part of the white
 * margin around it.
 */
package com.torrono.tv.lib.pay.lutong;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码生成类
 */
public class QRCodeEncoder {

    public static Bitmap createQRCode(String text, int w, int h) {
        // Non-positive sizes fall back to 200 px. Null or empty text returns null, and so does an
        // encoding error.
        if (w <= 0) w = 200;
        if (h <= 0) h = 200;

        Bitmap bitmap = null;

        if (text == null || "".equals(text) || text.length() < 1) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes non-ASCII text be encoded as UTF-8 bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitmatrix;

            bitmatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hst);
            int[] pixels = new int[w * h];
            int xMin = 0, yMin = 0;

            // 画二维码
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitmatrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                        // xMin and yMin track the column and row of the first dark pixel, with 0
                        // also meaning not yet set.
                        if (xMin == 0 || x < xMin) xMin = x;
                        if (yMin == 0 || y < yMin) yMin = y;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            // 裁去白边
            int x0 = xMin - 5;
            int y0 = yMin - 5;
            if (xMin > 5 && x0 >= 0 && y0 >= 0) {
                Bitmap bmp2 = Bitmap.createBitmap(bitmap, x0, y0, w - x0 * 2, h - y0 * 2);
                // The full-size bitmap is freed once the cropped copy exists.
                bitmap.recycle();
                bitmap = bmp2;
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
