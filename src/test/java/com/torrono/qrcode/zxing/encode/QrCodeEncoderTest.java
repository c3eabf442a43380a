/*
 * Encodes a link with non-ASCII characters into a QR bitmap, checks the bitmap has the requested
 * size, and reads it back with ZXing's QR reader. It also checks that empty or null text and a
 * zero width each give null instead of a bitmap.
 */
package com.torrono.qrcode.zxing.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The QR codes the share, feedback and address dialogs show decode back to their links. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeEncoderTest {

    /**
     * Reads the bitmap's ARGB pixels row by row, binarises them and decodes one QR code. The UTF-8
     * hint lets the reader return the non-ASCII part of the text unchanged.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new QRCodeReader().decode(binary, Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
    }

    @Test
    public void bitmapOfTheRequestedSizeDecodesBackToTheLink() throws Exception {
        // Mixes ASCII query parameters with non-ASCII characters, so the round trip checks the
        // character set as well as the bytes.
        String link = "http://127.0.0.1:8080/h5/report?i=aHR0cDovLzEyNy4wLjAuMQ==&userId=42&name=百灵K歌";

        Bitmap bitmap = QrCodeEncoder.createQrCode(link, 240, 240);

        assertEquals(240, bitmap.getWidth());
        assertEquals(240, bitmap.getHeight());
        assertEquals(link, decode(bitmap));
    }

    @Test
    public void emptyTextOrSizeGivesNoBitmap() {
        assertNull(QrCodeEncoder.createQrCode("", 240, 240));
        assertNull(QrCodeEncoder.createQrCode(null, 240, 240));
        assertNull(QrCodeEncoder.createQrCode("http://127.0.0.1/", 0, 240));
    }
}
