package com.torrono.kalaok2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** WeChat QR sign-in through WeChatAuthHelper, on the diffdev stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatAuthHelperTest {

    private final List<byte[]> qrCodes = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private final OAuthListener listener = new OAuthListener() {
        @Override
        public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
            qrCodes.add(imgBuf);
        }

        @Override
        public void onQrcodeScanned() {
            events.add("scanned");
        }

        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            events.add("finish " + errCode + " " + authCode);
        }
    };

    private final String savedAppId = WeChatAuthHelper.appId;

    @After
    public void tearDown() {
        WeChatAuthHelper.getInstance().release();
        WeChatAuthHelper.appId = savedAppId;
    }

    private void runMainLooperFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String decode(byte[] png) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull("QR image is no picture", bitmap);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void startAuthShowsAQrCodeAndNeverSignsInByItself() throws Exception {
        WeChatAuthHelper.appId = "wx-test-app";
        WeChatAuthHelper.getInstance().startAuth(listener);
        for (int i = 0; i < 150 && qrCodes.isEmpty(); i++) {
            runMainLooperFor(20);
        }
        assertEquals(1, qrCodes.size());
        assertTrue(decode(qrCodes.get(0)).contains("wx-test-app"));

        runMainLooperFor(1500);
        assertTrue("signed in by itself: " + events, events.isEmpty());
    }
}
