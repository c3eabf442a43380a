/*
 * Entry points that return Glide's request manager cast to GlideRequestManager, one overload per
 * Glide.with variant. Each cast only succeeds when Glide is set up to create GlideRequestManager
 * instances; otherwise it throws ClassCastException.
 */
package com.torrono.tv.lib.imageload;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static com.torrono.tv.lib.imageload.GlideRequestManager with(Context context) {
        return (com.torrono.tv.lib.imageload.GlideRequestManager) Glide.with(context);
    }

    public static com.torrono.tv.lib.imageload.GlideRequestManager with(Activity activity) {
        return (com.torrono.tv.lib.imageload.GlideRequestManager) Glide.with(activity);
    }

    public static com.torrono.tv.lib.imageload.GlideRequestManager with(FragmentActivity activity) {
        return (com.torrono.tv.lib.imageload.GlideRequestManager) Glide.with(activity);
    }

    public static com.torrono.tv.lib.imageload.GlideRequestManager with(View view) {
        return (com.torrono.tv.lib.imageload.GlideRequestManager) Glide.with(view);
    }
}
