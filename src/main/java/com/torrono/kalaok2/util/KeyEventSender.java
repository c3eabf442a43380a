/*
 * Injects simulated key presses for a fixed set of back, direction, volume and enter keys.
 * sendKeyEvent filters the key code, then hands a KeyEventTask to one shared background thread,
 * which sends a down and an up event for that key.
 */
package com.torrono.kalaok2.util;

import android.app.Instrumentation;
import android.view.KeyEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模拟按键事件分发工具类，用于向系统发送模拟的按键事件
 *
 */
public class KeyEventSender {

    /**
     * A single worker thread runs queued key tasks one after another in submit order, off the
     * caller's thread.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 异步发送模拟按键事件
     *
     * @param keyCode 按键码（例如：KeyEvent.KEYCODE_BACK）
     */
    public static void sendKeyEvent(final int keyCode) {
        // Keys outside the allowed set are dropped without any error.
        if (isDispatchableKey(keyCode)) {
            executor.execute(new KeyEventTask(keyCode));
        }
    }

    /**
     * 检查按键是否可分发
     *
     * @param keyCode 按键码
     * @return true 表示可分发；false 表示不可分发
     */
    private static boolean isDispatchableKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return false;
        }
    }

    /**
     * 模拟按键事件的异步任务
     */
    static class KeyEventTask implements Runnable {
        private final int keyCode;

        KeyEventTask(int keyCode) {
            this.keyCode = keyCode;
        }

        @Override
        public void run() {
            try {
                // Any exception raised while sending is caught and ignored, so a key that fails to
                // send leaves no trace.
                Instrumentation instrumentation = new Instrumentation();
                instrumentation.sendKeyDownUpSync(keyCode);
            } catch (Exception ignored) {
            }
        }
    }
}
