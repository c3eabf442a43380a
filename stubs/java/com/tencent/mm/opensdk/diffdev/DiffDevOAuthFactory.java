package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for WeChat open SDK's QR sign-in on another device (com.tencent.mm.opensdk.diffdev:
 * DiffDevOAuthFactory, IDiffDevOAuth, OAuthListener, OAuthErrCode). The WeChat sign-in service
 * behind the real SDK can't be reached here, so this plain stand-in only shows a QR code: auth()
 * makes a PNG QR code that carries the app id, the scope and a new sign-in id, and hands it to the
 * listeners (onAuthGotQrcode) on the main thread. Nobody can scan it: it never reports a scan and
 * never signs in by itself (no onQrcodeScanned, no onAuthFinish); stopAuth() ends the wait quietly.
 * If the real SDK (com.tencent.mm.opensdk) is ever put on the class path, drop these four files.
 */
public class DiffDevOAuthFactory {

    private static final int QR_SIZE = 300;

    private static IDiffDevOAuth instance;

    public static synchronized IDiffDevOAuth getDiffDevOAuth() {
        if (instance == null) {
            instance = new QrOnlyOAuth();
        }
        return instance;
    }

    static class QrOnlyOAuth implements IDiffDevOAuth {

        private final List<OAuthListener> listeners = new ArrayList<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile String pendingId;

        @Override
        public synchronized boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
            if (pendingId != null) {
                return false;
            }
            if (listener != null) {
                addListener(listener);
            }
            final String id = UUID.randomUUID().toString();
            pendingId = id;
            final String text = "wechat-diffdev-signin:" + appId + ":" + scope + ":" + id;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final byte[] png = encodePng(text);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!id.equals(pendingId)) {
                                return;
                            }
                            for (OAuthListener l : copyListeners()) {
                                l.onAuthGotQrcode(null, png);
                            }
                        }
                    });
                }
            }, "diffdev-qr").start();
            return true;
        }

        @Override
        public synchronized boolean stopAuth() {
            boolean waiting = pendingId != null;
            pendingId = null;
            return waiting;
        }

        @Override
        public synchronized void addListener(OAuthListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public synchronized void removeListener(OAuthListener listener) {
            listeners.remove(listener);
        }

        @Override
        public synchronized void removeAllListeners() {
            listeners.clear();
        }

        @Override
        public void detach() {
            stopAuth();
            removeAllListeners();
        }

        private synchronized List<OAuthListener> copyListeners() {
            return new ArrayList<>(listeners);
        }

        private static byte[] encodePng(String text) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
                int[] pixels = new int[QR_SIZE * QR_SIZE];
                for (int y = 0; y < QR_SIZE; y++) {
                    for (int x = 0; x < QR_SIZE; x++) {
                        pixels[y * QR_SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                bitmap.recycle();
                return out.toByteArray();
            } catch (WriterException e) {
                return new byte[0];
            }
        }
    }
}
