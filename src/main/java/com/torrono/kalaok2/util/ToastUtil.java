/*
 * Shows custom centered toasts from any thread through a lazily created singleton. Every show call
 * ends in showToastForDuration, which ignores null or empty text and posts to the main looper.
 * There the previous toast is cancelled before a new one is inflated from toast_custom, so only
 * the latest message stays visible.
 */
package com.torrono.kalaok2.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrono.androidframework.TvApplicationLike;
import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class ToastUtil {

    /**
     * Only read and replaced inside runnables posted to the main thread, so it needs no locking.
     */
    private Toast toast;

    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ToastUtil instance = null;

    private ToastUtil() {

    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }


    public void showToast(CharSequence text) {
        showToastForDuration(text, Toast.LENGTH_SHORT);
    }

    public void show(CharSequence text) {
        showToast(text);
    }

    public void showToast(@StringRes int resId) {
        showToastResId(resId);
    }

    public void showToastResId(@StringRes final int resId){
        showToastForDuration(ResourceUtils.getString(resId),Toast.LENGTH_SHORT);
    }

    public void showToastForDuration(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(TvApplicationLike.getAppContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                View toast_view = LayoutInflater.from(TvApplicationLike.getAppContext()).inflate(R.layout.toast_custom, null);
                TextView messageTv = (TextView) toast_view.findViewById(R.id.message_tv);
                messageTv.setText(text);
                toast.setView(toast_view);
                // duration goes straight to Toast, so callers should pass LENGTH_SHORT or
                // LENGTH_LONG.
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

}
