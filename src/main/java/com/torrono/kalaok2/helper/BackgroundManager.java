/*
 * Sets one Activity's window background from a URL through Glide, and falls back to a drawable
 * resource when there is nothing to show. Calls are debounced on a Handler: each accepted URL
 * cancels the pending task and posts a new one 50 ms later, so only the last URL within that
 * window is loaded. The posted task clears the previous Glide target and creates a new one. That
 * target paints the loaded drawable, or the placeholder on failure. After release() the activity
 * field is null, so any pending or late callback leaves the window untouched.
 */
package com.torrono.kalaok2.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.utils.log.LogUtil;

public class BackgroundManager {

    private static final String TAG = "BackgroundManager";

    /**
     * Last accepted URL, with null stored as "". It serves both the duplicate check and the posted
     * task, which reads it when it runs rather than when it is posted.
     */
    private String prevLoadUrl;
    /**
     * Target of the most recent load. It is cleared before the next load so that the earlier
     * request stops feeding the window.
     */
    private SimpleTarget<Drawable> glideTarget;
    private Handler handler;
    private Runnable loadTask;
    private Activity activity;


    public BackgroundManager(Activity activity) {
        this.activity = activity;
        // The no-argument Handler binds to the Looper of the constructing thread, so the object
        // must be built on a thread that has one, such as the main thread.
        this.handler = new Handler();
    }


    /**
     * Applies the drawable at once, without the delay. prevLoadUrl is left unchanged, so a later
     * updateBackground with the previous URL is still skipped unless isForce is set.
     */
    public void updateBackground(@DrawableRes int resId) {
        LogUtil.logDebugChunked(TAG, "updateBackground() called with: " +
                "mPrevLoadUrl = [" + prevLoadUrl + "], resId = [" + resId + "]");
        if (activity != null) {
            activity.getWindow().setBackgroundDrawable(SkinResourceHelper.getDrawable(resId));
        }
    }


    public void updateBackground(String url, @DrawableRes int holderResId, boolean isForce) {
        LogUtil.logDebugChunked(TAG, "updateBackground() called with: " +
                "mPrevLoadUrl = [" + prevLoadUrl + "], url = [" + url + "], holderResId = " +
                "[" + holderResId + "], force = [" + isForce + "]");
        // Null and "" are treated as the same URL here, so neither triggers a reload after the
        // other.
        url = StringUtils.nullToEmpty(url);
        // For example, two calls with "a.jpg" load once; the second is only logged unless isForce
        // is true.
        if (isForce || !TextUtils.equals(url, prevLoadUrl)) {
            prevLoadUrl = url;
            // Only the last request posted within the delay is actually loaded
            handler.removeCallbacks(loadTask);

            loadTask = () -> {
                // Relative paths are prefixed with the CDN base; an empty URL stays empty and is
                // still handed to Glide.
                String cdnUrl = ImageLoader.resolveUrl(prevLoadUrl);
                if (glideTarget != null) {
                    LogUtil.logDebugChunked(TAG, "updateBackground: clear");
                    // A failure to clear is only logged, and the new load goes ahead anyway.
                    try {
                        GlideHelper.with(activity)
                                .clear(glideTarget);
                    } catch (Exception e) {
                        LogUtil.logWarnChunked(TAG, "updateBackground: clear error");
                    }
                }

                glideTarget = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        LogUtil.logDebugChunked(TAG, "onResourceReady() called with: " +
                                "resource = [" + resource + "], transition = [" + transition + "]");
                        // The activity is null after release(), so a load that finishes later
                        // changes nothing.
                        if (activity != null) {
                            // A null result is treated like a failure and shows holderResId.
                            if (resource == null) {
                                activity.getWindow().setBackgroundDrawable(
                                        SkinResourceHelper.getDrawable(holderResId));
                            } else {
                                activity.getWindow().setBackgroundDrawable(resource);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable resource) {
                        LogUtil.logDebugChunked(TAG, "onLoadFailed() called with: " +
                                "resource = [" + resource + "]");
                        if (activity != null) {
                            activity.getWindow().setBackgroundDrawable(
                                    SkinResourceHelper.getDrawable(holderResId));
                        }
                    }
                };
                if (activity != null) {
                    GlideHelper.with(activity).loadUrl(cdnUrl)
                            .setDontTransform()
                            .setDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(glideTarget);
                }
            };

            // The 50 ms delay is the debounce window: calls that arrive closer together than this
            // replace each other.
            handler.postDelayed(loadTask, 50);
        } else {
            LogUtil.logDebugChunked(TAG, "updateBackground: 相同url不更新");
        }
    }


    /**
     * Cancels only the task that has not yet run; a Glide load already started still completes but
     * finds no activity.
     */
    public void release() {
        handler.removeCallbacks(loadTask);
        this.glideTarget = null;
        this.activity = null;
    }


}
